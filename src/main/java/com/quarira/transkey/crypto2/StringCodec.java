package com.quarira.transkey.crypto2;

/** Hands hidden text back as it was given. */
public class StringCodec {
    public static String decode(String value) {
        return value;
    }
}
