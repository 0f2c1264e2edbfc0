package com.bradevan.mobile.android.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncodeUtil {
	public static byte[] encodeString(String value) {
		return value.getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] encodeData(byte[] data) {
		return Base64.getEncoder().encode(data);
	}
}
