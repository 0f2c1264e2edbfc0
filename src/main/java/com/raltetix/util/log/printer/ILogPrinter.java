package com.raltetix.util.log.printer;

import com.raltetix.util.log.RLog;

public interface ILogPrinter {
    String getName();

    void print(String keyword, RLog.Level level, String message);

    void setMinimumPrintLevel(RLog.Level level);
}
