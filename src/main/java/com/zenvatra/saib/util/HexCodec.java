package com.zenvatra.saib.util;

public class HexCodec {
    /** Lower-case hex of the bytes. */
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
