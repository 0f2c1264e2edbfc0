package com.raltetix.rc.rcve.core.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * class to determine screen on or off
 *
 */
public class ScreenUtil {

	/**
	 * Returns whether the specified device to determine whether the screen display state.<br>
	 *
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static boolean isScreenOn(Context context){
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

		boolean isScreenOn = false;

		// isInteractive exists only from API 21 (Lollipop); older devices fall back to the
		// deprecated isScreenOn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			isScreenOn = powerManager.isInteractive();
		}else {
			isScreenOn = powerManager.isScreenOn();
		}

		return isScreenOn;
	}
}
