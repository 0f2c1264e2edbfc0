package com.bradevan.mobile.android.util;

import java.util.Arrays;

public class ByteUtil {
	public static byte[] copyOf(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}
}
