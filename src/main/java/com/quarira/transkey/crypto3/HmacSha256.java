package com.quarira.transkey.crypto3;

import com.quarira.transkey.util.DebugLog;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha256 {
	private static final String	LOG_TAG	= "SSCrypto_HMACSHA256";
	
	public static byte[] computeHmacSha256(String inMessage, byte[] hmacKeyByteBuffer) {
		byte[] output = null;
		try {
			final String ALGORITHM = "HmacSHA256";
			// Get an HMAC-SHA256 Mac instance and initialize it with the HMAC-SHA256 key.
			Mac mac = Mac.getInstance(ALGORITHM);
			SecretKeySpec key = new SecretKeySpec(hmacKeyByteBuffer, ALGORITHM);
			mac.init(key);
			// Encode the message with the platform default charset and compute the digest.
			byte[] bytes = inMessage.getBytes();
			output = mac.doFinal(bytes);
			
		} catch (Exception e) {
			// Process (log) the exception.
			DebugLog.error(LOG_TAG, e.getMessage());
		}
		return output;
	}
	
}
