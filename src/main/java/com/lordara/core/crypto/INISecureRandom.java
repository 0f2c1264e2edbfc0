package com.lordara.core.crypto;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

/**
 * Random values from a hash DRBG (SP 800-90A) seeded by the platform's entropy source.
 */
public class INISecureRandom {
	private static final int DEFAULT_LENGTH = 20;

	public byte[] doSecureRandom() throws Exception {
		return doSecureRandom(DEFAULT_LENGTH);
	}

	public byte[] doSecureRandom(int length) throws Exception {
		return doSecureRandom(length, "SHA256");
	}

	public byte[] doSecureRandom(int length, String algorithm) throws Exception {
		Digest digest;
		String name = algorithm.replace("-", "").toUpperCase();
		if (name.equals("SHA512")) {
			digest = new SHA512Digest();
		} else if (name.equals("SHA256")) {
			digest = new SHA256Digest();
		} else if (name.equals("SHA1")) {
			digest = new SHA1Digest();
		} else {
			throw new Exception("unsupported random algorithm: " + algorithm);
		}
		byte[] out = new byte[length];
		new SP800SecureRandomBuilder().buildHash(digest, null, false).nextBytes(out);
		return out;
	}
}
