package com.quarira.transkey.crypto3;

import com.quarira.transkey.Global;

public class HmacHelper {
	private static final String LOG_TAG_SHA1 = "SSCrypto_HMACSHA";
	private static final String ALGORITHM_SHA1 = "HmacSHA1";
	private static final int SHA1_HEX_LENGTH = 40;
	private static final String ALGORITHM_SHA256 = "HmacSHA256";
	private static final int SHA256_HEX_LENGTH = 64;
	
	/**
	 * Computes the HMAC buffer of the message using the given byte array.
	 *
	 * @param inMessage message to authenticate
	 * @param hmacKeyByteBuffer HMAC key
	 * @param keyLen key length, used by the SHA-1 variant only
	 * @return the HMAC bytes
	 */
	public static byte[] computeHmac(String inMessage, byte[] hmacKeyByteBuffer, int keyLen) {
		if (Global.HMAC_ALGORITHM == 0) {
			return HmacSha1.computeHmacSha1(inMessage, hmacKeyByteBuffer, keyLen);
		}
		return HmacSha256.computeHmacSha256(inMessage, hmacKeyByteBuffer);
	}
	
	public static int getHmacLength() {
		return Global.HMAC_ALGORITHM == 0 ?
				SHA1_HEX_LENGTH :
				SHA256_HEX_LENGTH;
	}
	
	public static String getHmacAlgorithm() {
		return Global.HMAC_ALGORITHM == 0 ?
				ALGORITHM_SHA1 :
				ALGORITHM_SHA256;
	}
	
}
