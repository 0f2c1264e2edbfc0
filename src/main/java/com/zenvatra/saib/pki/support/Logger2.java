/*
 * Wraps Android logging with one static threshold shared by all callers. A message reaches Log
 * only when its priority is at or above the level; otherwise the method returns 0. The default
 * ERROR level lets only error through until setLevel lowers it.
 */
package com.zenvatra.saib.pki.support;

import android.util.Log;

public class Logger2 {
	private static int level = Log.ERROR;
	
	public static int verbose(String tag, String msg) {
		if (Log.VERBOSE < level)
			return 0;
		return Log.v(tag, msg);
	}
	public static void setLevel(int l) {
		level = l;
	}
	public static int debug(String tag, String msg) {
		if (Log.DEBUG < level)
			return 0;
		return Log.d(tag, msg);
	}
	public static int info(String tag, String msg) {
		if (Log.INFO < level)
			return 0;
		return Log.i(tag, msg);
	}
	public static int warn(String tag, String msg) {
		if (Log.WARN < level)
			return 0;
		return Log.w(tag, msg);
	}
	public static int error(String tag, String msg) {
		if (Log.ERROR < level)
			return 0;
		return Log.e(tag, msg);
	}	
}
