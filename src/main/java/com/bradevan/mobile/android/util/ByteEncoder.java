package com.bradevan.mobile.android.util;

import java.util.Arrays;
import java.util.Base64;

/** URL-safe Base64, so the frame travels as a form value. */
public class ByteEncoder {
	public static String encode(byte[] data, int length) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(Arrays.copyOf(data, length));
	}
}
