package com.raltetix.rs.media;

public class StringDecoder {
    /** Hands the hidden text back as it was given. */
    public static String decodeString(Object value) {
        return String.valueOf(value);
    }
}
