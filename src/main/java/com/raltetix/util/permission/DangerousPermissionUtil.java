/*
 * Checks, requests and records the state of dangerous runtime permissions for an activity. request
 * skips permissions that are already granted before calling Activity.requestPermissions.
 * handleRequestResult reads the parallel permission and result arrays, sorts each denial into
 * blocked or merely denied with shouldShowRequestPermissionRationale, and saves the outcome per
 * group in DangerousPermissionRequestBlockInfoContainer. isRequestBlocked combines that live
 * rationale check with the saved state, and refreshPermissionRequestBlockInfo rewrites the saved
 * state from the current grants without making a request.
 */
package com.raltetix.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.raltetix.util.log.RLog;

import java.util.ArrayList;
import java.util.List;

public class DangerousPermissionUtil {
	private DangerousPermissionUtil() {

	}

	public static ArrayList<DangerousPermission> getDenied(Context context, DangerousPermission[] dangerousPermissionArray) {
		final ArrayList<DangerousPermission> result = new ArrayList<DangerousPermission>();
		for (DangerousPermission permission : dangerousPermissionArray) {
			if (!isGranted(context, permission)) {
				RLog.i("Denied Permission: " + permission);
				result.add(permission);
			} else {
				RLog.i("Granted Permission: " + permission);
			}
		}
		return result;
	}

