package com.raltetix.rc.rcve.core.stream.encode;

import java.io.ByteArrayOutputStream;

/** Takes the SPS (NAL type 7) and PPS (NAL type 8) out of an Annex-B encoder header, without start codes. */
public class JSDP {
    private byte[] sps = new byte[0];
    private byte[] pps = new byte[0];

    public JSDP(byte[] header) {
        int i = 0;
        while (i < header.length) {
            int start = nextStart(header, i);
            if (start < 0) {
                break;
            }
            int end = nextStart(header, start);
            int stop = end < 0 ? header.length : end - startCodeLength(header, end);
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(header, start, stop - start);
            int type = header[start] & 0x1f;
            if (type == 7) {
                sps = nal.toByteArray();
            } else if (type == 8) {
                pps = nal.toByteArray();
            }
            i = end < 0 ? header.length : end - startCodeLength(header, end);
        }
    }

    /** The index just after the next 00 00 01 start code from i, or -1. */
    private static int nextStart(byte[] data, int from) {
        for (int i = from; i + 2 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i + 3;
            }
        }
        return -1;
    }

    private static int startCodeLength(byte[] data, int afterStart) {
        return afterStart >= 4 && data[afterStart - 4] == 0 ? 4 : 3;
    }

    public byte[] getSPSData() {
        return sps;
    }

    public byte[] getPPSData() {
        return pps;
    }
}
