package com.quarira.transkey.util;

import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;
import com.quarira.transkey.ResourceStringLookup;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Singleton wrapper class for secure random number generation.
 */
public class SecureRandomSource {

	private static SecureRandom random;
	private final String tag = this.getClass().getSimpleName();
	
	/**
	 * Package-private constructor, used by RandomHolder
	 */
	SecureRandomSource() {
		try {
			DebugLog.debug(tag, AlgorithmStrings.m(""));
			random = SecureRandom.getInstance(ResourceStringLookup.m(""));
			return;
		} catch (NoSuchAlgorithmException e) {
			DebugLog.debug(tag, AlgorithmStrings.m("") + e.getMessage());
			return;
		}
	}
	
	/**
	 * Returns the shared instance held by RandomHolder
	 */
	public static SecureRandomSource getInstance() {
		return RandomHolder.INSTANCE;
    }	
	
	/**
	 * Generate an integer in a range
	 * 
	 * @param n The exclusive upper bound, range will be [0, n)
	 * 
	 * @return A random integer
	 */
	public int nextInt(int n) {
		
		return random.nextInt(n);
		
	}	
	
	/**
	 * Fill the given byte array with random bytes
	 * 
	 * @param bits the array to fill
	 */
	public void nextBytes(byte bits[]){
		
		random.nextBytes(bits);
		
	}
	
	/**
	 * Get the next boolean
	 * 
	 * @return A random boolean
	 */
	public boolean nextBoolean() {
		
		return random.nextBoolean();
		
	}
	
}