	public static boolean handleRequestResult(Activity activity, String[] permissions, int[] grantResults) {
		// Mismatched or empty arrays return false without saving anything, so the stored block
		// state is left as it was.
		if (permissions.length != grantResults.length || permissions.length <= 0) {
			RLog.w("Illegal Argument :: permissions_size = " + permissions.length + ", grantResults_size = " + grantResults.length);
			return false;
		}

		boolean allGranted = true;
		final ArrayList<String> unblockedPermission = new ArrayList<String>();
		final ArrayList<String> blockedPermission = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				// 사용자가 권한을 허용했을때
				RLog.i("Permission has been granted" + " : " + permissions[i]);
				unblockedPermission.add(permissions[i]);
			} else {
				allGranted = false;
				// A denial for which the rationale check is true was refused but may be asked
				// again, so it is stored as unblocked. A false rationale check right after a
				// denial is taken as a block.
				if (isRequestDeniedAndUnblocked(activity, permissions[i])) {
					// 사용자가 권한을 거절했지만, 차단하지 않았을때
					RLog.i("Permission has been denied" + " : " + permissions[i]);
					unblockedPermission.add(permissions[i]);
				} else {
					// 사용자가 권한을 거절하고, 차단했을때
					RLog.w("Permission request has been blocked by user" + " : " + permissions[i]);
					blockedPermission.add(permissions[i]);
				}
			}
		}
		// Saved before the result is computed, so the block state is updated even when the method
		// returns false.
		DangerousPermissionRequestBlockInfoContainer.getInstance().saveBlockInfo(activity, unblockedPermission, blockedPermission);

		// 모든 권한이 허용된 경우에만 성공으로 처리한다.
		if (allGranted && blockedPermission.isEmpty()) {
			RLog.i("All requested permission has been granted");
			return true;
		}
		RLog.i("Some requested permission has been denied");
		return false;
	}

	/**
	 * Stops at the first blocked permission, so only that one is logged. An empty list returns
	 * false.
	 */
	public static boolean hasBlockedRequest(Activity activity, List<DangerousPermission> permissionList) {
		for (DangerousPermission permission : permissionList) {
			if (isRequestBlocked(activity, permission)) {
				RLog.w("Permission request has been blocked : " + permission);
				return true;
			}
		}
		return false;
	}

	public static boolean hasBlockedRequest(Activity activity, DangerousPermission[] dangerousPermissionArray) {
		for (DangerousPermission permission : dangerousPermissionArray) {
			if (isRequestBlocked(activity, permission)) {
				RLog.w("Permission request has been blocked : " + permission);
				return true;
			}
		}
		return false;
	}

	public static boolean hasDenied(Context context, DangerousPermission[] dangerousPermissionArray) {
		for (DangerousPermission permission : dangerousPermissionArray) {
			if (!isGranted(context, permission)) {
				RLog.w("Denied Permission: " + permission);
				return true;
			}
		}
		return false;
	}

	public static boolean isGranted(Context context, DangerousPermission permission) {
		return context.checkSelfPermission(permission.getPermission()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * A true rationale check means the user can still be asked, so the stored state is ignored.
	 * Otherwise the saved group flag decides. A never-requested permission (rationale false,
	 * nothing stored) therefore does not count as blocked.
	 */
	public static boolean isRequestBlocked(Activity activity, DangerousPermission permission) {
		if (isRequestDeniedAndUnblocked(activity, permission.getPermission())) {
			return false;
		}
		return DangerousPermissionRequestBlockInfoContainer.getInstance().isBlocked(activity, permission);
	}

	public static boolean isRequestDeniedAndUnblocked(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	/**
	 * Grants are saved as unblocked. Other permissions go to isRequestBlocked, which reads the
	 * stored flag when the rationale check is false. As a result, a group already marked blocked
	 * stays blocked and an unmarked one stays unblocked.
	 */
	public static void refreshPermissionRequestBlockInfo(Activity activity, DangerousPermission[] permissions) {
		final ArrayList<String> unblockedPermission = new ArrayList<String>();
		final ArrayList<String> blockedPermission = new ArrayList<String>();
		for (DangerousPermission permission : permissions) {
			if (isGranted(activity, permission)) {
				// 사용자가 권한을 허용했을때
				RLog.d("Permission has been granted : " + permission);
				unblockedPermission.add(permission.getPermission());
			} else if (isRequestBlocked(activity, permission)) {
				// 사용자가 권한을 거절하고, 차단했을때
				RLog.d("Permission request has been blocked by user : " + permission);
				blockedPermission.add(permission.getPermission());
			} else {
				// 사용자가 권한을 거절했지만, 차단하지 않았을때
				RLog.d("Permission has been denied : " + permission);
				unblockedPermission.add(permission.getPermission());
			}
		}
		DangerousPermissionRequestBlockInfoContainer.getInstance().saveBlockInfo(activity, unblockedPermission, blockedPermission);
	}

	/**
	 * An already granted permission returns without a request, so no result callback follows for
	 * it.
	 */
	public static void request(Activity activity, DangerousPermission permission, int requestCode) {
		if (isGranted(activity, permission)) {
			// 이미 권한 획득
			return;
		}
		String[] strArray = permission.getPermissionArray();
		activity.requestPermissions(strArray, requestCode);
	}

	/**
	 * Only ungranted permissions are requested, in list order. When all of them are granted, no
	 * request is made and no result callback arrives.
	 */
	public static void request(Activity activity, List<DangerousPermission> permissionList, int requestCode) {
		ArrayList<DangerousPermission> requestPermissions = new ArrayList<DangerousPermission>();
		for (DangerousPermission permission : permissionList) {
			if (isGranted(activity, permission)) {
				continue;
			}
			requestPermissions.add(permission);
		}
		if (requestPermissions.isEmpty()) {
			return;
		}
		String[] strArray = DangerousPermission.getPermissionArray(requestPermissions);
		activity.requestPermissions(strArray, requestCode);
	}

	/**
	 * Applies the same filtering as the list overload, but to an array.
	 */
	public static void request(Activity activity, DangerousPermission[] permissions, int requestCode) {
		ArrayList<DangerousPermission> requestPermissions = new ArrayList<DangerousPermission>();
		for (DangerousPermission permission : permissions) {
			if (isGranted(activity, permission)) {
				continue;
			}
			requestPermissions.add(permission);
		}
		if (requestPermissions.isEmpty()) {
			return;
		}
		String[] strArray = DangerousPermission.getPermissionArray(requestPermissions);
		activity.requestPermissions(strArray, requestCode);
	}

	/**
	 * Passes the application-details settings action, the screen where a permission blocked from
	 * dialogs can still be granted by hand.
	 */
	public static void startPermissionSettingActivity(Activity activity) {
		RuntimePermissionUtil.startSettingsActivity(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	}
}
