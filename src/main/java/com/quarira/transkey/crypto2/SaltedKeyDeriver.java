package com.quarira.transkey.crypto2;

import com.quarira.transkey.crypto3.Sha1;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SaltedKeyDeriver extends KeyDeriver {

	private int cost = -1;

	/**
	 * Derives a key of {@code keyContentBits} bits from the password
	 * with PBKDF2.
	 * @throws IllegalArgumentException
	 *             If the password is empty or the work factor is out of bounds.
	 */
	private static SecretKeySpec deriveKey(String prf, String algorithm,
			String p_passwordEntry, byte[] salt, int work_factor,
			int keyContentBits) throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException,
			GeneralSecurityException {

		if (p_passwordEntry.length() == 0) {
			throw new IllegalArgumentException(Sha1.unscramble(""));
		}
		if (work_factor < 1 || (work_factor >= 32 && work_factor < 64)) {
			throw new IllegalArgumentException(KeyDeriver.xorString(""));
		}
		int workCost = (work_factor >= 64) ? work_factor : 1 << work_factor;

		
		byte[] derivedKey = Pbkdf2.pbkdf2(prf, p_passwordEntry.getBytes(Sha1.unscramble("")),
				salt, workCost, keyContentBits / 8);

		return new SecretKeySpec(derivedKey, algorithm);
	}
	
	/**
	 * @return Default is 256.
	 */
	protected int encKeyBits() {
		return 256;
	}
	
	/**
	 * @return The algorithm name for the encryption key.
	 */
	protected String encKeyAlgorithm() {
		return Sha1.unscramble("");
	}

	/**
	 * @return protected String a cipher string for instantiating a cipher.
	 */
	protected String cipherTransformation() {
		return KeyDeriver.xorString("");
	}
	

	/**
	 * Override to change the algorithm used to instantiate the Mac.
	 * @see Mac#getInstance(String)
	 */
	protected String macAlgorithm() {
		return "";
	}
	
	/**
	 * @return Default is {@code 256}
	 */
	protected int macKeyBits() {
		return 256;
	}

	/**
	 * Override this method to change encryption salt.
	 * @return An empty array in the default case.
	 */
	protected byte[] encSalt() {
		return new byte[] {};
	}
	
	protected byte[] macSalt() {
		return new byte[] {};
	}
	
	
	/**
	 * Mac algorithm used as the pseudo-random function of PBKDF2.
	 */
	protected String passwordAlgorithm() {
		return "";
	}

	@Override
	public int keyLength() {
		return (macKeyBits() + encKeyBits())/8;
	}
	
	@Override
	public int getCost() {
		return cost;
	}

	@Override
	public KeyDeriver create() {
		return new SaltedKeyDeriver();
	}

	@Override
	public String getKeyName() {
		return KeyDeriver.xorString("");
	}


	@Override
	public void derive(String p_passwordEntry, int workFactor)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			UnsupportedEncodingException, GeneralSecurityException {

		cipher = Cipher.getInstance(cipherTransformation());

		cipherKey = deriveKey(passwordAlgorithm(), encKeyAlgorithm(),
				p_passwordEntry, encSalt(), workFactor, encKeyBits());

		mac = Mac.getInstance(macAlgorithm());
		// The MAC key is the run's output after the encryption key's length, so the two keys differ
		// even when both salts are the default empty one.
		macKey = deriveKey(passwordAlgorithm(), macAlgorithm(),
				p_passwordEntry, macSalt(), workFactor, encKeyBits() + macKeyBits());
		macKey = new SecretKeySpec(macKey.getEncoded(), encKeyBits() / 8, macKeyBits() / 8, macAlgorithm());
		cost = workFactor;
		
	}

	@Override
	public void setKeys(SecretKeySpec cipherKey, SecretKeySpec macKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			UnsupportedEncodingException, GeneralSecurityException {
	
		cipher = Cipher.getInstance(cipherTransformation());
		this.cipherKey = cipherKey;
		
		mac = Mac.getInstance(macAlgorithm());
		this.macKey = macKey;
		cost = -1;
		
	}

	@Override
	public void setKeyBytes(byte[] keyBytes) throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException,
			GeneralSecurityException {
		int macKeySize = macKeyBits()/8;
		int encKeySize = encKeyBits()/8;
		
		if (keyBytes.length != (macKeySize + encKeySize)) {
			throw new 	InvalidKeySpecException(
					Sha1.unscramble(""));
		}
		
		cipher = Cipher.getInstance(cipherTransformation());
		cipherKey = new SecretKeySpec(
				keyBytes, 0, macKeySize, encKeyAlgorithm());
		
		mac = Mac.getInstance(macAlgorithm());
		macKey = new SecretKeySpec(
				keyBytes, macKeySize, encKeySize, macAlgorithm());
		cost = -1;
		
	}
	@Override
	public boolean isAvailable() {
		try {
			cipher = Cipher.getInstance(cipherTransformation());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	

}
