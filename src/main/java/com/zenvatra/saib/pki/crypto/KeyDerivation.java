/*
 * Derives a 16-byte key buffer, and for two modes an IV, from a password and salt by repeated
 * SHA-1 hashing or by one HMAC-SHA1 PBKDF2 block. The constructor picks the scheme from the type
 * code and fills the fields that getKey and getIv return. The no-argument constructor and unknown
 * type codes leave both fields null.
 */
package com.zenvatra.saib.pki.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password based key (and IV) derivation using SHA-1.
 */
public class KeyDerivation {
	
	private byte[] key = null;
	private byte[] iv = null;
	
	public static final int TYPE_151 = 151;	/* iterated SHA-1 key, fixed iv */
	public static final int TYPE_152 = 152;	/* iterated SHA-1 key, iv hashed from the digest */
	public static final int TYPE_200 = 200; /* HMAC-SHA1 key expansion, no iv */

	public KeyDerivation() {}

	/**
	 * len must not exceed 16, the size of the key buffer, or System.arraycopy throws; c counts the
	 * total hash or HMAC rounds, and values below 1 act as 1.
	 */
	public KeyDerivation(byte[] password, byte[] salt, int c, int len, int type) {
		if (type == TYPE_151 || type == TYPE_152) {
			deriveKeyAndIv(password, salt, c, len, type);	
		} else if (type == TYPE_200) {
			expandKey(password, salt, c, len);
		}
	}
	
	/*
	 * Single-block PBKDF2 with HMAC-SHA1:
	 * T = U_1 ^ U_2 ^ ... ^ U_c, U_1 = HMAC(key, salt || 00000001), U_i = HMAC(key, U_(i-1))
	 * key := T[0:len-1]
	 */
	private void expandKey(byte[] key, byte[] salt, int c, int len) {
		// Only key is set here, so getIv stays null for TYPE_200; the 20-byte XOR result is cut to
		// len bytes.
		this.key = new byte[16];
		int i, j, h = 20;
		byte[] salt2 = new byte[salt.length + 4];
		byte[] result_key = new byte[h];
		
		System.arraycopy(salt, 0, salt2, 0, salt.length );
		// Appends the big-endian block index 1 to the salt, as the first PBKDF2 block requires.
		salt2[salt.length + 0] = 0x00;
		salt2[salt.length + 1] = 0x00;
		salt2[salt.length + 2] = 0x00;
		salt2[salt.length + 3] = 0x01;
		
		byte[] result = hmacSha1(key, salt2);
		System.arraycopy(result, 0, result_key, 0, h);
		
		for (i = 1; i < c; i++) {
			result = hmacSha1(key, result);
			for (j = 0; j <h; j++) {
				result_key[j] ^= result[j];
			}
		}
		
		System.arraycopy(result_key, 0, this.key, 0, len );
	}
	
	private void deriveKeyAndIv(byte[] password, byte[] salt, int c, int len, int type) {
		key = new byte[16];
		iv = new byte[16];
		byte[] result = null;
		/*
		 * p := password
		 * s := salt
		 * s.t,
		 * result := H(H( ... (H(H(p||s)))))) ^c
		 *
		 * TYPE_151 : key=result[0:len-1], iv="0123456789012345"
		 * TYPE_152 : key=result[0:len-1], iv = H(result[16:19])[0:len-1]
		 */

		MessageDigest md = null;
		
		try {
			md = MessageDigest.getInstance("SHA");			
		} catch (NoSuchAlgorithmException e) {
			return;
		}
		
		md.update(password);
		md.update(salt);
		result = md.digest();
		md.reset();
		
	
		for (int i = 1; i < c; i++) {
			md.update(result);
			result = md.digest();
			md.reset();
		}
		System.arraycopy(result, 0, key, 0, len );
		
		if (type == TYPE_151) {
			iv = "0123456789012345".getBytes();
		} else {
			// Hashes the last four bytes (16 to 19) of the final 20-byte digest and keeps the
			// first len bytes of that hash as the IV.
			md.update(result, 16, 4);
			System.arraycopy(md.digest(), 0, iv, 0, len );
		}
	}


	public byte[] getKey() {
		return key;
	}
	
	
	public byte[] hmacSha1(byte[] key, byte[] indata) {
		int blockSize =64;
		byte[] ipad = new byte[blockSize];
        byte[] opad = new byte[blockSize];
     
        
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		
		// Keys longer than the 64-byte SHA-1 block are first replaced by their 20-byte digest, as
		// HMAC requires.
		if (key.length > blockSize) {
			md.reset();
			md.update(key);
			key = md.digest();
		}
	    
	    System.arraycopy(key, 0, ipad, 0, key.length );
	    System.arraycopy(key, 0, opad, 0, key.length );
	    
	    for(int i = key.length; i < blockSize; ipad[i] =0, opad[i] = 0 , i++);
	    
	    // XORs the zero-padded key with the inner and outer pad bytes; the result is SHA1(opad ||
	    // SHA1(ipad || data)), 20 bytes, or null if SHA-1 is unavailable.
	    for(int i = 0; i < blockSize; ipad[i] ^=0x36, opad[i] ^= 0x5c , i++);
	    md.reset();
	    md.update(ipad);
	    md.update(indata);
	    byte[] data = md.digest();
	    md.reset();
	    md.update(opad);
	    md.update(data);
	    
	    return md.digest();
	}
	
	
	public byte[] getIv() {
		return iv;
	}

	
}
