package com.bradevan.mobile.android.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StringUtil {
	/** The longest prefix of value whose UTF-8 form fits in max bytes. */
	public static String cutBytes(String value, int max) {
		String cut = value;
		while (cut.getBytes(StandardCharsets.UTF_8).length > max) {
			cut = cut.substring(0, cut.length() - 1);
		}
		return cut;
	}

	public static String getLibraryVersion(Context context) {
		return "1.0.0.0";
	}

	/** The UTF-8 bytes, zero-padded to at least 8. */
	public static byte[] toByteArray(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		return bytes.length >= 8 ? bytes : Arrays.copyOf(bytes, 8);
	}
}
