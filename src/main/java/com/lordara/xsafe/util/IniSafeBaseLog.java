package com.lordara.xsafe.util;

/** Log level of the toolkit (android.util.Log priorities: 2 verbose .. 6 error). */
public class IniSafeBaseLog {
    private static int level = 5;

    public static void setLevel(int lv) {
        level = lv;
    }

    public static int getLevel() {
        return level;
    }
}
