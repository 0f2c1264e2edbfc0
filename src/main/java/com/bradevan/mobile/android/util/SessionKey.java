package com.bradevan.mobile.android.util;

import java.security.SecureRandom;

/** The key of one protocol frame: a prefix and two random three-digit parts. */
public class SessionKey {
	private static final SecureRandom RANDOM = new SecureRandom();
	public String value;

	public SessionKey(byte kind) {
		value = "";
	}

	public static String getKeyPrefix() {
		return "I3G";
	}

	public static int nextKeyPart() {
		return RANDOM.nextInt(1000);
	}
}
