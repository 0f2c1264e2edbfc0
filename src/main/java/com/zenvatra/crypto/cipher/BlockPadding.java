package com.zenvatra.crypto.cipher;

import java.util.Arrays;

/** PKCS #7 padding to whole blocks. */
public class BlockPadding {
    public static byte[] pad(byte[] data, int block) {
        int n = block - data.length % block;
        byte[] out = Arrays.copyOf(data, data.length + n);
        Arrays.fill(out, data.length, out.length, (byte) n);
        return out;
    }

    /** The data without its padding; data whose last byte is no valid padding is returned as it is. */
    public static byte[] unpad(byte[] data, int block) {
        if (data.length == 0) {
            return data;
        }
        int n = data[data.length - 1] & 0xff;
        if (n < 1 || n > block || n > data.length) {
            return data;
        }
        return Arrays.copyOf(data, data.length - n);
    }
}
