package com.bradevan.mobile.android.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class NetworkInfo2 {
	/** An id made once per installation and kept in the app's preferences. */
	public static String getUniqueId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("i3g", Context.MODE_PRIVATE);
		String id = prefs.getString("uniqueId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("uniqueId", id).apply();
		}
		return id;
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : getUniqueId(context);
	}
}
