package com.lordara.core.util;

import java.io.UnsupportedEncodingException;

/** application/x-www-form-urlencoded decoding ('+' is a blank, %XX a byte). */
public class URLDecoder {
    /** Decodes as UTF-8. */
    public static String decode(String s) {
        return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String decode(String s, String charset) throws UnsupportedEncodingException {
        return java.net.URLDecoder.decode(s, charset);
    }
}
