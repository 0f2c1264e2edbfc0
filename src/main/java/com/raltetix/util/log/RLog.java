/*
 * Static logging facade in which each level has plain, format-string and Throwable overloads, all
 * funnelling into print. print drops messages below the minimum level, prefixes the caller's file
 * name and line, and hands the result to the pluggable printer under the current tag. One
 * StringBuilder, with a Formatter writing into it, is shared by formatting and prefixing; both
 * lock it and reset its length afterwards so no text carries over between calls.
 */
package com.raltetix.util.log;

import android.util.Log;

import com.raltetix.util.log.printer.ILogPrinter;
import com.raltetix.util.log.printer.LogcatPrinter;

import java.util.Formatter;
import java.util.Locale;

public class RLog {
    private static String TAG = "Raltetix";
    /**
     * VERBOSE is the lowest level, so by default no message is filtered out.
     */
    private static Level MIN_PRINT_Level = Level.VERBOSE;

    private static ILogPrinter printer;

    private static boolean isShow = true;

    static {
        // Logcat output is used until setLogPrinter replaces it.
        printer = new LogcatPrinter();
    }

    private static final StringBuilder LOG_MESSAGE_BUILDER = new StringBuilder();
    /**
     * The formatter writes into LOG_MESSAGE_BUILDER itself, which is why format must hold the same
     * lock that print uses.
     */
    private static final Formatter LOG_FORMATTER = new Formatter(
            LOG_MESSAGE_BUILDER, Locale.getDefault());

    private RLog() {

    }

    public static void d(String msg) {
        print(Level.DEBUG, msg);
    }

    public static void d(String fmtMsg, Object... args) {
        print(Level.DEBUG, format(fmtMsg, args));
    }

    public static void d(Throwable throwable) {
        print(Level.DEBUG, getStackTraceMessage(throwable));
    }

    public static void e(String msg) {
        print(Level.ERROR, msg);
    }

    public static void e(String fmtMsg, Object... args) {
        print(Level.ERROR, format(fmtMsg, args));
    }

    public static void e(Throwable throwable) {
        print(Level.ERROR, getStackTraceMessage(throwable));
    }

    private static String format(String fmt, Object... args) {
        synchronized (LOG_MESSAGE_BUILDER) {
            String formattedMessage = LOG_FORMATTER.format(fmt, args)
                    .toString();
            // Clearing the shared buffer after copying it out keeps each formatted message from
            // being prepended to the next.
            LOG_MESSAGE_BUILDER.setLength(0);

            return formattedMessage;
        }
    }

    public static ILogPrinter getLogPrinter() {
        return printer;
    }

    private static String getStackTraceMessage(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void i(String msg) {
        print(Level.INFO, msg);
    }

    public static void i(String fmtMsg, Object... args) {
        print(Level.INFO, format(fmtMsg, args));
    }

    public static void i(Throwable throwable) {
        print(Level.INFO, getStackTraceMessage(throwable));
    }

    private static void print(Level level, String msg) {
        // Filtering follows enum declaration order; for example, with the minimum at WARN (ordinal
        // 3), d at DEBUG (1) returns here, while r at REPORT (6) is printed.
        if (level.ordinal() < MIN_PRINT_Level.ordinal()) {
            return;
        }

        String stackTrace = "unknown";
        int lineNumber = -1;

        // In a fresh trace, index 0 is print itself, 1 is the public level method such as d, and 2
        // is its caller. The format overloads keep this depth because format has already returned
        // before print is called.
        StackTraceElement[] trace = (new Throwable()).getStackTrace();
        // If the trace is too short, the prefix stays "(unknown, -1) ".
        if (trace.length > 2) {
            stackTrace = trace[2].getFileName();
            lineNumber = trace[2].getLineNumber();
        }

        String finalMsg;
        synchronized (LOG_MESSAGE_BUILDER) {
            LOG_MESSAGE_BUILDER.append("(");
            LOG_MESSAGE_BUILDER.append(stackTrace);
            LOG_MESSAGE_BUILDER.append(", ");
            LOG_MESSAGE_BUILDER.append(lineNumber);
            LOG_MESSAGE_BUILDER.append(") ");
            LOG_MESSAGE_BUILDER.append(msg);
            finalMsg = LOG_MESSAGE_BUILDER.toString();
            LOG_MESSAGE_BUILDER.setLength(0);
        }

        // The prefix is built even when output is switched off; isShow only gates the hand-off to
        // the printer.
        if (isShow) {
            printer.print(TAG, level, finalMsg);
        }
    }

    public static void r(String msg) {
        print(Level.REPORT, msg);
    }

    public static void r(String fmtMsg, Object... args) {
        print(Level.REPORT, format(fmtMsg, args));
    }

    public static void r(Throwable throwable) {
        print(Level.REPORT, getStackTraceMessage(throwable));
    }

    public static void setLogPrinter(ILogPrinter printer) {
        // Null is ignored, so the current printer is kept.
        if (printer == null)
            return;
        RLog.printer = printer;
    }

    public static void setLogShow(boolean isShow) {
        RLog.isShow = isShow;
    }

    public static void setMinimumPrintLevel(Level level) {
        MIN_PRINT_Level = level;
    }

    public static void setTag(String newTag) {
        TAG = newTag;
    }

    public static void v(String msg) {
        print(Level.VERBOSE, msg);
    }

    public static void v(String fmtMsg, Object... args) {
        print(Level.VERBOSE, format(fmtMsg, args));
    }

    public static void v(Throwable throwable) {
        print(Level.VERBOSE, getStackTraceMessage(throwable));
    }

    public static void w(String msg) {
        print(Level.WARN, msg);
    }

    public static void w(String fmtMsg, Object... args) {
        print(Level.WARN, format(fmtMsg, args));
    }

    public static void w(Throwable throwable) {
        print(Level.WARN, getStackTraceMessage(throwable));
    }

    public static void wtf(String msg) {
        print(Level.WTF, msg);
    }

    public static void wtf(String fmtMsg, Object... args) {
        print(Level.WTF, format(fmtMsg, args));
    }

    public static void wtf(Throwable throwable) {
        print(Level.WTF, getStackTraceMessage(throwable));
    }

    /**
     * Declaration order sets severity for filtering, so reordering the constants changes which
     * messages pass; each constant carries a one-letter key used by RLogInfo when rendering.
     */
    public static enum Level {
        VERBOSE('V'), DEBUG('D'), INFO('I'), WARN('W'), ERROR('E'), ASSERT(
                'A'), REPORT('R'), WTF('F');

        private final char keyword;

        private Level(char keyword) {
            this.keyword = keyword;
        }

        public char key() {
            return this.keyword;
        }

    }

}
