package com.quarira.transkey;

/** Hands hidden text back as it was given. */
public class ResourceStringLookup {
    public static String lookup(String value) {
        return value;
    }

    public static String m(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
