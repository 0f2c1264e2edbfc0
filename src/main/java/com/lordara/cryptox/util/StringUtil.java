package com.lordara.cryptox.util;

public class StringUtil {
    /** Appends two blanks per level. */
    public static void indent(StringBuffer sb, int level) {
        for (int i = 0; i < level; i++) sb.append("  ");
    }
}
