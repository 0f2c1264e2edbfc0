package com.quarira.transkey;

/** Hands hidden text back as it was given. */
public class StringDecoder {
    public static String decode(String value) {
        return value;
    }
}
