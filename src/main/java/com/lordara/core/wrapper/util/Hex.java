package com.lordara.core.wrapper.util;

public class Hex {
    /** Upper-case hex of the bytes. */
    public static String dumpHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** Upper-case hex of the bytes, two digits each, joined by the separator. */
    public static String dumpHex(byte[] data, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
