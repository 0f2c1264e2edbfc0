package com.quarira.transkey.crypto2;

import com.quarira.transkey.StringDecoder;
import com.quarira.transkey.Utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PasswordKeyDeriver extends KeyDeriver {

	protected int cost = -1;

	/**
	 * Salt used for the PBKDF2 derivation.
	 * @return An empty array in the default case.
	 */
	protected byte[] salt() {
		return new byte[] {};
	}
	
	/**
	 * Override to change the bit length of the encryption key.
	 * @return Default is 256.
	 */
	protected int encKeyBits() {
		return 256;
	}
	
	/**
	 * Override this method to change the algorithm string used for the
	 * encryption key.
	 */
	protected String encKeyAlgorithm() {
		return StringDecoder.decode("");
	}

	/**
	 * Override to change the transformation used to instantiate the
	 * Cipher instance.
	 */
	protected String cipherTransformation() {
		return StringDecoder.decode("");
	}
	
	/**
	 * Override to change the algorithm string used to instantiate the Mac
	 * instance and its key.
	 * @see Mac#getInstance(String)
	 */
	protected String macAlgorithm() {
		return "";
	}

	/**
	 * Override to change the bit length of the Mac key.
	 * @return Default is {@code 256}
	 */
	protected int macKeyBits() {
		return 256;
	}
	

	/**
	 * Override this method to change the Mac algorithm used as the
	 * pseudo-random function of the PBKDF2 key derivation.
	 * 
	 * @see Mac#getInstance(String)
	 */
	protected String passwordAlgorithm() {
		return StringDecoder.decode("");
	}

	@Override
	public int getCost() {
		return cost;
	}

	@Override
	public KeyDeriver create() {
		return new PasswordKeyDeriver();
	}

	@Override
	public String getKeyName() {
		return StringDecoder.decode("");
	}

	@Override
	public void derive(String password, int cost) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException,
			GeneralSecurityException {

		if (password.length() == 0) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		if (cost < 1 || (cost >= 32 && cost < 64)) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		int workCost = (cost >= 64) ? cost : 1 << cost;

		
		byte[] derivedKey = Pbkdf2.pbkdf2(passwordAlgorithm(), password.getBytes(StringDecoder.decode("")),
				salt(), workCost, 64);

		cipher = Cipher.getInstance(cipherTransformation());
		cipherKey = new SecretKeySpec(Utils.copyOfRange(
				derivedKey, 0, 32), encKeyAlgorithm());

		mac = Mac.getInstance(macAlgorithm());
		macKey = new SecretKeySpec(Utils.copyOfRange(
				derivedKey, 32, 64), macAlgorithm());
		this.cost = cost;
	}

	@Override
	public void setKeys(SecretKeySpec cipherKey,
			SecretKeySpec macKey) throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException,
			GeneralSecurityException {
		
		cipher = Cipher.getInstance(cipherTransformation());
		this.cipherKey = cipherKey;
		
		mac = Mac.getInstance(macAlgorithm());
		this.macKey = macKey;
		cost = -1;

		
	}
	

	@Override
	public int keyLength() {
		return (encKeyBits() + macKeyBits())/8;
	}

	@Override
	public void setKeyBytes(byte[] keyBytes) throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException,
			GeneralSecurityException {
		int macKeySize = encKeyBits()/8;
		int encKeySize = macKeyBits()/8;
		
		if (keyBytes.length != (macKeySize + encKeySize)) {
			throw new 	InvalidKeySpecException(
					StringDecoder.decode(""));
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
