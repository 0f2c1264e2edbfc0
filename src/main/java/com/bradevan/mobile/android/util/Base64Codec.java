package com.bradevan.mobile.android.util;

import java.util.Arrays;
import java.util.Base64;

public class Base64Codec {
	public static String encode(byte[] data, int length) {
		return Base64.getEncoder().encodeToString(Arrays.copyOf(data, length));
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
