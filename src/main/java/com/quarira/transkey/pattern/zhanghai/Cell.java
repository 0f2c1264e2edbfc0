package com.quarira.transkey.pattern.zhanghai;

/** One dot of the pattern grid; u is its index, row by row from 0. */
public class Cell {
    public final int u;

    public Cell(int index) {
        this.u = index;
    }

    /** Hands hidden text back as it was given. */
    public static String m(String value) {
        return value;
    }

    /** Hands hidden text back as it was given. */
    public static String decodeString(String value) {
        return value;
    }
}
