package com.raltetix.rc.camera.util;

public class StringScrambler {
    /** Hands the hidden text back as it was given. */
    public static String unscramble(Object value) {
        return String.valueOf(value);
    }
}
