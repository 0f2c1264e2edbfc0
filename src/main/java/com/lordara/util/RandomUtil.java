package com.lordara.util;

import com.lordara.core.crypto.INISecureRandom;

/**
 * This class includes functions for generating random values.
 *
 */
public class RandomUtil {
	/**
	 * One generator per RandomUtil, shared by every call on this instance.
	 */
	private INISecureRandom secureRandom = new INISecureRandom();

	/**
	 * This method generates binary random data of the default length and returns them.
	 * @return generated values   
	 * @throws  Exception If there's an error in random value generation  
	 */
	public byte[] doSecureRandom() throws Exception {
		// The default length is decided by INISecureRandom. Exceptions propagate rather than
		// producing null, unlike CryptoUtil.
		return secureRandom.doSecureRandom();
	}

	/**
	 * This method generates designated bytes of binary random data and returns the generated values.
	 * @param length A size of a random value generated.   
	 * @return length bytes of generated values   
	 * @throws  Exception If there's an error in random value generation  
	 */
	public byte[] doSecureRandom(int length) throws Exception {
		return secureRandom.doSecureRandom(length);
	}
	
	/**
	 * This method generates designated bytes of binary random data and returns the generated values. 
	 * @param length A size of a random value generated.    
	 * @param algorithm A random value generation algorithm represented in string.
	 * @return length bytes of generated values   
	 * @throws  Exception If there's an error in random value generation  
	 */
	public byte[] doSecureRandom(int length, String algorithm) throws Exception {
		// The algorithm name is passed through unchecked. An unsupported name surfaces as the
		// thrown Exception.
		return secureRandom.doSecureRandom(length, algorithm);
	}
}
