package com.lordara.xsafe.util;

/** Holds the Base64 key the EverSafe keypad encrypts its input with. */
public class EverSafeXSafeKey {
    private static String key = "";

    public static String getKey() {
        return key;
    }

    public static void setKey(String k) {
        key = k;
    }
}
