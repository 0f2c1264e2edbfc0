/*
 * Holds, in one lazily created singleton, the special and dangerous permissions the app declares
 * through initialize. It answers which of them are currently denied by delegating to
 * SpecialPermissionUtil and DangerousPermissionUtil. Until initialize is called, or whenever
 * RuntimePermissionUtil.isPreviousSdk() is true, every query reports nothing denied.
 */
package com.raltetix.util.permission;

import android.content.Context;

import java.util.ArrayList;

public class RuntimePermissionManager {
	private SpecialPermission[] specialPermissions = null;
	private DangerousPermission[] dangerousPermissions = null;

	private RuntimePermissionManager() {

	}

	public static RuntimePermissionManager getInstance() {
		return Singleton.INSTANCE;
	}

	public ArrayList<DangerousPermission> getDeniedDangerousPermissions(Context context) {
		// Returns a fresh empty list rather than null, so callers can iterate the result without a
		// check.
		if (!RuntimePermissionUtil.isPreviousSdk() && null != dangerousPermissions) {
			return DangerousPermissionUtil.getDenied(context, dangerousPermissions);
		}
		return new ArrayList<DangerousPermission>();
	}

	public ArrayList<SpecialPermission> getDeniedSpecialPermissions(Context context) {
		if (!RuntimePermissionUtil.isPreviousSdk() && null != specialPermissions) {
			return SpecialPermissionUtil.getDenied(context, specialPermissions);
		}
		return new ArrayList<SpecialPermission>();
	}

	public boolean hasDenied(Context context) {
		if (RuntimePermissionUtil.isPreviousSdk()) {
			return false;
		}
		// Special permissions are checked first and short-circuit, so when a special one is denied
		// the dangerous ones are neither checked nor logged.
		return hasDeniedSpecialPermission(context) || hasDeniedDangerousPermissions(context);
	}

	public boolean hasDeniedDangerousPermissions(Context context) {
		if (!RuntimePermissionUtil.isPreviousSdk() && null != dangerousPermissions) {
			return DangerousPermissionUtil.hasDenied(context, dangerousPermissions);
		}
		return false;
	}

	public boolean hasDeniedSpecialPermission(Context context) {
		if (!RuntimePermissionUtil.isPreviousSdk() && null != specialPermissions) {
			return SpecialPermissionUtil.hasDenied(context, specialPermissions);
		}
		return false;
	}

	/**
	 * Stores references to the given arrays. Passing null for either one turns off the queries for
	 * that kind of permission.
	 */
	public void initialize(SpecialPermission[] specialPermissionArray, DangerousPermission[] dangerousPermissionArray) {
		this.specialPermissions = specialPermissionArray;
		this.dangerousPermissions = dangerousPermissionArray;
	}

	private static class Singleton {
		private static final RuntimePermissionManager INSTANCE = new RuntimePermissionManager();
	}
}
