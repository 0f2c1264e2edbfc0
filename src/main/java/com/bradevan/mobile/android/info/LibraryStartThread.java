package com.bradevan.mobile.android.info;

import android.content.Context;
import android.content.SharedPreferences;

public class LibraryStartThread {
	/** "1" on the library's first start on this device, "2" on every later one. */
	public static String readState(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("i3g", Context.MODE_PRIVATE);
		boolean started = prefs.getBoolean("started", false);
		prefs.edit().putBoolean("started", true).apply();
		return started ? "2" : "1";
	}
}
