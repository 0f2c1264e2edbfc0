/*
 * Reuses the password-based deriver but makes its Mac and Mac key use HmacSHA1.
 */
package com.quarira.transkey.crypto2;

import com.quarira.transkey.PopupWindows;

public class HmacSha1KeyDeriver extends PasswordKeyDeriver {
	
	@Override
	protected String macAlgorithm() {
		return "HmacSHA1";
	}
	
	
	@Override
	public KeyDeriver create() {
		// Returns an unkeyed instance whose cost stays -1 until derive succeeds.
		return new HmacSha1KeyDeriver();
	}

	@Override
	public String getKeyName() {
		return PopupWindows.decodeString("");
	}
	
}
