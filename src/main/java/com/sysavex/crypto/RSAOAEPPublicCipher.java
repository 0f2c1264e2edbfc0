package com.sysavex.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/** RSA-OAEP (SHA-1, MGF1) encryption under a public key given as modulus and exponent bytes. */
public class RSAOAEPPublicCipher {
	private final byte[] n;
	private final byte[] e;

	public RSAOAEPPublicCipher(byte[] n, byte[] e) {
		this.n = n;
		this.e = e;
	}

	public byte[] encrypt(byte[] data) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, n), new BigInteger(1, e)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
