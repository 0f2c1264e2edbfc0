package com.lordara.xsafe.util;

/** Holds the public key handed to the nFilter keypad. */
public class NFilterXSafePublicKey {
    private static String publicKey = "";

    public static String getPublicKey() {
        return publicKey;
    }

    public static void setPublicKey(String key) {
        publicKey = key;
    }
}
