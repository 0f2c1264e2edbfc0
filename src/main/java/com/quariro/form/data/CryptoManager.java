/*
 * Abstract base for the interchangeable data ciphers. Its factory chooses Base64, AES or SEED from
 * the MProfile singleton and falls back to Base64 for any other type.
 */
package com.quariro.form.data;

import android.content.Context;

public abstract class CryptoManager {
	/**
	 * The factory compares against MProfile's ENC_MODE constants, not these.
	 */
	public static final int BASE64 = 0;
	public static final int AES256 = 1;
	public static final int SEED_CBC = 2;

	// Picks the implementation by the profile's encryption type
	public static CryptoManager newInstance(final Context context) {
		final MProfile mProfile = MProfile.getInstance();

		if (mProfile.getEncryptType() == MProfile.ENC_MODE_BASE64) {
			return new CryptoBase64( context);
		} else if (mProfile.getEncryptType() == MProfile.ENC_MODE_AES256) {
			return new CryptoAES(context);
		} else if (mProfile.getEncryptType() == MProfile.ENC_MODE_SEED) {
			return new CryptoSEED(context);
		} else {
			return new CryptoBase64(context);
		}
	}
	public abstract void destroy();
	public abstract byte[] getEncryptMem( byte[] data ) ;
	/**
	 * Public wrappers over the package-private decrypt methods; they add no handling beyond the
	 * declared Exception.
	 */
	public byte[] getDecryptoMem( byte[] data ) throws Exception{
		return decrypt(data);
	}
	public String getDecryptoString( byte[] data ) throws Exception{
		return decryptToString(data);
	}

	abstract byte[] decrypt( byte[] data );
	abstract String decryptToString(byte[] data );
}
