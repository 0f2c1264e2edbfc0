package com.lordara.util;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.rsa.RSAPrivateKeyImpl;
import com.lordara.provider.crypto.rsa.RSAPublicKeyImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * This class includes methods for loading X.509 certificate and private key.
 * 
 */
public class KeyLoadUtil {

	/**
	 * Returns null rather than throwing when the path is not a regular file, such as a missing
	 * path or a directory. The callers below then hand null to the parser.
	 */
	private static byte[] readFileBytes(String filename) throws Exception {
		File file = new File(filename);
		if (file.isFile()) {
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				// The whole file is read into one array. A length above Integer.MAX_VALUE does not
				// fit and the cast wraps it.
				int len = (int) file.length();
				byte[] retval = new byte[len];

				int n, offset;
				// read may return fewer bytes than requested, so the loop continues until len
				// bytes arrive or read returns -1.
				for (offset = 0; offset < len
						&& (n = is.read(retval, offset, len - offset)) >= 0; offset += n);

				// End of stream came before len bytes, for example because the file shrank after
				// length() was taken.
				if (offset < len) {
					throw new IOException("Could not completely read file "
							+ file.getName());
				}

				return retval;
			} finally {
				// A close error is ignored so it cannot replace the returned bytes or an exception
				// already in flight.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						// Ignore
					}
				}
			}
		}
		return null;
	}

	/**
	 * PEM encoded 문자열로부터 RSA 개인키정보를 추출한다.
	 * @param pemKey String PEM format of the key.
	 * @return RSA Private Key object
	 */
	public static RSAPrivateKey decodePemPrivateKeyRSA(String pemKey) {
		// Defaults to the DER parser rather than the provider class.
		return decodePemPrivateKeyRSA(pemKey, false);
	}

	/**
	 * PEM encoded 문자열로부터 RSA 개인키정보를 추출한다.
	 * @param pemKey String PEM format of the key.
	 * @param useInniProvider Returns internal RSA Private Key object.
	 * <ul>
	 * <li><b>true :</b> 프로바이더 내부 구현체를 추출한다.</li>
	 * <li><b>false :</b> DER 키 파서로 추출한다.</li>
	 * </ul>
	 * @return RSA Private Key object
	 */
	public static RSAPrivateKey decodePemPrivateKeyRSA(String pemKey, boolean useInniProvider) {
		try {
			// Both branches parse the same DER bytes. Any failure is printed and returned as null,
			// while the file-based loaders below throw instead.
			byte[] der = DerKeyParser.decodePem(pemKey);
			if (useInniProvider) {
				// true returns the provider's own RSAPrivateKeyImpl built from the DER bytes.
				return new RSAPrivateKeyImpl(der);
			} else {
				return DerKeyParser.parseRsaPrivateKey(der);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * PEM encoded 문자열로부터 RSA 공개키정보를 추출한다.
	 * @param pemKey String PEM format of the key.
	 * @return RSA Public Key object
	 */
	public static RSAPublicKey decodePemPublicKeyRSA(String pemKey) {
		return decodePemPublicKeyRSA(pemKey, false);
	}

	/**
	 * PEM encoded 문자열로부터 RSA 공개키정보를 추출한다.
	 * @param pemKey String PEM format of the key.
	 * @param useInniProvider Returns internal RSA Public Key object.
	 * <ul>
	 * <li><b>true :</b> 프로바이더 내부 구현체를 추출한다.</li>
	 * <li><b>false :</b> DER 키 파서로 추출한다.</li>
	 * </ul>
	 * @return RSA Public Key object
	 */
	public static RSAPublicKey decodePemPublicKeyRSA(String pemKey, boolean useInniProvider) {
		try {
			// Failures are printed and returned as null, as in the private key variant.
			byte[] der = DerKeyParser.decodePem(pemKey);
			if (useInniProvider) {
				return new RSAPublicKeyImpl(der);
			} else {
				return DerKeyParser.parseRsaPublicKey(der);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * This method extracts information as an X.509 certificate object from the derEncodedBytes value.
	 * @param certificateFilePath The file path of derEncodedBytes value.
	 * @return An X509Certificate instance.
	 * @throws Exception An exception when the information derEncodedBytes value is invalid.
	 */
	public static X509Certificate getCertificateInfo(String certificateFilePath) throws Exception {
		// Exceptions propagate to the caller, unlike the PEM decoders.
		return x509CertificateInfo.loadCertificateFromFile(certificateFilePath);
	}

	/**
	 * This method loads a private key which is a subclass of java.security.PrivateKey object.
	 * @param keyStorePath Key storage file path (*.p12)
	 * @param keyStorePwd Key storage password
	 * @return A private key extracted from the key storage file.
	 * @throws INICoreException An exception is occurred when the key storage file is invalid.
	 */
	public static PrivateKey getPrivateKey(String keyStorePath, String keyStorePwd) throws INICoreException {
		// Loads from a key storage file protected by keyStorePwd. INICoreException propagates.
		return INIHandlerKeyPair.loadPrivateKey(keyStorePath, keyStorePwd);
	}

	/**
	 * Load a KCDSA private key object from a file that has raw data of a DER encoded KCDSA private key.
	 * @param derKeyPath The file path of KCDSA private key file.
	 * @return KCDSA private key object.
	 * @throws Exception An exception occurs when the raw data of a private key information is invalid.
	 */
	public static KCDSAPrivateKey getKCDSAPrivateKey(String derKeyPath) throws Exception {
		// readFileBytes gives null for a path that is not a regular file. The parser then receives
		// null.
		return DerKeyParser.parseKcdsaPrivateKey(readFileBytes(derKeyPath));
	}
	
	
	
	/**
	 * This method loads an KCDSA public key object from an file which includes raw data of X.509 subjectPublicKeyInfo information.
	 * @param derKeyPath The file path of KCDSA public key file.
	 * @return A KCDSA public key object.
	 * @throws Exception Happen when raw data of a public key information is invalid.
	 */
	public static KCDSAPublicKey getKCDSAPublicKey(String derKeyPath) throws Exception {
		// A path that is not a regular file passes null to the parser.
		return DerKeyParser.parseKcdsaPublicKey(readFileBytes(derKeyPath));
	}

	/**
	 * This method loads an RSA private key object from a file of DER encoded key data.
	 * @param derKeyPath The file path of RSA private key file.
	 * @return An object of java.security.interfaces.RSAPrivateKey that has the same interface of java.security.PrivateKey.
	 * @throws Exception An exception happen when the key data is invalid.
	 */
	public static RSAPrivateKey getRSAPrivateKey(String derKeyPath) throws Exception {
		// Defaults to the DER parser rather than the provider class.
		return getRSAPrivateKey(derKeyPath, false);
	}

	/**
	 * This method loads an RSA private key object from a file of DER encoded key data.
	 * @param derKeyPath The file path of RSA private key file.
	 * @param useInniProvider Returns internal RSA Private Key object.
	 * <ul>
	 * <li><b>true :</b> 프로바이더 내부 구현체를 추출한다.</li>
	 * <li><b>false :</b> DER 키 파서로 추출한다.</li>
	 * </ul>
	 * @return An object of java.security.interfaces.RSAPrivateKey that has the same interface of java.security.PrivateKey.
	 * @throws Exception An exception happen when the key data is invalid.
	 */
	public static RSAPrivateKey getRSAPrivateKey(String derKeyPath, boolean useInniProvider) throws Exception {
		// null when the path is not a regular file. Both branches then receive null.
		byte[] der = readFileBytes(derKeyPath);
		if (useInniProvider) {
			return new RSAPrivateKeyImpl(der);
		} else {
			return DerKeyParser.parseRsaPrivateKey(der);
		}
	}


	/**
	 * DER encoded 키 파일로부터 RSA 공개키를 추출한다.
	 * @param derKeyPath The file path of a public key.
	 * @return An object of java.security.interfaces.RSAPublicKey that has the same interface of java.security.PublicKey.
	 */
	public static RSAPublicKey getRSAPublicKey(String derKeyPath) throws Exception {
		// Defaults to the DER parser rather than the provider class.
		return getRSAPublicKey(derKeyPath, false);
	}

	/**
	 * DER encoded 키 파일로부터 RSA 공개키를 추출한다.
	 * @param derKeyPath The file path of a public key.
	 * @param useInniProvider Returns internal RSA Public Key object.
	 * <ul>
	 * <li><b>true :</b> 프로바이더 내부 구현체를 추출한다.</li>
	 * <li><b>false :</b> DER 키 파서로 추출한다.</li>
	 * </ul>
	 * @return An object of java.security.interfaces.RSAPublicKey that has the same interface of java.security.PublicKey.
	 */
	public static RSAPublicKey getRSAPublicKey(String derKeyPath, boolean useInniProvider) throws Exception {
		// null when the path is not a regular file. Both branches then receive null.
		byte[] der = readFileBytes(derKeyPath);
		if (useInniProvider) {
			return new RSAPublicKeyImpl(der);
		} else {
			return DerKeyParser.parseRsaPublicKey(der);
		}
	}	
}
