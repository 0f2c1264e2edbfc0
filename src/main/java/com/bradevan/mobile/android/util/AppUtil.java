package com.bradevan.mobile.android.util;

import android.content.Context;

public class AppUtil {
	/** The app's package name and version, which the collector records the device under. */
	public static String getAppToken(Context context) {
		try {
			return context.getPackageName() + ":" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return context.getPackageName();
		}
	}

	public static String getI3gVersion(Context context) {
		return StringUtil.getLibraryVersion(context);
	}
}
