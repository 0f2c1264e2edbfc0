package com.raltetix.util.log.printer;

import com.raltetix.util.log.RLog;

/** A printer that also takes the time and thread of a log line written earlier on another thread. */
public interface IAsyncLogPrinter extends ILogPrinter {
    void print(long time, long threadId, String keyword, RLog.Level level, String message);
}
