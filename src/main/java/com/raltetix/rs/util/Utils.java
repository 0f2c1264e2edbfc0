package com.raltetix.rs.util;

public class Utils {
    /** Hands the hidden text back as it was given. */
    public static String unscramble(Object value) {
        return String.valueOf(value);
    }
}
