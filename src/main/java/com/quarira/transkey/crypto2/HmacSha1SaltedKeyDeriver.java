/*
 * Makes the salted deriver build its Mac and label its Mac key with HmacSHA1, keeping the
 * inherited PBKDF2 function, salts and key sizes.
 */
package com.quarira.transkey.crypto2;

import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;

public class HmacSha1SaltedKeyDeriver extends SaltedKeyDeriver {
	
	@Override
	protected String macAlgorithm() {
		return "HmacSHA1";
	}

	
	@Override
	public KeyDeriver create() {
		return new HmacSha1SaltedKeyDeriver();
	}
	@Override
	public String getKeyName() {
	
				return AlgorithmStrings.decodeString("");

	}


}
