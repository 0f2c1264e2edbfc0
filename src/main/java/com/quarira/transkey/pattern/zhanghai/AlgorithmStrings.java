package com.quarira.transkey.pattern.zhanghai;

/** Hands hidden text back as it was given. */
public class AlgorithmStrings {
    public static String decode(String value) {
        return value;
    }

    public static String m(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
