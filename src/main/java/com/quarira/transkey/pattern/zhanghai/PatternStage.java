package com.quarira.transkey.pattern.zhanghai;

/** Where the pattern entry is: drawing, or drawn too short to take. */
public enum PatternStage {
    DRAW, TOO_SHORT
}
