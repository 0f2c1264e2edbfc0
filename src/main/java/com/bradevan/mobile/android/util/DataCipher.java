package com.bradevan.mobile.android.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the device record under a key named by keySeed, 8 hex digits without zeros. The key code sent in the
 * frame is that number, so the collector derives the same AES key: SHA-256(keySeed), first 16 bytes; IV zero.
 */
public class DataCipher {
	public String keySeed;

	public int getKeyCode() {
		return (int) Long.parseLong(keySeed, 16);
	}

	public byte[] encrypt(byte[] data) {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest(keySeed.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
