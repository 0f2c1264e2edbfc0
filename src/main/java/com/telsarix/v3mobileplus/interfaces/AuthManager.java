package com.telsarix.v3mobileplus.interfaces;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

/** The key that authenticates this app to the anti-virus service: SHA-256 over the package name and its signing certificates. */
public class AuthManager {
	private static AuthManager instance;
	private final Context context;

	private AuthManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AuthManager getInstance(Context context) {
		if (instance == null) {
			instance = new AuthManager(context);
		}
		return instance;
	}

	public String getAuthKey() {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(context.getPackageName().getBytes("UTF-8"));
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null) {
				for (Signature signature : signatures) {
					digest.update(signature.toByteArray());
				}
			}
			return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
