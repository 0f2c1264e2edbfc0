/*
 * Wraps a SHA-512 digest: callers feed bytes through the update methods, then call digest() once
 * to get the hash of everything fed so far.
 */
package com.sysavex.crypto;

import com.sysavex.bouncycastle.crypto.digests.SHA512Digest;

public class SHA512{
	private SHA512Digest digest;

	
	public SHA512() {
		digest = new SHA512Digest();
	}
	
	
	public byte[] digest() {
		byte[] output = new byte[digest.getDigestSize()];
		
		// doFinal writes the whole hash starting at offset 0, which is why output is sized from
		// getDigestSize.
		digest.doFinal(output, 0);
		
		return output;
	}
	
	
	public void update(byte input) {
		digest.update(input);
	}

	
	public void update(byte[] input, int inOff, int inLen) {
		digest.update(input, inOff, inLen);
	}
}
