/*
 * Maps each dangerous runtime permission to its Android permission string and to the
 * permission-group string under which block state is stored. It also turns single constants, lists
 * or arrays of constants into the String[] form passed to Activity.requestPermissions. A lookup
 * from a raw permission string back to its group scans the constants in declaration order and
 * stops at the first match.
 */
package com.raltetix.util.permission;

import java.util.List;

public enum DangerousPermission {

	/**
	 * Each constant takes the permission string first and the group string second. Several
	 * permissions share one group, so block state saved for one of them is read back for every
	 * other permission in that group.
	 */
	READ_CALENDAR("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR"),
	WRITE_CALENDAR("android.permission.WRITE_CALENDAR", "android.permission-group.CALENDAR"),
	CAMERA("android.permission.CAMERA", "android.permission-group.CAMERA"),
	READ_CONTACTS("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS"),
	WRITE_CONTACTS("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS"),
	GET_ACCOUNTS("android.permission.GET_ACCOUNTS", "android.permission-group.CONTACTS"),
	ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION"),
	ACCESS_COARSE_LOCATION("android.permission.ACCESS_COARSE_LOCATION", "android.permission-group.LOCATION"),
	RECORD_AUDIO("android.permission.RECORD_AUDIO", "android.permission-group.MICROPHONE"),
	READ_PHONE_STATE("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE"),
	/**
	 * getGroup(String) matches on the string and not on the constant name, so this constant is
	 * found only by the plural string.
	 */
	READ_PHONE_NUMBER("android.permission.READ_PHONE_NUMBERS", "android.permission-group.PHONE"),
	CALL_PHONE("android.permission.CALL_PHONE", "android.permission-group.PHONE"),
	READ_CALL_LOG("android.permission.READ_CALL_LOG", "android.permission-group.PHONE"),
	WRITE_CALL_LOG("android.permission.WRITE_CALL_LOG", "android.permission-group.PHONE"),
	ADD_VOICEMAIL("com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission-group.PHONE"),
	USE_SIP("android.permission.USE_SIP", "android.permission-group.PHONE"),
	PROCESS_OUTGOING_CALLS("android.permission.PROCESS_OUTGOING_CALLS", "android.permission-group.PHONE"),
	BODY_SENSORS("android.permission.BODY_SENSORS", "android.permission-group.SENSORS"),
	SEND_SMS("android.permission.SEND_SMS", "android.permission-group.SMS"),
	RECEIVE_SMS("android.permission.RECEIVE_SMS", "android.permission-group.SMS"),
	READ_SMS("android.permission.READ_SMS", "android.permission-group.SMS"),
	RECEIVE_WAP_PUSH("android.permission.RECEIVE_WAP_PUSH", "android.permission-group.SMS"),
	RECEIVE_MMS("android.permission.RECEIVE_MMS", "android.permission-group.SMS"),
	READ_EXTERNAL_STORAGE("android.permission.READ_EXTERNAL_STORAGE", "android.permission-group.STORAGE"),
	WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission-group.STORAGE");

	private String group;

	private String permission;

	private DangerousPermission(String permission, String group) {
		this.permission = permission;
		this.group = group;
	}

	/**
	 * Compares each stored string with equals, so a null argument matches nothing. Any unmatched
	 * string returns "unknown", and callers then use that value as a preference key like any real
	 * group.
	 */
	public static String getGroup(String permission) {
		for (DangerousPermission request : DangerousPermission.values()) {
			if (request.getPermission().equals(permission)) {
				return request.getGroup();
			}
		}
		return "unknown";
	}

	/**
	 * Static counterpart of the instance getPermissionArray(), producing a one-element array.
	 */
	public static String[] getPermissionArray(DangerousPermission request) {
		return new String[] { request.getPermission() };
	}

	/**
	 * The output keeps the list order, one string per element, and its length equals the list
	 * size.
	 */
	public static String[] getPermissionArray(List<DangerousPermission> requestList) {
		final String[] result = new String[requestList.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = requestList.get(i).getPermission();
		}
		return result;
	}

	/**
	 * Reads the field directly, which gives the same value as getPermission().
	 */
	public static String[] getPermissionArray(DangerousPermission[] requestArray) {
		final String[] result = new String[requestArray.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = requestArray[i].permission;
		}
		return result;
	}

	public String getGroup() {
		return group;
	}

	public String getPermission() {
		return permission;
	}

	public String[] getPermissionArray() {
		return new String[] { getPermission() };
	}
}
