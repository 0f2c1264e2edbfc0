package com.lordara.core.util;

import java.util.Arrays;
import java.util.Base64;

/** Base64 of the toolkit: whole buffers, and one 3-byte group into 4 characters for streaming writers. */
public class Base64Util {
    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    /** Decodes Base64, skipping line breaks and blanks. */
    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }

    /** Encodes the first length bytes (at most 3) of in as 4 characters into out, padded with '='. */
    public static void encodeBlock(byte[] in, int length, byte[] out) {
        byte[] encoded = Base64.getEncoder().encode(Arrays.copyOf(in, Math.min(3, length)));
        System.arraycopy(encoded, 0, out, 0, 4);
    }
}
