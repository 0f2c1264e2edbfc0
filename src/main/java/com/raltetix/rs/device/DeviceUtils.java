/*
 * Device helpers built on Android system services. isAppInForeground checks whether the package of
 * the most recent running task owns an activity that resolves an intent built from decoded action
 * and category strings. launchHomeActivity starts an intent built from the same kinds of decoded
 * strings. decodeString is a reversible positional XOR over the characters of its argument.
 * getEnabledCode and getDisabledCode return fixed codes.
 */
package com.raltetix.rs.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rcve.manager.LibraryStatusManager;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * 기기정보를 확인하는 Utils이다.
 * */
public final class DeviceUtils {
	public static void notifyEvent(final Context context, final int eventCode, final Object callback) 
	{

	}

	public static int getEnabledCode() {
		return 1;
	}

	public static int getDisabledCode() {
		return 0;
	}
	
	/**
	 * 어플리케이션이 foreground 인지 확인한다.
	 */
	public static boolean isAppInForeground(final Context context) 
	{
		boolean isGuardHome = false;
		final PackageManager pm = context.getPackageManager();
		final Intent guardIntent = new Intent(LibraryStatusManager.decodeString(""));
		guardIntent.addCategory(MessageHelper.decodeString(""));
		
		int i = 0;
		final ActivityManager am = (ActivityManager)context.getSystemService(LibraryStatusManager.decodeString(""));
		// getRunningTasks(1) asks for at most one task, the most recent, so the outer loop
		// normally runs at most once.
		final List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
		final Iterator<ActivityManager.RunningTaskInfo> iter = taskInfos.iterator();
		while (iter.hasNext()) 
		{
			final ActivityManager.RunningTaskInfo info = iter.next();
			// The list of resolving activities is queried inside the loop, once for each task
			// examined.
			final List<ResolveInfo> homeList = pm.queryIntentActivities(guardIntent, PackageManager.GET_ACTIVITIES);
			for (i = 0; i < homeList.size(); i++) 
			{
				final ResolveInfo riTmp = (ResolveInfo)homeList.get(i);
				String packageName = info.topActivity.getPackageName();

				// The match uses the package name only, so any activity from a matching package
				// counts as a hit.
				if (packageName.equals(riTmp.activityInfo.packageName)) 
				{
					isGuardHome = true;
					break;
				}
			}
			// The outer loop stops after the first hit; with no tasks or no matching package the
			// method returns false.
			if (isGuardHome) 
			{
				break;
			}
		}
		return isGuardHome;
	}
	
	/**
	 *	홈으로 이동한다.
	 */
	public static void launchHomeActivity(final Activity activity) 
	{
		Intent intent = new Intent();
		intent.setAction(LibraryStatusManager.decodeString(""));
		intent.addCategory(MessageHelper.decodeString(""));
		// NEW_TASK lets the activity start outside the caller's task, and EXCLUDE_FROM_RECENTS
		// keeps it out of the recents list.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_FORWARD_RESULT |
				Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP |
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		activity.startActivity(intent);
	}

	/**
	 * The last character always takes 0x62, and for an even length the first character takes 0x21.
	 * Applying the method twice returns the input, because XOR with the same key undoes itself. A
	 * non-String argument fails the cast with ClassCastException, and null fails at length().
	 */
	public static String decodeString(final Object strKey) 
	{
		String str = (String)strKey;
		char[] strBuf = new char[str.length()];

		// 뒤에서부터 0x62, 0x21 을 번갈아 XOR 한다.
		int i = str.length() - 1;
		while (i >= 0) 
		{
			strBuf[i] = (char)(str.charAt(i--) ^ 0x62);
			// This check handles odd lengths, where index 0 takes 0x62 and the loop then stops.
			if (i >= 0) strBuf[i] = (char)(str.charAt(i--) ^ 0x21);
			else break;
		}
		return new String(strBuf);
	}

	/**
	 * Alias that forwards to decodeString.
	 */
	public static String decode(Object value) {
		return decodeString(value);
	}
}
