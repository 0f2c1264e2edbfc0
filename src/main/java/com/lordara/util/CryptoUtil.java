package com.lordara.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIMAC;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.util.exception.INIToolSetException;

import java.io.InputStream;
import java.security.Key;

/**
 * This class includes cryptographic methods such as symmetric, asymmetric, HMAC, hash.
 *
 */
public class CryptoUtil {

	/**
	 * Not assigned anywhere in this class, so it stays false.
	 */
	public boolean licenseCHK=false;
	public String licensePath=null;
	
	/**
	 * Create the CryptoUtil object
	 * @param licenseInputStream The input stream of license file.
	 * @throws INIToolSetException Exception occurred during license.
	 * @throws Exception Exception occurred during license.
	 */
	public CryptoUtil(InputStream licenseInputStream) throws INIToolSetException, Exception {
		// A LicenseException is rewrapped as INIToolSetException; any other exception from
		// verification propagates unchanged.
		try {
			LicenseManager.getVerifier(licenseInputStream, "INISAFEToolset(J)").doVerify();
		} catch (LicenseException le) {
			le.printStackTrace();
			throw new INIToolSetException("\u5360\uc3d9\uc619\u5360\uc2f1\uc1fd\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc329\uc3d9\uc619\u5360\uc2f9\ub310\uc619.");
		}
	}
	
	/**
	 * Create the CryptoUtil object
	 * @param licenseFilepath The physical file path the license file exists.
	 * @throws INIToolSetException Exception occurred during license.
	 * @throws Exception Exception occurred during license.
	 */
	public CryptoUtil(String licenseFilepath) throws INIToolSetException, Exception {
		try {
			// Set before verification. A failed check throws, so the value is only visible on an
			// instance whose constructor finished.
			this.licensePath=licenseFilepath;
			LicenseManager.getVerifier(licenseFilepath, "INISAFEToolset(J)").doVerify();
		} catch (LicenseException le) {
			le.printStackTrace();
			throw new INIToolSetException("\u5360\uc3d9\uc619\u5360\uc2f1\uc1fd\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc329\uc3d9\uc619\u5360\uc2f9\ub310\uc619. LicenseFile=[ "+licenseFilepath+" ]");
		}
	}

