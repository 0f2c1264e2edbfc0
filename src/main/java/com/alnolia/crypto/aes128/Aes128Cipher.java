package com.alnolia.crypto.aes128;

import com.alnolia.crypto.aes192.Aes192Cipher;

/**
 * Card messages under a 16-byte session key: AES/ECB in 16-byte blocks. Data that does not fill its last block
 * gets 0x80 and zeros, which decrypt takes off again.
 */
public class Aes128Cipher {
	public static byte[] encrypt(byte[] data, byte[] key) {
		return Aes192Cipher.run("AES", true, data, key, 16);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return Aes192Cipher.run("AES", false, data, key, 16);
	}

	/** A 16-byte PIN block: its encryption and an 8-byte check value over the key and the cipher text. */
	public static byte[] encryptPin(byte[] pin16, byte[] key) {
		return Aes192Cipher.withCheck(encrypt(pin16, key), key);
	}
}
