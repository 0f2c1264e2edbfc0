package com.quarira.transkey.crypto2;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class KeyDeriver {
	
	protected Mac mac;
	protected SecretKeySpec macKey;
	protected Cipher cipher;
	protected SecretKeySpec cipherKey;
	
	/**
	 * Return the total length in bytes of this key.
	 * (Converting from bits)
	 * @return key length in bytes for this implementation.
	 */
	public abstract int keyLength();
	
	/**
	 * The work factor (usually expressed as simply {@code cost})
	 * @return The cost of the work factor.  -1 if not derived.
	 */
	public abstract int getCost();
	
	/**
	 * The factory method to create a new KeyDeriver.
	 * @return A new instance with a clean state.
	 */
	public abstract KeyDeriver create();
	
	public abstract String getKeyName();
	
	/**
	 * XORs the characters of the string from the end, alternating
	 * between two keys.
	 */
	public static String xorString(String msg) {
	
		String text = msg;
		char[] chars = new char[text.length()];

		int  firstKey = 0x18;
		int  secondKey = 0x1a;

		for (int i = text.length() - 1; i >= 0; i--) {


			chars[i] = (char) (text.charAt(i) ^ firstKey); 
			i--;
			if (i < 0)
				break;
			chars[i] = (char) (text.charAt(i) ^ secondKey);
		}
		return new String(chars);
	}
	
	/**
	 * @param password
	 *            Password attempt to derive a key pair from.
	 * @param cost
	 *            Controls a work factor. An implementation may ignore it.
	 *            
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws UnsupportedEncodingException
	 * @throws GeneralSecurityException
	 * @throws IllegalArgumentException
	 *             Thrown if password is empty or cost is out of bounds
	 *             for the implementation.
	 *             See implementing class for details.
	 */
	public abstract void derive(String password, int cost)
			throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException,
			GeneralSecurityException;
	
	/**
	 * This allows the KeyDeriver to handle having a key generation
	 * scheme other than what the implementation uses.
	 * @param cipherKey The SecretKey that the caller has generated.
	 * @param macKey The SecretKey that the caller has generated.
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws UnsupportedEncodingException
	 * @throws GeneralSecurityException
	 */
	public abstract void setKeys(SecretKeySpec cipherKey, SecretKeySpec macKey) throws NoSuchAlgorithmException,
		InvalidKeySpecException, UnsupportedEncodingException,
		GeneralSecurityException;
	
	/**
	 * Load the key data from a byte array.
	 * Caller must verify the key material!
	 * @param data
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException Thrown if data is not exactly the right size.
	 * @throws UnsupportedEncodingException
	 * @throws GeneralSecurityException
	 */
	public abstract void setKeyBytes(byte[] data) throws NoSuchAlgorithmException,
		InvalidKeySpecException, UnsupportedEncodingException,
		GeneralSecurityException;
	
	/**
	 * @return true if the key deriver is available on the host platform.
	 */
	public abstract boolean isAvailable();
	

	public static String m(String value) {
		return xorString(value);
	}
}
