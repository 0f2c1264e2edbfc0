/*
 * Wraps SeedCrypto string encryption and decryption with the euc-kr charset. The key is the first
 * argument here but the second one passed to SeedCrypto, and any exception is printed and yields
 * an empty string.
 */
package com.zenvatra.saib.pub;

import com.zenvatra.crypto.seed.SeedCrypto;

public class ConvUtils {

	public static String decryptString(String key, String str) {
		try {
			return SeedCrypto.decrypt(str, key, "euc-kr");
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String encryptString(String key, String str) {
		try {
			String e_key = SeedCrypto.encrypt("dj3jOgPrsz57GgkNgfXUzw==", key, "euc-kr");
			System.out.println("11111===========================" + e_key);
			return SeedCrypto.encrypt(str, key, "euc-kr");
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
