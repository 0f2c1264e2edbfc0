package com.sysavex.crypto;

import com.sysavex.bouncycastle.crypto.digests.SHA1Digest;

/**
 * PKCS #5 v1 key derivation over SHA-1: T1 = H(P || S), Ti = H(Ti-1), DK = the first dkLen bytes of Tc.
 */
public class PBKDF1 {
	private byte[] dk;

	/** A salt that depends on the password alone, so that the same password derives the same key again. */
	public byte[] createSalt(byte[] password) {
		byte[] hash = hash(password);
		byte[] salt = new byte[8];
		System.arraycopy(hash, 0, salt, 0, salt.length);
		return salt;
	}

	public void update(byte[] password, byte[] salt, int iteration, int dkLen) {
		byte[] t = new byte[password.length + salt.length];
		System.arraycopy(password, 0, t, 0, password.length);
		System.arraycopy(salt, 0, t, password.length, salt.length);
		for (int i = 0; i < Math.max(1, iteration); i++) {
			t = hash(t);
		}
		dk = new byte[dkLen];
		System.arraycopy(t, 0, dk, 0, dkLen);
	}

	public byte[] createDK() {
		return dk;
	}

	private static byte[] hash(byte[] in) {
		SHA1Digest digest = new SHA1Digest();
		byte[] out = new byte[digest.getDigestSize()];
		digest.update(in, 0, in.length);
		digest.doFinal(out, 0);
		return out;
	}
}
