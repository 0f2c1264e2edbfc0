package com.bradevan.mobile.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ContextUtil {
	/** "WIFI", "MOBILE", another network's type name, or "NONE" when not connected. */
	public static String getConnectionType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : info.getTypeName();
	}

	/** The work code given, or the app's package name when none is. */
	public static String resolveWorkCode(Context context, String workCode) {
		return workCode == null || workCode.isEmpty() ? context.getPackageName() : workCode;
	}
}
