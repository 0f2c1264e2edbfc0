/*
 * Holds one log record (time, thread id, tag, level, message) and renders it as one text line;
 * setLogInfo lets a single instance be refilled and reused.
 */
package com.raltetix.util.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RLogInfo {
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is used only inside the
     * synchronized block in toText.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(
            "MM-dd HH:mm:ss.SSS", Locale.getDefault());

    private long time;
    private long tid;
    private String tag;
    private RLog.Level lev;
    private String msg;

    public RLogInfo(long time, long tid, String tag, RLog.Level lev, String msg) {
        setLogInfo(time, tid, tag, lev, msg);
    }

    public void setLogInfo(long time, long tid, String tag, RLog.Level lev,
            String msg) {
        this.time = time;
        this.tid = tid;
        this.tag = tag;
        this.lev = lev;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return toText(new StringBuilder()).toString();
    }

    /**
     * Appends to the caller's builder and returns it, so several lines can share one buffer. The
     * time is taken as epoch milliseconds and is followed by tid, level key, a slash, the tag and
     * the message; for example, tid 12, ERROR, tag App and message x end with "12 E/App x".
     */
    public StringBuilder toText(StringBuilder sb) {
        String timeToString;
        // time
        synchronized (DATE_FORMATTER) {
            timeToString = DATE_FORMATTER.format(this.time);
        }
        sb.append(timeToString);

        // tid
        sb.append(" ").append(tid);

        // lv
        sb.append(" ").append(lev.key());

        // tag
        sb.append("/").append(tag);

        // msg
        sb.append(" ").append(msg);

        return sb;
    }
}
