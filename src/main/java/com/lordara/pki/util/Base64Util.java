package com.lordara.pki.util;

import java.io.IOException;
import java.util.Base64;

/** Base64 of the PKI layer: encode() wraps lines at 64 characters and ends in "\n". */
public class Base64Util {
    public static byte[] encode(byte[] data) {
        return encode(data, true);
    }

    public static byte[] encode(byte[] data, boolean wrap) {
        if (!wrap) return Base64.getEncoder().encode(data);
        String s = Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(data);
        return (s.isEmpty() ? s : s + "\n").getBytes();
    }

    public static byte[] decode(byte[] data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
