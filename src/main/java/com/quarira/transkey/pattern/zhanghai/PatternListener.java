package com.quarira.transkey.pattern.zhanghai;

import java.util.List;

/** Told of the steps of drawing a pattern on a PatternView. */
public interface PatternListener {
    void onPatternStart();

    void onPatternCleared();

    void onPatternCellAdded(List<Cell> pattern);

    void onPatternDetected(List<Cell> pattern);
}
