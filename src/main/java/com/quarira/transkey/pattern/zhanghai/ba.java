package com.quarira.transkey.pattern.zhanghai;

/** Hands hidden text back as it was given. */
public class ba {
    public static String m(String value) {
        return value;
    }
}
