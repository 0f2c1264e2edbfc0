package com.quarira.transkey.crypto2;

/** Hands hidden text back as it was given. */
public class XorStrings {
    public static String xorString(String value) {
        return value;
    }
}
