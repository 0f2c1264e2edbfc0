package com.lordara.xsafe.util.mlog;

import android.util.Log;

import com.lordara.xsafe.util.IniSafeBaseLog;

/** The certificate toolkit's log. */
public class IniSafeLog {
    private static final String TAG = "IniSafe";

    public static void debug(String msg) {
        if (IniSafeBaseLog.getLevel() <= Log.DEBUG) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (IniSafeBaseLog.getLevel() <= Log.INFO) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
