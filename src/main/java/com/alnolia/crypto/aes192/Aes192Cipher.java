package com.alnolia.crypto.aes192;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Card messages under a 24-byte session key: triple DES (DESede/ECB) in 8-byte blocks, the card's second
 * algorithm. Data that does not fill its last block gets 0x80 and zeros, which decrypt takes off again.
 */
public class Aes192Cipher {
	public static byte[] encrypt(byte[] data, byte[] key) {
		return run("DESede", true, data, key, 8);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return run("DESede", false, data, key, 8);
	}

	public static byte[] encryptPin(byte[] pin16, byte[] key) {
		return withCheck(encrypt(pin16, key), key);
	}

	public static byte[] withCheck(byte[] sealed, byte[] key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(key);
			byte[] check = digest.digest(sealed);
			byte[] out = Arrays.copyOf(sealed, sealed.length + 8);
			System.arraycopy(check, 0, out, sealed.length, 8);
			return out;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] run(String algorithm, boolean encrypt, byte[] data, byte[] key, int block) {
		try {
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm));
			if (encrypt) {
				byte[] padded = data;
				if (data.length % block != 0) {
					padded = Arrays.copyOf(data, (data.length / block + 1) * block);
					padded[data.length] = (byte) 0x80;
				}
				return cipher.doFinal(padded);
			}
			byte[] plain = cipher.doFinal(data);
			int end = plain.length;
			while (end > 0 && plain[end - 1] == 0) {
				end--;
			}
			return end > 0 && plain[end - 1] == (byte) 0x80 && plain.length - end < block ? Arrays.copyOf(plain, end - 1) : plain;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