	/**
	 * Decrypt a message using asymmetric cipher algorithm.
	 * For creating an asymmetric cipher algorithm, follow the example from below.
	 * <br/>&nbsp;&nbsp;use RSA cipher algorithm with RSA specific padding.
	 * <pre> Asymmetric_decrypt(key, "RSA", "PKCS1Padding", encryptedMessage); </pre>
	 * <br/>&nbsp;&nbsp;use RSA cipher algorithm with no padding.
	 * <pre> Asymmetric_decrypt(key, "RSA", "NoPadding", encryptedMessage); </pre>
	 * <br/>&nbsp;&nbsp;use RSA cipher algorithm without the cipher algorithm specific padding.
	 * <pre> Asymmetric_decrypt(key, "RSA", "", encryptedMessage); </pre>
	 * <br/>&nbsp;&nbsp;use RSA cipher algorithm without the cipher algorithm specific padding.
	 * <pre> Asymmetric_decrypt(key, "RSA", null, encryptedMessage); </pre>
	 * <br/>&nbsp;&nbsp;use KCDSA cipher algorithm.
	 * <pre> Asymmetric_decrypt(key, "KCDSA", encryptedMessage); </pre>
	 * <br/>&nbsp;&nbsp;Asymmetric_decrypt(key, "RSA", encryptedMessage) 함수는 
	 * Asymmetric_decrypt(key, "RSA", null, encryptedMessage) 함수와 동일한 기능을 수행한다.
	 * @param key A cipher key.
	 * @param algorithm cipher algorithm. ex) RSA, KCDSA, ...
	 * @param padding padding type. ex) PKCS1, PKCS1Padding, NoPadding, empty string, null, ...
	 * @param encryptedMessage to be decrypted.
	 * @return decrypted a message.
	 */
	public byte[] asymmetric_decrypt(Key key, String algorithm, String padding, byte[] encryptedMessage) {
		// A new INICipher is created per call, so calls on this object share no cipher state. Any
		// failure (key, algorithm, padding or data) is printed and returned as null. Callers must
		// check for null.
		try {
			return (new INICipher()).Asymmetric_decrypt(key, algorithm, padding, encryptedMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For creating an asymmetric cipher algorithm, follow the example from below.
	 * <br/>&nbsp;&nbsp;use KCDSA cipher algorithm.
	 * <pre> Asymmetric_decrypt(key, "KCDSA", encryptedMessage); </pre>
	 * <br/>&nbsp;&nbsp;And a padding type is set as a null value like below.
	 * <pre> Asymmetric_decrypt(key, "KCDSA", null, encryptedMessage); </pre>
	 * <br/>&nbsp;&nbsp;Asymmetric_decrypt(key, "RSA", encryptedMessage) 함수는 
	 * Asymmetric_decrypt(key, "RSA", null, encryptedMessage) 함수와 동일한 기능을 수행한다.
	 */
	public byte[] asymmetric_decrypt(Key key, String algorithm, byte[] encryptedMessage) {
		// Same as passing a null padding. How null is treated is left to INICipher.
		return asymmetric_decrypt(key, algorithm, null, encryptedMessage);
	}

	/**
	 * DER encoded RSA 개인키를 이용하여 암호문을 복호화한다. padding은 null로 설정된다.
	 */
	public byte[] asymmetric_decrypt(byte[] der_privateKey, String algorithm, byte[] encryptedMessage) {
		// The DER bytes are always parsed as an RSA private key, whatever algorithm name is given.
		return asymmetric_decryptRSA(true, der_privateKey, algorithm, null, encryptedMessage);
	}
	
	/**
	 * DER encoded RSA 키를 이용하여 암호문을 복호화한다.
	 * is_privateKey가 true이면 개인키로, false이면 공개키로 해석한다.
	 */
	public byte[] asymmetric_decryptRSA(boolean is_privateKey, byte[] der_PublicKey, String algorithm, String padding, byte[] encryptedMessage) {
		// is_privateKey picks the parser, so der_PublicKey holds a private key when it is true. A
		// key that fails to parse lands in the same catch and yields null.
		try {
			return (new INICipher()).Asymmetric_decrypt(
					(is_privateKey) ? DerKeyParser.parseRsaPrivateKey(der_PublicKey) : DerKeyParser.parseRsaPublicKey(der_PublicKey), 
							algorithm, padding, encryptedMessage);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Encrypt a message using asymmetric cipher algorithm.
	 * For creating an asymmetric cipher algorithm, follow the example from below.
	 * <br/>&nbsp;&nbsp;use RSA cipher algorithm with RSA specific padding.
	 * <pre> Asymmetric_encrypt(key, "RSA", "PKCS1Padding", plainMessage); </pre>
	 * <br/>&nbsp;&nbsp;use RSA cipher algorithm with no padding.
	 * <pre> Asymmetric_encrypt(key, "RSA", "NoPadding", plainMessage); </pre>
	 * <br/>&nbsp;&nbsp;use RSA cipher algorithm without the cipher algorithm specific padding.
	 * <pre> Asymmetric_encrypt(key, "RSA", "", plainMessage); </pre>
	 * <br/>&nbsp;&nbsp;use RSA cipher algorithm without the cipher algorithm specific padding.
	 * <pre> Asymmetric_encrypt(key, "RSA", null, plainMessage); </pre>
	 * <br/>&nbsp;&nbsp;use KCDSA cipher algorithm.
	 * <pre> Asymmetric_encrypt(key, "KCDSA", plainMessage); </pre>
	 * <br/>&nbsp;&nbsp;Asymmetric_encrypt(key, "RSA", plainMessage) 함수는 
	 * Asymmetric_encrypt(key, "RSA", null, plainMessage) 함수와 동일한 기능을 수행한다.
	 * @param key A cipher key.
	 * @param algorithm cipher algorithm. ex) RSA, KCDSA, ...
	 * @param padding padding type. ex) PKCS1, PKCS1Padding, NoPadding, empty string, null, ...
	 * @param plainMessage to be encrypted.
	 * @return encrypted a message.
	 */
	public byte[] asymmetric_encrypt(Key key, String algorithm, String padding, byte[] plainMessage) {
		try {
			// Any failure is printed and returned as null, as in asymmetric_decrypt.
			return (new INICipher()).Asymmetric_encrypt(key, algorithm, padding, plainMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For creating an asymmetric cipher algorithm, follow the example from below.
	 * <br/>&nbsp;&nbsp;use KCDSA cipher algorithm.
	 * <pre> Asymmetric_encrypt(key, "KCDSA", plainMessage); </pre>
	 * <br/>&nbsp;&nbsp;And a padding type is set as a null value like below.
	 * <pre> Asymmetric_encrypt(key, "KCDSA", null, plainMessage); </pre>
	 * <br/>&nbsp;&nbsp;Asymmetric_encrypt(key, "RSA", plainMessage) 함수는 
	 * Asymmetric_encrypt(key, "RSA", null, plainMessage) 함수와 동일한 기능을 수행한다.
	 */
	public byte[] asymmetric_encrypt(Key key, String algorithm, byte[] plainMessage) {
		// Same as passing a null padding.
		return asymmetric_encrypt(key, algorithm, null, plainMessage);
	}
	
	/**
	 * DER encoded RSA 공개키를 이용하여 평문을 암호화한다. padding은 null로 설정된다.
	 */
	public byte[] asymmetric_encrypt(byte[] der_PublicKey, String algorithm, byte[] plainMessage) {
		// The DER bytes are always parsed as an RSA public key here.
		return asymmetric_encryptRSA(false, der_PublicKey, algorithm, null, plainMessage);
	}

	/**
	 * DER encoded RSA 키를 이용하여 평문을 암호화한다.
	 * is_privateKey가 true이면 개인키로, false이면 공개키로 해석한다.
	 */
	public byte[] asymmetric_encryptRSA(boolean is_privateKey, byte[] der_PublicKey, String algorithm, String padding, byte[] plainMessage) {
		try {
			// With is_privateKey true, der_PublicKey is parsed as a private key. Parse errors
			// yield null.
			return (new INICipher()).Asymmetric_encrypt(
					(is_privateKey) ? DerKeyParser.parseRsaPrivateKey(der_PublicKey) : DerKeyParser.parseRsaPublicKey(der_PublicKey),  
							algorithm, padding, plainMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * This method is a wrapper of {@link INIMAC#doMac(String algorithm, String provider, byte[] input, int offset, int len)}.
	 * @param algorithm submit the algorithms such as HmacSHA1, HmacSHA256, HmacSHA512 or MS_HmacMD5, MS_HmacSHA1.
	 * @param provider submit the name of the desired provider or null(default provider).
	 * @param input the message to mac.
	 * @param offset the offset to start from in the array of bytes supplied as input
	 * @param len the number of bytes to process, starting at offset
	 * @return the result of hmac calculation.<BR>
	 * Example:
	 * <pre>
	 * 1) 기본 프로바이더를 사용하면서 HMacSHA1 알고리즘을 구합니다.
	 * byte[] result = getHMAC("HmacSHA1","", inData, 0, inData.length)
	 * 
	 * 2) 기본 INI프로바이더를 사용하여 MS_HmacSHA1 알고리즘을 구합니다.
	 * byte[] result = getHMAC("MS_HmacSHA1","INIEJCE6", inData, 0, inData.length)
	 * </pre>
	 */
	public byte[] getHMAC(String algorithm, String provider, byte[] input, int offset, int len){	//MsHmacMd5 | MsHmacSha1 | HmacMd5 | HmacSha1 | HmacSha256 | HmacSha512
		try {
			// offset and len are passed through unchecked. Any failure, including a range error,
			// returns null.
			return (new INIMAC()).doMac(algorithm, provider, input, offset, len);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * This method is a wrapper of {@link INIMAC#doMac(byte[] key, String algorithm, byte[] input, int offset, int len)}.
	 * @param key the secret key
	 * @param algorithm submit the algorithms such as HmacSHA1, HmacSHA256, HmacSHA512 or MS_HmacMD5, MS_HmacSHA1.
	 * @param input the message to mac.
	 * @param offset the offset to start from in the array of bytes supplied as input
	 * @param len the number of bytes to process, starting at offset
	 * @return the result of hmac calculation.<BR>
	 * Example:
	 * <pre>
	 * byte[] result = getHMAC("key data", "HmacSHA1", inData, 0, inData.length)
	 * </pre>
	 */
	public byte[] getHMAC(byte[] key, String algorithm, byte[] input, int offset, int len){
		try {
			// Any failure, including a bad key or range, is printed and returned as null.
			return (new INIMAC()).doMac(key, algorithm, input, offset, len);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * This method is a wrapper of {@link INIMessageDigest}.
	 * @param provider : provider's name
	 * @param algorithm : MD5 | SHA1 | SHA256 | SHA512
	 * @return hash value
	 */
	public byte[] getMessageDigest(String algorithm, String provider){
		try {
			// No message bytes are passed, and the argument order is (algorithm, provider), unlike
			// the byte[] overload. What gets hashed is up to INIMessageDigest.
			return (new INIMessageDigest()).doDigest(algorithm, provider);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * This method is a wrapper of {@link INIMessageDigest}.
	 * @param originalBytes : to be change into a hash algorithm
	 * @param algorithm : MD5 | SHA1 | SHA256 | SHA512
	 * @return hash value
	 */
	public byte[] getMessageDigest(byte[] originalBytes, String algorithm){
		try {
			// Any failure, such as an unknown algorithm name, returns null.
			return (new INIMessageDigest()).doDigest(originalBytes, algorithm);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decrypt a message using symmetric cipher algorithm.
	 * @param key A cipher key.
	 * @param encryptedMessage to be decrypted.
	 * @param transformation A cipher algorithm. "ARIA/CBC/PKCS5Padding" "SEED/CBC/PKCS5Padding", "AES/CBC/PKCS5Padding", "DES/CBC/PKCS5Padding",  "TDES/CBC/PKCS5Padding" or "DESede/CBC/PKCS5Padding"
	 * @param IV Initialization vector value.
	 * @return A decrypted data
	 */
	public byte[] symmetric_decrypt(Key key, byte[] encryptedMessage, String transformation, byte[] IV) {
		try {
			// INICipher takes key, IV, transformation, message, as the byte[] key overload does.
			return (new INICipher()).Symmetric_decrypt(key, IV, transformation, encryptedMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Decrypt a message using symmetric cipher algorithm.
	 * @param symmetricKeyBytes A symmetric cipher key.
	 * @param IV Initialization vector value.
	 * @param transformation A cipher algorithm. "ARIA/CBC/PKCS5Padding" "SEED/CBC/PKCS5Padding", "AES/CBC/PKCS5Padding", "DES/CBC/PKCS5Padding",  "TDES/CBC/PKCS5Padding" or "DESede/CBC/PKCS5Padding"
	 * @param encryptedMessage to be decrypted.
	 * @return A decrypted data
	 */
	public byte[] symmetric_decrypt(byte[] symmetricKeyBytes, byte[] IV, String transformation, byte[] encryptedMessage) {
		try {
			// IV and encryptedMessage are both byte[]. Swapping them still compiles, and the
			// mistake only shows up as wrong output or a null return.
			return (new INICipher()).Symmetric_decrypt(symmetricKeyBytes, IV, transformation, encryptedMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Encrypt a message using symmetric cipher algorithm.
	 * @param key A cipher key.
	 * @param plainMessage to be encrypted.
	 * @param transformation A cipher algorithm. "ARIA/CBC/PKCS5Padding" "SEED/CBC/PKCS5Padding", "AES/CBC/PKCS5Padding", "DES/CBC/PKCS5Padding",  "TDES/CBC/PKCS5Padding" or "DESede/CBC/PKCS5Padding"
	 * @param IV Initialization vector value.
	 * @return An encrypted data
	 */
	public byte[] symmetric_encrypt(Key key, byte[] plainMessage, String transformation, byte[] IV) {
		try {
			// Any failure is printed and returned as null. INICipher takes key, IV, transformation,
			// message.
			return (new INICipher()).Symmetric_encrypt(key, IV, transformation, plainMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Encrypt a message using symmetric cipher algorithm.
	 * @param symmetricKeyBytes A symmetric cipher key.
	 * @param IV Initialization vector value.
	 * @param transformation A cipher algorithm. "ARIA/CBC/PKCS5Padding" "SEED/CBC/PKCS5Padding", "AES/CBC/PKCS5Padding", "DES/CBC/PKCS5Padding",  "TDES/CBC/PKCS5Padding" or "DESede/CBC/PKCS5Padding"
	 * @param plainMessage to be encrypted.
	 * @return An encrypted data
	 */
	public byte[] symmetric_encrypt(byte[] symmetricKeyBytes, byte[] IV, String transformation, byte[] plainMessage) {
		try {
			// IV and plainMessage are both byte[]. Swapping them compiles without error.
			return (new INICipher()).Symmetric_encrypt(symmetricKeyBytes, IV, transformation, plainMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
