/*
 * Checks and requests the special permissions that Android grants through system settings screens
 * rather than through the runtime dialog. These are drawing overlays, checked with
 * Settings.canDrawOverlays, and writing system settings, checked with Settings.System.canWrite.
 * isGranted and request dispatch on the SpecialPermission constant, and each request opens the
 * matching settings action through RuntimePermissionUtil.startSettingsActivity. When
 * RuntimePermissionUtil.isPreviousSdk() is true, every check reports granted and every request
 * does nothing.
 */
package com.raltetix.util.permission;

import android.content.Context;
import android.provider.Settings;

import com.raltetix.util.log.RLog;

import java.util.ArrayList;

public class SpecialPermissionUtil {
	private SpecialPermissionUtil() {

	}

	public static boolean canDrawOverlays(Context context) {
		if (RuntimePermissionUtil.isPreviousSdk()) {
			return true;
		}

		return Settings.canDrawOverlays(context);
	}

	public static boolean canWriteSettings(Context context) {
		if (RuntimePermissionUtil.isPreviousSdk()) {
			return true;
		}

		return Settings.System.canWrite(context);
	}

	/**
	 * Logs every permission, granted or not, and keeps the input order in the result. Through
	 * isGranted it returns an empty list when isPreviousSdk() is true.
	 */
	public static ArrayList<SpecialPermission> getDenied(Context context, SpecialPermission[] specialPermissionArray) {
		final ArrayList<SpecialPermission> result = new ArrayList<SpecialPermission>();
		for (SpecialPermission permission : specialPermissionArray) {
			if (!isGranted(context, permission)) {
				RLog.i("Denied Special Permission: " + permission);
				result.add(permission);
			} else {
				RLog.i("Granted Special Permission: " + permission);
			}
		}
		return result;
	}

	public static boolean hasDenied(Context context, SpecialPermission[] specialPermissionArray) {
		if (RuntimePermissionUtil.isPreviousSdk()) {
			return false;
		}

		for (SpecialPermission permission : specialPermissionArray) {
			if (!isGranted(context, permission)) {
				RLog.w("Denied Special Permission: " + permission);
				return true;
			}
		}
		return false;
	}

	/**
	 * Constants other than the two handled cases count as granted, so they never appear in
	 * getDenied or make hasDenied true.
	 */
	public static boolean isGranted(Context context, SpecialPermission permission) {
		if (RuntimePermissionUtil.isPreviousSdk()) {
			return true;
		}

		switch (permission) {
		case WRITE_SETTINGS:
			return SpecialPermissionUtil.canWriteSettings(context);
		case DRAW_OVERLAYS:
			return SpecialPermissionUtil.canDrawOverlays(context);
		default:
			RLog.d("Unknown Special Permission :: permission = " + permission.name());
			return true;
		}
	}

	/**
	 * Only starts a settings screen and returns no outcome, so callers have to call isGranted
	 * again afterwards to learn the result.
	 */
	public static void request(Context context, SpecialPermission permission) {
		if (RuntimePermissionUtil.isPreviousSdk()) {
			return;
		}

		switch (permission) {
		case WRITE_SETTINGS:
			SpecialPermissionUtil.requestWriteSettingsPermission(context);
			return;
		case DRAW_OVERLAYS:
			SpecialPermissionUtil.requestDrawOverlaysPermission(context);
			return;
		default:
			RLog.d("Unknown Special Permission :: permission = " + permission.name());
			return;
		}
	}

	public static void requestDrawOverlaysPermission(Context context) {
		if (RuntimePermissionUtil.isPreviousSdk()) {
			return;
		}

		RuntimePermissionUtil.startSettingsActivity(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
	}

	public static void requestWriteSettingsPermission(Context context) {
		if (RuntimePermissionUtil.isPreviousSdk()) {
			return;
		}

		RuntimePermissionUtil.startSettingsActivity(context, Settings.ACTION_MANAGE_WRITE_SETTINGS);
	}
}
