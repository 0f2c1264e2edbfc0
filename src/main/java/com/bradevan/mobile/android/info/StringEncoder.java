package com.bradevan.mobile.android.info;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StringEncoder {
	public static String encode(String value) {
		return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}
}
