/*
 * Decodes values typed on a secure keypad back into plain text or bytes. getInstance maps a
 * numeric type code to one of four KEY_SECURITY_INFO subclasses: pass-through, nFilter through
 * NFilterUtils, nFilter standalone through an AES key built by KeyGenerator, and mTransKey through
 * a SEED TransKeyCipher. Callers fill SECURITY_PARAMS in the order listed in SECURITY_PARAM_NAMES
 * before calling decode or decodeByte. On failure the decoders fall back to the input, an empty
 * string or null rather than throwing.
 */
package com.zenvatra.saib.pub;

import com.zenvatra.crypto.CipherUtils;
import com.nshc.nfilter.util.NFilterUtils;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.Utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KeySecurity {
	/**
	 * Type codes accepted by getInstance; the standalone nFilter mode uses 101, away from the
	 * small sequential codes.
	 */
	public static final int KEY_SECURITY_NONE 				= 0;
	public static final int KEY_SECURITY_NFILTER 			= 1;
	public static final int KEY_SECURITY_MTRANSKEY 			= 2;
	public static final int KEY_SECURITY_NFILTER_STANDALONE	= 101;

	/**
	 * All fields are public and mutable. SECURITY_PARAMS starts null, and the standalone nFilter
	 * and mTransKey decoders index into it, so it must be set first.
	 */
	public static abstract class KEY_SECURITY_INFO {
		public int SECURITY_TYPE 				= KEY_SECURITY_NONE;
		public String SECURITY_NAME				= null;
		public String[] SECURITY_PARAM_NAMES	= null;
		public Object[] SECURITY_PARAMS			= null;

		public abstract String decode(String encodeString);
		public abstract byte[] decodeByte(String encodeString);
	}

	/**
	 * Returns a new object on every call. Any unlisted code throws an Exception whose message
	 * contains the code.
	 */
	public static final KEY_SECURITY_INFO getInstance(int securityType) throws Exception {
		KEY_SECURITY_INFO result = null;

		if(securityType == KEY_SECURITY_NONE) {
			result = new NONE_SECURITY();
		} else if(securityType == KEY_SECURITY_NFILTER) {
			result = new NFILTER_SECURITY();
		} else if(securityType == KEY_SECURITY_NFILTER_STANDALONE) {
			result = new NFILTER_SECURITY_STANDALONE();
		} else if(securityType == KEY_SECURITY_MTRANSKEY) {
			result = new MTRANS_SECURITY();
		} else {
			throw new Exception("Unknown Key security type ["+securityType+"].");
		}

		return result;
	}

	/**
	 * Returns the input unchanged; decodeByte uses the default charset and keeps null as null.
	 */
	public static final class NONE_SECURITY extends KEY_SECURITY_INFO {
		public NONE_SECURITY() {
			this.SECURITY_TYPE 			= KEY_SECURITY_NONE;
			this.SECURITY_NAME			= "NONE";
			this.SECURITY_PARAM_NAMES	= new String[] {};
		}

		@Override
		public String decode(String encodeString) {
			return encodeString;
		}

		@Override
		public byte[] decodeByte(String encodeString) {
			if(encodeString == null) {
				return null;
			}
			return encodeString.getBytes();
		}
	}

	/**
	 * Both methods delegate to the NFilterUtils singleton, and decode turns its bytes into a
	 * String with the default charset.
	 */
	public static final class NFILTER_SECURITY extends KEY_SECURITY_INFO {
		public NFILTER_SECURITY() {
			this.SECURITY_TYPE = KEY_SECURITY_NFILTER;
			this.SECURITY_NAME = "nFilter";
			this.SECURITY_PARAM_NAMES = new String[] {};
		}

		@Override
		public String decode(String encodeString) {
			byte[] data = NFilterUtils.getInstance().nSaferDecrypt(encodeString);
			return new String(data);
		}

		@Override
		public byte[] decodeByte(String encodeString) {
			return NFilterUtils.getInstance().nSaferDecrypt(encodeString);
		}
	}

	/**
	 * Expects SECURITY_PARAMS[0] to be a public-key string of at least 72 characters and
	 * SECURITY_PARAMS[1] a cowork-key string.
	 */
	public static final class NFILTER_SECURITY_STANDALONE extends KEY_SECURITY_INFO {
		public NFILTER_SECURITY_STANDALONE() {
			this.SECURITY_TYPE = KEY_SECURITY_NFILTER_STANDALONE;
			this.SECURITY_NAME = "nFilter";
			this.SECURITY_PARAM_NAMES = new String[] {"NFILTER_PUBLICKEY", "NFILTER_COWORKKEY"};
		}

		@Override
		public String decode(String encodeString) {

			// The key is derived from both parameters: XOR material from param 0, MD5 block
			// material from param 0, then generateAesKey with param 1. The resulting 32 hex
			// characters, used as raw bytes, form a 32-byte AES key.
			byte[] xorKey 		= KeyGenerator.getInstance().deriveXorKey((String)SECURITY_PARAMS[0]);
			byte[] aesMaterial 	= KeyGenerator.getInstance().md5OfHexBytes((String)SECURITY_PARAMS[0]);

			String aesPassword 	= KeyGenerator.getInstance().generateAesKey((String)SECURITY_PARAMS[1], new String(xorKey), new String(aesMaterial));

			SecretKeySpec aesKeySpec = new SecretKeySpec(aesPassword.getBytes(), "AES");

			// Preset to the input, so a failed decryption is logged and returns the encoded string
			// unchanged.
			String result = encodeString;
			try {
				// The transformation names no mode or padding, so the provider's defaults for
				// "AES" apply. The ciphertext arrives as a hex string.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, aesKeySpec);

				byte[] decode = cipher.doFinal(hexToByteArray(encodeString));

				result = new String(decode);
			} catch(Exception e) {
				AIBLog.logError(getClass().getName(), "NFILTER_SECURITY > 복호화 중 오류가 발생하였습니다.", e);
			}
			return result;
		}

		@Override
		public byte[] decodeByte(String encodeString) {

			byte[] xorKey 		= KeyGenerator.getInstance().deriveXorKey((String)SECURITY_PARAMS[0]);
			byte[] aesMaterial 	= KeyGenerator.getInstance().md5OfHexBytes((String)SECURITY_PARAMS[0]);

			String aesPassword 	= KeyGenerator.getInstance().generateAesKey((String)SECURITY_PARAMS[1], new String(xorKey), new String(aesMaterial));

			// Builds the same key as decode but decrypts through CipherUtils with the hex-decoded
			// input and key bytes.
			return CipherUtils.decrypt(hexToByteArray(encodeString), aesPassword.getBytes());
		}
	}

	/**
	 * SECURITY_PARAMS[0] is the secure key, either as a hex string or as a byte array.
	 * SECURITY_PARAMS[1], if present, names the cipher-data format.
	 */
	public static final class MTRANS_SECURITY extends KEY_SECURITY_INFO {
		public MTRANS_SECURITY() {
			this.SECURITY_TYPE = KEY_SECURITY_MTRANSKEY;
			this.SECURITY_NAME = "mTransKey";
			this.SECURITY_PARAM_NAMES = new String[] {"MTRANS_SECURITY_KEY", "MTRANS_CIPHER_TYPE"};
		}

		@Override
		public String decode(String encodeString) {
			String result = "";
			byte[] securityKey = null;

			// A String key is hex-decoded. Anything else is logged with code 0 and cast to byte[],
			// and that cast is outside the try, so other types throw ClassCastException.
			if(SECURITY_PARAMS[0] instanceof String) {
				securityKey	= Utils.hexToByteArray( String.valueOf(SECURITY_PARAMS[0]) );
			} else {
				AIBLog.logError(getClass().getName(), "MTRANS_SECURITY(Keyword E2E) > "+getDecodeErrMsg(0));
				securityKey	= (byte[]) SECURITY_PARAMS[0];
			}

			try {
				TransKeyCipher transkey = new TransKeyCipher("SEED");
				transkey.setSecureKey(securityKey);

				// The plaintext is read back from this fixed 60-byte buffer, so at most 60 bytes
				// are returned.
				byte[] decData = new byte[60];
				// With no second parameter the format defaults to mTK_cipherData. Three names are
				// accepted, and any other is logged and returns the input unchanged.
				String cipherType = SECURITY_PARAMS.length > 1 ? (String) SECURITY_PARAMS[1] : "mTK_cipherData";
				if("mTK_cipherData".equals(cipherType)) {
					transkey.getDecryptCipherData(encodeString, decData);
				} else if("mTK_cipherDataEx".equals(cipherType)) {
					transkey.getDecryptCipherDataEx(encodeString, decData);
				} else if("mTK_cipherDataExPadding".equals(cipherType)) {
					transkey.getDecryptCipherDataExWithPadding(encodeString, decData);
				} else {
					AIBLog.logError(getClass().getName(), "Unknown mTransKey cipher type ["+cipherType+"].");
					return encodeString;
				}

				// length up to the first zero byte; whole buffer when there is none
				int dataLen = decData.length;
				for(int idx = 0; idx < decData.length; idx++) {
					if(decData[idx] == 0x00) {
						dataLen = idx;
						break;
					}
				}

				result = new String(decData, 0, dataLen);

				// A zero first byte yields an empty string, which is logged with code 3 and
				// answered with the original input.
				if("".equals(result)) {
					AIBLog.logError(getClass().getName(), "MTRANS_SECURITY(Keyword E2E) > "+getDecodeErrMsg(3));
					return encodeString;
				}

			} catch(Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public byte[] decodeByte(String encodeString) {
			byte[] securityKey = null;

			if(SECURITY_PARAMS[0] instanceof String) {
				securityKey	= Utils.hexToByteArray( String.valueOf(SECURITY_PARAMS[0]) );
			} else {
				AIBLog.logError(getClass().getName(), "MTRANS_SECURITY(Keyword E2E) > "+getDecodeErrMsg(0));
				securityKey	= (byte[]) SECURITY_PARAMS[0];
			}

			try {
				TransKeyCipher transkey = new TransKeyCipher("SEED");
				transkey.setSecureKey(securityKey);

				byte[] decData = new byte[60];
				String cipherType = SECURITY_PARAMS.length > 1 ? (String) SECURITY_PARAMS[1] : "mTK_cipherData";
				if("mTK_cipherData".equals(cipherType)) {
					transkey.getDecryptCipherData(encodeString, decData);
				} else if("mTK_cipherDataEx".equals(cipherType)) {
					transkey.getDecryptCipherDataEx(encodeString, decData);
				} else if("mTK_cipherDataExPadding".equals(cipherType)) {
					transkey.getDecryptCipherDataExWithPadding(encodeString, decData);
				} else {
					AIBLog.logError(getClass().getName(), "Unknown mTransKey cipher type ["+cipherType+"].");
					return encodeString.getBytes();
				}

				// length up to the first zero byte; whole buffer when there is none
				int dataLen = decData.length;
				for(int idx = 0; idx < decData.length; idx++) {
					if(decData[idx] == 0x00) {
						dataLen = idx;
						break;
					}
				}

				// Copies only the bytes before the first zero, then wipes the shared buffer. An
				// unknown format returns the input's bytes, and an exception returns null.
				byte[] decode = new byte[dataLen];
				System.arraycopy(decData, 0, decode, 0, dataLen);
				Arrays.fill(decData, (byte)0);
				return decode;
			} catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Maps codes 0 to 2 to their messages; 3 and any other value get the same data-error text.
		 */
		private String getDecodeErrMsg(int errCode) {
			switch(errCode) {
				case 0:
					return "securityKey type error";
				case 1:
					return "setSecureKey error, security key format check";
				case 2:
					return "DecryptCipher fail, Please check cipher type";
				case 3:
					return "Encrypt Data error";
				default:
					return "Encrypt Data error";
			}
		}
	}

	/**
	 * Reads two hex digits per byte and drops an odd trailing character. Null or empty input gives
	 * null, and non-hex pairs throw NumberFormatException.
	 */
	public static byte[] hexToByteArray(String hexString) {
		if(hexString == null || hexString.length() == 0) return null;

		byte[] retVal = new byte[hexString.length() / 2];

		for(int i=0; i<retVal.length; i++) {
			int idx = i * 0x02;
			retVal[i] = (byte) Integer.parseInt(hexString.substring(idx, idx+0x02), 0x10);
		}

		return retVal;
	}
}
