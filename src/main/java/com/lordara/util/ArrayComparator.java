/*
 * Orders two arrays of the same primitive type, first by length and then element by element from
 * index 0, returning 1, -1 or 0; each equals method is true only when compare returns 0. A null
 * argument throws NullPointerException when its length is read.
 */
package com.lordara.util;

public class ArrayComparator {
	
	public static int compare(byte[] src, byte[] target) {
		// Length decides before any element is read, so {1, 0} ranks above {9}.
		if (src.length > target.length) return 1;
		if (src.length < target.length) return -1;
		int m, t;
		for (int i=0; i < src.length; i++) {
			// Masking with 0xff reads each byte as 0..255, so (byte)-1 becomes 255 and ranks above
			// (byte)1.
			m = (int)(0xff & src[i]);
			t = (int)(0xff & target[i]);
			if (m > t) return 1;
			if (m < t) return -1;
		}
		return 0;
	}
	
	public static int compare(char[] src, char[] target) {
		if (src.length > target.length) return 1;
		if (src.length < target.length) return -1;
		int m, t;
		for (int i=0; i < src.length; i++) {
			// The mask keeps each char in 0..65535, its natural unsigned range.
			m = (int)(0xffff & src[i]);
			t = (int)(0xffff & target[i]);
			if (m > t) return 1;
			if (m < t) return -1;
		}
		return 0;
	}
	
	public static int compare(int[] src, int[] target) {
		if (src.length > target.length) return 1;
		if (src.length < target.length) return -1;
		// Widening to long keeps the sign, so int elements compare as signed values and -1 ranks
		// below 1, unlike the byte and char overloads.
		long m, t;
		for (int i=0; i < src.length; i++) {
			m = src[i];
			t = target[i];
			if (m > t) return 1;
			if (m < t) return -1;
		}
		return 0;
	}	

	// Elements are compared as unsigned values: negative values rank above non-negative ones.
	public static int compare(long[] src, long[] target) {
		if (src.length > target.length) return 1;
		if (src.length < target.length) return -1;
		for (int i=0; i < src.length; i++) {
			if ((src[i] < 0) && (target[i] >= 0)) return 1;
			if ((src[i] >= 0) && (target[i] < 0)) return -1;
			// Two negative longs keep their signed order as unsigned values: -2 (0xFF..FE) is
			// below -1 (0xFF..FF).
			if ((src[i] < 0) && (target[i] < 0)) {
				if (src[i] < target[i]) return -1;
				if (src[i] > target[i]) return 1;
			}
			else if ((src[i] >= 0) && (target[i] >= 0)) {
				if (src[i] > target[i]) return 1;
				if (src[i] < target[i]) return -1;
			}
		}
		return 0;
	}
	
	public static boolean equals(byte[] src, byte[] target) {
		return compare(src, target) == 0;
	}
	
	public static boolean equals(char[] src, char[] target) {
		return compare(src, target) == 0;
	}	
	
	public static boolean equals(int[] src, int[] target) {
		return compare(src, target) == 0;
	}
	
	public static boolean equals(long[] src, long[] target) {
		return compare(src, target) ==0;
	}
	
}
