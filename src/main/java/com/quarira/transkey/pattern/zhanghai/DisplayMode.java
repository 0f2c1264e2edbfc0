package com.quarira.transkey.pattern.zhanghai;

/** How a PatternView shows the drawn pattern: NORMAL in the pattern colour, l (wrong) in the error colour. */
public enum DisplayMode {
    NORMAL, l
}
