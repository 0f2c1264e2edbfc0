/*
 * Persists, for each permission group, whether the user has blocked further permission requests.
 * It uses a private SharedPreferences file whose keys are group strings and whose values are
 * booleans. DangerousPermissionUtil reaches it through the lazily created singleton, writing it
 * after request results and reading it when shouldShowRequestPermissionRationale returns false,
 * since that false does not say by itself whether a request was ever refused.
 */
package com.raltetix.util.permission;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.List;

public class DangerousPermissionRequestBlockInfoContainer {
	private static final String PREFERENCE_NAME = "permission_request_block_info";
	/**
	 * preference 에서 blocked 표시
	 */
	private static final boolean BLOCKED = true;
	/**
	 * preference 에서 unblocked 표시
	 */
	private static final boolean UNBLOCKED = false;

	/**
	 * Held weakly so the cached SharedPreferences can be collected. getPreference fetches it again
	 * from the context whenever the reference has been cleared.
	 */
	private WeakReference<SharedPreferences> preferenceCache = null;

	private DangerousPermissionRequestBlockInfoContainer() {

	}

	protected static DangerousPermissionRequestBlockInfoContainer getInstance() {
		return Singleton.INSTANCE;
	}

	private SharedPreferences getPreference(Context context) {
		if (preferenceCache != null) {
			SharedPreferences temp = preferenceCache.get();
			if (temp != null) {
				return temp;
			}
		}

		SharedPreferences temp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		preferenceCache = new WeakReference<SharedPreferences>(temp);
		return temp;
	}

	protected void clear(Context context) {
		SharedPreferences preferences = getPreference(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.apply();
	}

	protected boolean isBlocked(Context context, DangerousPermission permission) {
		SharedPreferences preferences = getPreference(context);
		// Keyed by group, so any permission in a group reports that group's state. A group that
		// was never saved reads as unblocked.
		return preferences.getBoolean(permission.getGroup(), UNBLOCKED);
	}

	protected void saveBlockInfo(Context context, List<String> unblockedPermissionList, List<String> blockedPermissionList) {
		SharedPreferences preferences = getPreference(context);
		SharedPreferences.Editor editor = preferences.edit();
		for (String permission : unblockedPermissionList) {
			String group = DangerousPermission.getGroup(permission);
			editor.putBoolean(group, UNBLOCKED);
		}

		// Blocked entries are written after unblocked ones in the same editor. If one group
		// appears in both lists, the blocked value wins.
		for (String permission : blockedPermissionList) {
			String group = DangerousPermission.getGroup(permission);
			editor.putBoolean(group, BLOCKED);
		}
		// apply updates the in-memory preferences at once and writes to disk asynchronously, so a
		// following isBlocked call already sees the new values.
		editor.apply();
	}

	private static class Singleton {
		private static final DangerousPermissionRequestBlockInfoContainer INSTANCE = new DangerousPermissionRequestBlockInfoContainer();
	}
}
