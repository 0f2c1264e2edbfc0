/*
 * Keeps an address string and an enabled flag, loaded once from the app's private shared
 * preferences when the single instance is first created and cached in fields afterwards. Reads
 * return the cached values; save writes both values and updates the cache.
 */
package com.raltetix.rc.rcve.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.raltetix.rc.rcve.core.manager.ContextContainer;
import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rcve.manager.LibraryStatusManager;
import com.raltetix.util.log.RLog;

public final class AddressPreferences {

	private static AddressPreferences instance = null;

	private static final String addressKey = LibraryStatusManager.decodeString("");
	private static final String prefsName = MessageHelper.decodeString("");
	private static final String enabledKey = LibraryStatusManager.decodeString("");

	private String address;
	private boolean enabled;

	/**
	 * Enabled defaults to true when nothing is stored; ContextContainer must already hold an
	 * application context.
	 */
	private AddressPreferences() {
		SharedPreferences preferences = getPreferences();
		this.address = preferences.getString(MessageHelper.decodeString(""), LibraryStatusManager.decodeString(""));
		this.enabled = preferences.getBoolean(MessageHelper.decodeString(""), true);
	}

	private SharedPreferences getPreferences() {
		return ContextContainer.getInstance().getApplicationContext().getSharedPreferences(MessageHelper.decodeString(""), Context.MODE_PRIVATE);
	}

	/**
	 * Singleton 클래스 생성 메소드
	 * 
	 * @return the instance
	 */
	public synchronized static AddressPreferences getInstance() {
		// Synchronized so concurrent first calls build only one instance.
		if (instance == null)
			instance = new AddressPreferences();

		return instance;
	}

	private void putAddress(Editor editor, String address) {
		if (isBlank(address)) {
			RLog.w(MessageHelper.decodeString(""));
			return;
		}
		editor.putString(LibraryStatusManager.decodeString(""), address);
		this.address = address;
	}

	private void putEnabled(Editor editor, boolean enabled) {
		editor.putBoolean(MessageHelper.decodeString(""), enabled);
		this.enabled = enabled;
	}

	/**
	 * Treats null, empty and whitespace-only strings as blank.
	 */
	private boolean isBlank(String string) {
		if (string != null)
			string = string.trim();

		return TextUtils.isEmpty(string);
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return this.address;
	}

	public void save(String address, boolean enabled) {
		// A blank address rejects the whole save, including the enabled flag, and only logs a
		// warning.
		if (isBlank(address)) {
			RLog.w(LibraryStatusManager.decodeString(""));
			return;
		}
		Editor editor = getPreferences().edit();
		putAddress(editor, address);
		putEnabled(editor, enabled);
		// apply() writes to storage asynchronously, but the cached fields are updated right away,
		// so the getters see the new values at once.
		editor.apply();
		this.address = address;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
