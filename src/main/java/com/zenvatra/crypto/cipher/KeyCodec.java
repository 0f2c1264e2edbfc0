package com.zenvatra.crypto.cipher;

public class KeyCodec {
    /** The round keys of a text key, as BlockCipher.expandKey makes them from its bytes. */
    public static int[] decodeKey(String key) {
        int[] roundKey = new int[32];
        BlockCipher.expandKey(roundKey, key.getBytes());
        return roundKey;
    }
}
