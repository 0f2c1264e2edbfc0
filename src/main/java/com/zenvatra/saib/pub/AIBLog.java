/*
 * Static wrappers over android.util.Log that write only when SmartAIB.isAIBLog() returns true,
 * checked on every call so a change to that flag takes effect at once. The two CharSequence
 * overloads use the fixed tag SmartAIB, while the rest pass the caller's tag, message and optional
 * Throwable straight through at debug, error, info or warn level.
 */
package com.zenvatra.saib.pub;

import android.util.Log;

public class AIBLog {
	static String tag = "";

	public static void logDebug(CharSequence logMsg) {
		if(SmartAIB.isAIBLog())
			Log.d("SmartAIB", String.format(" %s", logMsg));
	}

	/**
	 * The line reads as the class's simple name without its package, a space, then the message.
	 */
	public static void logDebug(Class<?> cls, CharSequence logMsg) {
        if(SmartAIB.isAIBLog())
            Log.d("SmartAIB", String.format("%s %s", cls.getSimpleName(), logMsg));
    }

	public static void logDebug(String tag, String msg) {
		if(SmartAIB.isAIBLog())
			Log.d(tag, msg);
	}

	public static void logDebug(String tag, String msg, Throwable tr) {
		if(SmartAIB.isAIBLog())
			Log.d(tag, msg, tr);
	}
	
	public static void logError(String tag, String msg) {
		if(SmartAIB.isAIBLog())
			Log.e(tag, msg);
	}
	
	public static void logError(String tag, String msg, Throwable tr) {
		if(SmartAIB.isAIBLog())
			Log.e(tag, msg, tr);
	}
	
	public static void logInfo(String tag, String msg) {
		if(SmartAIB.isAIBLog())
			Log.i(tag, msg);
	}
	
	public static void logInfo(String tag, String msg, Throwable tr) {
		if(SmartAIB.isAIBLog())
			Log.i(tag, msg, tr);
	}
	
	public static void logWarn(String tag, String msg) {
		if(SmartAIB.isAIBLog())
			Log.w(tag, msg);
	}
	
	public static void logWarn(String tag, String msg, Throwable tr) {
		if(SmartAIB.isAIBLog())
			Log.w(tag, msg, tr);
	}
}
