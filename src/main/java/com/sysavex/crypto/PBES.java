package com.sysavex.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based encryption with a derived 16-byte key: AES/CBC/PKCS5Padding, the random IV written before the cipher text.
 */
public class PBES {
	public byte[] encryptPBES(byte[] key, byte[] message) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(message);
			byte[] out = new byte[iv.length + body.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return out;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] decryptPBES(byte[] key, byte[] message) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(message, 0, 16));
			return cipher.doFinal(message, 16, message.length - 16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
