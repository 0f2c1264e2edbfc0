package com.lordara.xsafe.cert;

import android.content.Context;
import android.os.Environment;

import com.lordara.asn1.useful.Name;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.x509.X509CertImpl;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.cryptox.util.Hex;
import com.lordara.keystore.KeyStore;
import com.lordara.pki.util.Base64Util;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.util.AndroidExternalStorage;
import com.lordara.xsafe.util.ContextManager;
import com.lordara.xsafe.util.Converter;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.StringTokenizer;

public class CertUtil {

	public static boolean isMatchedFullCertByFilter(X509Certificate cert, String filter) {
		IniSafeLog.debug("<-- [isMatchedFullCertByFilter method]");
		if(filter == null || filter.trim().equals("")) {
			return true;
		}

		StringTokenizer tokenizer = new StringTokenizer(filter, "|");
		Name certIssuer;
		Name filterIssuer;
		while (tokenizer.hasMoreTokens()) {
			certIssuer = new Name(cert.getIssuerDN().toString());
			filterIssuer = new Name(tokenizer.nextToken());
			if (certIssuer.equals(filterIssuer)) {
				return true;
			}
		}
		IniSafeLog.debug("--> [isMatchedFullCertByFilter method]");
		return false;
	}

	/**
	 * 사설 인증서 여부를 반환함.
	 */
	public static boolean isPrivateCert(CertInfo cert) {
		if( "Private Certificate".equals(cert.type) || "사설 인증서".equals(cert.type) )
			return true;
		return false;
	}
	
	/**
	 * 전자서명 용도를 나타내는 개인키의 인증서 여부.
	 * @param cert 인증서
	 * @return 서명용 인증서이면 true, 그렇지 않으면 false
	 */
	public static boolean isSignCert(X509Certificate cert) {
		
		try {
			X509CertImpl info = new X509CertImpl( cert.getEncoded() );
			boolean[] libCert = info.getKeyUsage();
			
		    for( int i=0; i < libCert.length; i++) {
		      if( i < 2 ) { // 0 = digitalSignature 1 = nonRepudiation
		        if( libCert[i] )
		          return true;
		      } else if( i < 4 ) { // 2 = keyEncipherment 3 = dataEncipherment
		        if( libCert[i] )
		          return false;
		      } else {
		        return true;
		      }
		    }
		    
		} catch(Exception e) {
		}
		return true;
	}
	
	/**isKROID에서 제목(Subject) DN과 비교하는 발급기관 이름 목록*/
	public static final String CA_NAMES[] = new String[] { "CrossCert", "KICA", "KISA", "NCASign", "SignKorea", "TradeSign", "yessign", "INIPASS" };

	/**
	 * 정책 OID에 1.2.410.2가 포함되고 제목(Subject) DN에 CA_NAMES 중 하나가 포함된 인증서인지 여부.
	 */
	public static boolean isKROID( X509Certificate x509cert ) {
		String policy = "";
		boolean result = false;
		
		try {
			X509CertImpl info = new X509CertImpl( x509cert.getEncoded() );
			if( info.getPolicy() == null ) {
				return false;
			}
			policy = info.getPolicy();
			
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!policy.contains("1.2.410.2")) {
			return result;
		}
		
		String tmp = x509cert.getSubjectDN().toString().toLowerCase();
		for( int i=0; i <CA_NAMES.length; i++ ) {
			if( tmp.contains( CA_NAMES[i].toLowerCase() ) ) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 제목(Subject)의 CN 값을 반환. (DN 형태가 아닌 CN 값만)
	 */
	public static String getSimpleSubjectCN(X509Certificate x509cert) {
		Name subject			= null;
		String cn				= "";
		try {
			subject				= (Name)x509cert.getSubjectDN();
			cn					= subject.get("CN")[0];
			IniSafeLog.info("CN값 : "+cn);
			
			cn			= truncateAfterLastParen(cn);
			
		} catch (Exception e) {
			IniSafeLog.warn( e.getMessage() );
		}
		return cn;

	}

	/**
	 * 제목(Subject) DN에서 CN 값을 반환. CN이 없으면 OU 값을, 둘 다 없으면 전체 DN을 반환.
	 */
	public static String getCNfromSubjectDN(X509Certificate cert) {
		String dn = cert.getSubjectDN().toString();
		IniSafeLog.debug("Full DN: " + dn);

		int index;
		if ((index = dn.indexOf("CN=")) != -1
				|| (index = dn.indexOf("cn=")) != -1
				|| (index = dn.indexOf("OU=")) != -1
				|| (index = dn.indexOf("ou=")) != -1) {
			int end = dn.indexOf(",", index);
			dn = dn.substring(index + 3, end != -1 ? end : dn.length());
		}
		return dn;
	}

	public static String getCertSigAlg(X509Certificate cert) {
		return cert.getSigAlgName();
	}
	
	public static String getCertVersion(int nVersion) {
		return "V"+ nVersion+" (0x0"+( nVersion-1 )+")";
	}
	
	/**
	 * 제목(Subject)의 CN 값을 반환. (DN 형태가 아닌 CN 값만)
	 */
	public static String getSimpleSubjectCN(String oids) {
		String str				= "";
		try {
			str = oids.substring( oids.indexOf("CN=")+"CN=".length() );
			str = str.substring( 0, str.indexOf(",") );
			
			str	= truncateAfterLastParen(str);
			
		} catch (Exception e) {
			IniSafeLog.warn( e.getMessage() );
		}
		return str;
	}
	
	public static String getIssuerCn(String oids) {
		String str	= "";
		str	= oids.substring( oids.indexOf("CN=")+"CN=".length() );
		int end = str.indexOf(",");
		str = str.substring( 0, end != -1 ? end : str.length() );
		
		return str;
	}

	/**
	 * 발급자(Issuer)의 O 값 반환 (DN 형태가 아닌 O 값만)
	 */
	public static String getIssuerO(X509Certificate cert) {
		Name is;
		try {
			is = (com.lordara.asn1.useful.Name) cert.getIssuerDN();
			String[] oValue = is.get("O");
			return oValue[0];
		} catch (Exception e) {
		}
		return cert.getIssuerDN().toString();
	}

	/**
	 * 발급기관 영문 이름을 한글 이름으로 변환. 알 수 없는 이름이면 입력값을 그대로 반환.
	 */
	public static String getConvertIssuerLanguageToKorean(String issuer) {
		switch (issuer.toUpperCase(Locale.ENGLISH)) {
			case "TRADESIGN":
				return "\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0";
			case "YESSIGN":
				return "\uae08\uc735\uacb0\uc81c\uc6d0";
			case "SIGNKOREA":
				return "\ucf54\uc2a4\ucf64";
			case "CROSSCERT":
				return "\ud55c\uad6d\uc804\uc790\uc778\uc99d";
			case "NCA":
				return "\ud55c\uad6d\uc815\ubcf4\uc0ac\ud68c\uc9c4\ud765\uc6d0";
			case "GPKI":
				return "\ud589\uc815\uc804\uc790\uc11c\uba85";
			case "SIGNGATE":
				return "\ud55c\uad6d\uc815\ubcf4\uc778\uc99d";
			default:
				return issuer;
		}
	}
	
	/**
	 * <<DN Value>>
	 * cn=홍길동,ou=EXAMPLE,o=Example,c=kr 이면,
	 * String key: "o=", String dn: 위 DN이면,
	 * 메소드 리턴값은  "EXAMPLE"
	 * @param key: "cn=", dn: String 값. 마지막 항목(예: "c=")은 뒤에 , 가 없어서 사용 불가능
	 * @return key에 해당하는 값을 대문자로 반환
	 */
	public static String getOValue(String key, String dn) {
		int index = dn.indexOf(key);
		int comma = dn.indexOf(","
				, index);
		
		String oValue = dn.substring(index+key.length()
				, comma);
		return oValue.toUpperCase();
	}

	public static byte[] filePathToByteArray(String filePath) throws INICoreException, FileNotFoundException {
		return Converter.filePathToByteArray(filePath);
	}

	/**
	 * 인증서로 부터 인증서 형태를 가져옴.
	 * @throws Exception
	 */
	public static X509Certificate getCertificate(String certPath) throws Exception {
		return x509CertificateInfo.loadCertificateFromFile(certPath);
	}

	public static String getThumbPrintAlg() {
		return "SHA1";
	}

	public static X509Certificate getX509Certificate(byte[] certConts) throws CertificateException {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(certConts));
	}

	public static boolean isGPKICert(X509Certificate cert) {
		if (getGPKIClass(cert) != 0)
			return true;
		return false;
	}
	
	public static int getGPKIClass(X509Certificate cert) {
		X509CertImpl info = null;
		try {
			info = new X509CertImpl(cert.getEncoded());
			String policy = info.getPolicy();
			if (policy != null) {
				if (policy.contains("1.2.410.100001.2.1.")) {
					return 1;
				} else if (policy.contains("1.2.410.100001.2.2.")) {
					return 2;
				} else if(policy.contains("1.2.410.100001.5.")){
					return 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * X509Certificate의 서명 알고리즘에 포함된 해시알고리즘 추출.
	 * 서명 알고리즘에서 해시알고리즘을 알 수 없으면 SHA-256을 반환
	 */
	public static String getHashAlgorithm(X509Certificate cert) {
		String signAlg = cert.getSigAlgName();
		String hashAlg = "SHA-256";
		if (signAlg.contains("SHA1"))
			hashAlg = "SHA1";
		else if (signAlg.contains("SHA-256") || signAlg.contains("SHA256"))
			hashAlg = "SHA-256";
		else if (signAlg.contains("SHA-384") || signAlg.contains("SHA384"))
			hashAlg = "SHA-384";
		else if (signAlg.contains("SHA-512") || signAlg.contains("SHA512"))
			hashAlg = "SHA-512";
		else if (signAlg.contains("MD5"))
			hashAlg = "MD5";
		return hashAlg;
	}

	/**
	 * 인증서 정보를 X509Certificate 객채로 생성 후, getHashAlgorithm(cert)를 호출하여 해시알고리즘의 이름을 리턴한다.
	 * getHashAlgorithm 에서 알수 없거나 에러가 발생하면 SHA-256을 반환한다.
	 * @param certConts 바이트 배열로 생성된 인증서 정보.
	 */
	public static String getHashAlgorithm(byte[] certConts) {
		String retAlg = "SHA-256";
		try {
			X509Certificate cert = x509CertificateInfo.loadCertificate(certConts);
			retAlg = getHashAlgorithm(cert);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retAlg;
	}

	public static String getHashAlgorithm(String certPath) {
		String retAlg = "SHA-256";
		try {
			X509Certificate cert = CertUtil.getCertificate(certPath);
			retAlg = getHashAlgorithm(cert);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retAlg;
	}

	public static String getSerialNumber(BigInteger serialNumber) {
		return serialNumber.toString(10) + " (0x" + Hex.dumpHex(serialNumber.toByteArray(), ' ') + ")";
	}

	public static String getSerialNumber(X509Certificate cert) {
		return cert.getSerialNumber().toString(16);
	}

	public static String getExternalBasePath() {
		if (AndroidExternalStorage.isWritable()) {
			return AndroidExternalStorage.getSdCardPath();
		}
		return "/mnt" + Environment.getExternalStorageDirectory().getPath();
	}

	public static String getInternalBasePath(Context context) {
		if (context != null) {
			return context.getFilesDir().getAbsolutePath() + "/";
		}
		return null;
	}

	public static ArrayList<String> getInternalOtherBasePathList(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		if (context != null) {
			list.add(context.getApplicationInfo().dataDir + "/");
		}
		return list;
	}

	public static boolean isInInternalPath(Context context, String filePath) {
		return filePath.toLowerCase().contains(getInternalBasePath(context).toLowerCase());
	}
	public static boolean isInExternalPath(String filePath) {
		return filePath.toLowerCase().contains(getExternalBasePath().toLowerCase());
	}

	public static boolean isInFilterList(String value, String filter) {
		if (filter == null || filter.isEmpty()) return true;
		if (value == null || value.isEmpty()) return false;
		String[] values = filter.split("\\|");
		for (String item: values) {
			if (value.toLowerCase().equals(item.toLowerCase())) return true;
		}
		return false;
	}

	public static byte[] protectWithKeyStore(Context context, String filePath, byte[] data) {
        if (CertUtil.isInInternalPath(context, filePath) &&
                INISAFEXSAFE.isUseTwoFactorEncryption()) {
            return KeyStore.encrypt(context, data);
        }
        return data.clone();
	}
	public static byte[] getDecryptedPrivateKey(Context context, String filePath, byte[] data, char[] password) throws Exception {
        if (CertUtil.isInInternalPath(context, filePath) &&
                INISAFEXSAFE.isUseTwoFactorEncryption()) {
            return KeyStore.decrypt(context, data);
        }
        return data.clone();
	}

	public static boolean canFileRead(String filePath) {
		boolean result = false;
		byte[] buffer = null;
		FileInputStream fileInput = null;
		DataInputStream dataInput = null;

		try {
			if (filePath == null) throw new NullPointerException("File path is null.");
			File handle = new File(filePath);
			if (!handle.exists()) throw new FileNotFoundException(filePath);
			fileInput = new FileInputStream(filePath);
			dataInput = new DataInputStream(fileInput);
			int size = dataInput.available();
			if (size <= 0) throw new Exception("Invalid file size.");
			buffer = new byte[size];
			dataInput.readFully(buffer);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null) {
					Arrays.fill(buffer, (byte) 0);
				}
				if (fileInput != null) {
					fileInput.close();
				}
				if (dataInput != null) {
					dataInput.close();
				}
			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * 인증서 삭제 기능
	 */
	public static boolean deleteUserCert(String getDeleteCertPath) throws INIXSAFEException {
		IniSafeLog.debug("인증서 삭제 : " +getDeleteCertPath);

		// 디렉토리 객체 생성
		File deleteCertDir	= new File(getDeleteCertPath);
		File[] fileList = deleteCertDir.listFiles();

		if (fileList != null && fileList.length > 0) {
			for (File file : fileList) {
				File deleteFile	= new File(file.getAbsolutePath());
				if (deleteFile.delete()) {
					continue;
				} else {
					return false;
				}
			}
		}
		return deleteCertDir.delete();
	}

	/**
	 * 사설인증서 내보내기 V 1.0
	 *
	 * @param userCertPath
	 *            사용자 인증서 경로
	 * @param priKeyPath
	 *            사용자 개인키 경로
	 * @param authCode
	 *            사용자 AuthCode
	 * @param chainCode
	 *            사용자 ChainCode
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v10(String userCertPath,
			String priKeyPath, String authCode, String chainCode)
			throws Exception {
		byte[] kek = new byte[16];
		byte[] civ = new byte[16];

		INIMessageDigest md = new INIMessageDigest();
		System.arraycopy(md.doDigest(authCode.getBytes(), "SHA1"), 0,
				kek, 0, 16);
		System.arraycopy(md.doDigest(chainCode.getBytes(), "SHA1"), 0,
				civ, 0, 16);

		// User Certificate
		X509Certificate userCert = x509CertificateInfo
				.loadCertificateFromFile(userCertPath);
		String strBase64Cert = new String(Base64Util.encode(userCert
				.getEncoded()));
		strBase64Cert = "-----BEGIN CERTIFICATE-----\n" + strBase64Cert;
		strBase64Cert = strBase64Cert + "-----END CERTIFICATE-----\n";

		// Private Key
		FileInputStream fiKeyStore = new FileInputStream(priKeyPath);
		byte[] keyStore = new byte[fiKeyStore.available()];
		fiKeyStore.read(keyStore);
		fiKeyStore.close();

		String strBase64PriKey = new String(Base64Util.encode(keyStore));

		String data = strBase64PriKey + "||" + strBase64Cert;

		// DIGEST + SEED128
		byte[] toEncryptData = data.getBytes();

		byte[] encryptedData = new INICipher().Symmetric_encrypt(kek, civ,
				"SEED/CBC/PKCS5Padding", toEncryptData);
		String exportCert = new String(Base64Util.encode(encryptedData));

		return exportCert;
	}

	/**
	 * 사설인증서 내보내기 V 1.0
	 *
	 * @param userCertPath
	 *            사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath
	 *            사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param authCode
	 *            사용자 AuthCode
	 * @param chainCode
	 *            사용자 ChainCode
	 * @param priKeyPassword_override
	 *            개인키 패스워드
	 * @param authCode_override
	 *            내보낼 개인키를 암호화할 패스워드
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v10(String userCertPath,
			String priKeyPath, String authCode, String chainCode,
			String priKeyPassword_override, String authCode_override) throws Exception {
		byte[] kek = new byte[16];
		byte[] civ = new byte[16];

		INIMessageDigest md = new INIMessageDigest();
		System.arraycopy(md.doDigest(authCode.getBytes(), "SHA1"), 0,
				kek, 0, 16);
		System.arraycopy(md.doDigest(chainCode.getBytes(), "SHA1"), 0,
				civ, 0, 16);

		// User Certificate
		X509Certificate userCert = x509CertificateInfo
				.loadCertificateFromFile(userCertPath);
		String strBase64Cert = new String(Base64Util.encode(userCert
				.getEncoded()));
		strBase64Cert = "-----BEGIN CERTIFICATE-----\n" + strBase64Cert;
		strBase64Cert = strBase64Cert + "-----END CERTIFICATE-----\n";

		// Private Key
		// 암호화 된 버전 개인키 파일을 읽어와 복호화한다.
		PrivateKey privateKey = INIHandlerKeyPair.loadPrivateKey(priKeyPath,
				priKeyPassword_override);
		byte[] keyStore = INIHandlerKeyPair.getEncryptedPrivateKey(privateKey,
				authCode_override);

		String strBase64PriKey = new String(Base64Util.encode(keyStore));

		String data = strBase64PriKey + "||" + strBase64Cert;

		// DIGEST + SEED128
		byte[] toEncryptData = data.getBytes();

		byte[] encryptedData = new INICipher().Symmetric_encrypt(kek, civ,
				"SEED/CBC/PKCS5Padding", toEncryptData);

		String exportCert = new String(Base64Util.encode(encryptedData));

		return exportCert;
	}

	/**
	 * 사설인증서 내보내기 V 1.0
	 *
	 * @param userCertPath
	 *            사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath
	 *            사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param authCode
	 *            사용자 AuthCode
	 * @param chainCode
	 *            사용자 ChainCode
	 * @param priKeyPassword_override
	 *            개인키 패스워드
	 * @param authCode_override
	 *            내보낼 개인키를 암호화할 패스워드
	 * @param isEncryption
	 *            비밀번호의 키패드 암호화 여부
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v10(String userCertPath,
			String priKeyPath, String authCode, String chainCode,
			String priKeyPassword_override, String authCode_override,
			boolean isEncryption) throws Exception {
		String[] password = KeyPadCipher.decryptPair(priKeyPassword_override, authCode_override, isEncryption);
		return exportCertificate_v10(userCertPath, priKeyPath, authCode, chainCode, password[0], password[1]);
	}

	/**
	 * 사설인증서 내보내기 V 1.1
	 *
	 * @param userCertPath 사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath   사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param chainCode    사용자 ChainCode
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v11(String userCertPath, String priKeyPath, String chainCode) throws Exception {
		IniSafeLog.debug("<-- [CertUtil.exportCertificate_v11()");
		IniSafeLog.debug("- certPath : " + userCertPath);
		IniSafeLog.debug("- keyPath : " + priKeyPath);

		// 대칭키가 생성될 인수 준비
		INIMessageDigest md_hash = new INIMessageDigest();

		byte[] kek = new byte[16];
		byte[] civ = new byte[16];

		// KEK는 SHA1을 두번, CIV는 한번 적용한 값으로 생성
		byte[] md = md_hash.doDigest(chainCode.getBytes(), "SHA1");

		System.arraycopy(md_hash.doDigest(md, "SHA1"), 0, kek, 0, kek.length);
		System.arraycopy(md, 0, civ, 0, civ.length);

		// User Certificate
		X509Certificate userCert = x509CertificateInfo
				.loadCertificateFromFile(userCertPath);
		IniSafeLog.debug("- userCert: " + Hex.dumpHex(userCert.getEncoded()));

		String strBase64Cert = new String(Base64Util.encode(userCert
				.getEncoded()));
		strBase64Cert = "null" + "-----BEGIN CERTIFICATE-----\n" + strBase64Cert;
		strBase64Cert = strBase64Cert + "-----END CERTIFICATE-----\n";

		// Private Key
		FileInputStream fiKeyStore = new FileInputStream(priKeyPath);
		byte[] keyStore = new byte[fiKeyStore.available()];
		IniSafeLog.debug("- encryptedKey: " + Hex.dumpHex(keyStore));
		fiKeyStore.read(keyStore);
		fiKeyStore.close();

		String strBase64PriKey = new String(Base64Util.encode(keyStore));

		String data = strBase64PriKey + "||" + strBase64Cert;

		// DIGEST + SEED128
		byte[] toEncryptData = data.getBytes();

		byte[] encryptedData = new INICipher().Symmetric_encrypt(kek, civ,
				"SEED/CBC/PKCS5Padding", toEncryptData);
		String exportCert = new String(Base64Util.encode(encryptedData));

		IniSafeLog.debug("--> [CertUtil.exportCertificate_v11()");
		return exportCert;
	}

	/**
	 * 사설인증서 내보내기 V 1.1
	 *
	 * @param userCertPath                 사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath                   사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param chainCode                    사용자 ChainCode
	 * @param priKeyPassword_overrid       개인키 패스워드
	 * @param authCode_overrid_chainCode   내보낼 개인키를 암호화할 패스워드
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v11(String userCertPath, String priKeyPath, String chainCode, String priKeyPassword_overrid, String authCode_overrid_chainCode) throws Exception {
		return exportCertificate_v11(userCertPath, priKeyPath, chainCode, priKeyPassword_overrid.toCharArray(), authCode_overrid_chainCode.toCharArray());
	}

	/**
	 * 사설인증서 내보내기 V 1.1
	 *
	 * @param userCertPath                사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath                  사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param chainCode                   chainCode
	 * @param priKeyPassword_overrid      priKeyPassword
	 * @param authCode_overrid_chainCode  authCodeforChainCode
	 * @param keyPadCipherFlag            keyPadCipherFlag
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v11(String userCertPath, String priKeyPath, String chainCode, String priKeyPassword_overrid, String authCode_overrid_chainCode, int keyPadCipherFlag) throws Exception {
		char[] priKeyPassword_overrid_char = null;
		char[] authCode_overrid_chainCode_char = null;

		priKeyPassword_overrid_char = KeyPadCipher.decryptByMode(priKeyPassword_overrid.toCharArray(), keyPadCipherFlag);
		authCode_overrid_chainCode_char = KeyPadCipher.decryptByMode(authCode_overrid_chainCode.toCharArray(), keyPadCipherFlag);

		try {
			return exportCertificate_v11(userCertPath, priKeyPath, chainCode, priKeyPassword_overrid_char, authCode_overrid_chainCode_char);
		} finally {
			Arrays.fill(priKeyPassword_overrid_char, '\0');
			Arrays.fill(authCode_overrid_chainCode_char, '\0');
		}
	}

	/**
	 * 사설인증서 내보내기 V 1.1
	 *
	 * @param userCertPath                 사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath                   사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param chainCode                    사용자 ChainCode
	 * @param priKeyPassword_overrid       개인키 패스워드
	 * @param authCode_overrid_chainCode   내보낼 개인키를 암호화할 패스워드
	 * @param isEncryption                 키 패스 워드 암호화 유무
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v11(String userCertPath, String priKeyPath, String chainCode, String priKeyPassword_overrid, String authCode_overrid_chainCode, boolean isEncryption) throws Exception {
		String[] password = KeyPadCipher.decryptPair(priKeyPassword_overrid, authCode_overrid_chainCode, isEncryption);

		return exportCertificate_v11(userCertPath, priKeyPath, chainCode, password[0], password[1]);
	}

	/**
	 * 사설인증서 내보내기 V 1.1
	 *
	 * @param userCertPath                 사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath                   사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param chainCode                    사용자 ChainCode
	 * @param priKeyPassword_overrid       개인키 패스워드
	 * @param authCode_overrid_chainCode   내보낼 개인키를 암호화할 패스워드
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v11(String userCertPath, String priKeyPath, String chainCode, char[] priKeyPassword_overrid, char[] authCode_overrid_chainCode) throws Exception {
		IniSafeLog.debug("<-- [CertUtil.exportCertificate_v11()");
		IniSafeLog.debug("- certPath : " + userCertPath);
		IniSafeLog.debug("- keyPath : " + priKeyPath);

		// 대칭키가 생성될 인수 준비
		INIMessageDigest md_hash = new INIMessageDigest();

		byte[] kek = new byte[16];
		byte[] civ = new byte[16];

		// KEK는 SHA1을 두번, CIV는 한번 적용한 값으로 생성
		byte[] md = md_hash.doDigest(chainCode.getBytes(), "SHA1");

		System.arraycopy(md_hash.doDigest(md, "SHA1"), 0, kek, 0, kek.length);
		System.arraycopy(md, 0, civ, 0, civ.length);

		// User Certificate
		X509Certificate userCert = x509CertificateInfo.loadCertificateFromFile(userCertPath);
		String strBase64Cert = new String(Base64Util.encode(userCert.getEncoded()));
		strBase64Cert = "null" + "-----BEGIN CERTIFICATE-----\n" + strBase64Cert;
		strBase64Cert = strBase64Cert + "-----END CERTIFICATE-----\n";

		PrivateKey privateKey = INIHandlerKeyPair.loadPrivateKey(filePathToByteArray(priKeyPath), priKeyPassword_overrid);
		byte[] keyStore = INIHandlerKeyPair.getEncryptedPrivateKey(privateKey, authCode_overrid_chainCode);
		String strBase64PriKey = new String(Base64Util.encode(keyStore));

		String data = strBase64PriKey + "||" + strBase64Cert;

		// DIGEST + SEED128
		byte[] toEncryptData = data.getBytes();
		byte[] encryptedData = new INICipher().Symmetric_encrypt(kek, civ, "SEED/CBC/PKCS5Padding", toEncryptData);
		String exportCert = new String(Base64Util.encode(encryptedData));

		IniSafeLog.debug("--> [CertUtil.exportCertificate_v11()");

		return exportCert;
	}

	/**
	 * 사설인증서 내보내기 V 1.2 (PKCS#12 형식)
	 *
	 * @param userCertPath                 사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath                   사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPassword_overrid       개인키 패스워드
	 * @param authCode_overrid_chainCode   PKCS#12 패스워드
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v12(String[] userCertPath, String[] priKeyPath, String priKeyPassword_overrid, String authCode_overrid_chainCode) throws Exception {
		return exportCertificate_v12(userCertPath, priKeyPath, priKeyPassword_overrid.toCharArray(), authCode_overrid_chainCode.toCharArray());
	}

	/**
	 * 사설인증서 내보내기 V 1.2 (PKCS#12 형식)
	 *
	 * @param userCertPath                사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath                  사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPassword_overrid      priKeyPassword
	 * @param authCode_overrid_chainCode  authCodeforChainCode
	 * @param keyPadCipherFlag            keyPadCipherFlag
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v12(String[] userCertPath, String[] priKeyPath, String priKeyPassword_overrid, String authCode_overrid_chainCode, int keyPadCipherFlag) throws Exception {
		char[] priKeyPassword_overrid_char = null;
		char[] authCode_overrid_chainCode_char = null;

		priKeyPassword_overrid_char = KeyPadCipher.decryptByMode(priKeyPassword_overrid.toCharArray(), keyPadCipherFlag);
		authCode_overrid_chainCode_char = KeyPadCipher.decryptByMode(authCode_overrid_chainCode.toCharArray(), keyPadCipherFlag);

		try {
			return exportCertificate_v12(userCertPath, priKeyPath, priKeyPassword_overrid_char, authCode_overrid_chainCode_char);
		} finally {
			Arrays.fill(priKeyPassword_overrid_char, '\0');
			Arrays.fill(authCode_overrid_chainCode_char, '\0');
		}
	}

	/**
	 * 사설인증서 내보내기 V 1.2 (PKCS#12 형식)
	 *
	 * @param userCertPath                 사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath                   사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPassword_overrid       개인키 패스워드
	 * @param authCode_overrid_chainCode   PKCS#12 패스워드
	 * @param isEncryption                 키 패스 워드 암호화 유무
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	@Deprecated
	public static String exportCertificate_v12(String[] userCertPath, String[] priKeyPath, String priKeyPassword_overrid, String authCode_overrid_chainCode,boolean isEncryption) throws Exception {
		String[] password = KeyPadCipher.decryptPair(priKeyPassword_overrid, authCode_overrid_chainCode, isEncryption);

		return exportCertificate_v12(userCertPath, priKeyPath, password[0], password[1]);
	}

	/**
	 * 사설인증서 내보내기 V 1.2 (PKCS#12 형식)
	 *
	 * @param userCertPath                 사용자 인증서 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPath                   사용자 개인키 전체 경로 (디렉토리 경로가 아님)
	 * @param priKeyPassword_overrid       개인키 패스워드
	 * @param authCode_overrid_chainCode   PKCS#12 패스워드
	 * @return Export된 사설 인증서
	 * @throws Exception
	 */
	public static String exportCertificate_v12(String[] userCertPath, String[] priKeyPath, char[] priKeyPassword_overrid, char[] authCode_overrid_chainCode) throws Exception {
		IniSafeLog.debug("<-- [CertUtil.exportCertificate_v12()");
		IniSafeLog.debug("- certPath : " + Arrays.toString(userCertPath));
		IniSafeLog.debug("- keyPath : " + Arrays.toString(priKeyPath));

		Certificate[] userCert = new Certificate[userCertPath.length];
		PrivateKey[] privateKey = new PrivateKey[userCertPath.length];

		for (int i = 0; i < userCertPath.length; i++) {
			// User Certificate
			userCert[i] = x509CertificateInfo.loadCertificateFromFile(userCertPath[i]);
			IniSafeLog.debug("- userCert[" + i + "]: " + Hex.dumpHex(userCert[i].getEncoded()));

			// 개인키 파일을 읽어와 복호화한다.
			byte[] filePath = filePathToByteArray(priKeyPath[i]);
			privateKey[i] = INIHandlerKeyPair.loadPrivateKey(
					getDecryptedPrivateKey(ContextManager.getContext(), priKeyPath[i], filePath, null), priKeyPassword_overrid);
		}
		byte[] pkcs12 = INIHandlerKeyPair.savePKCS12(userCert, privateKey, authCode_overrid_chainCode);

		String exportCert = new String(Base64Util.encode(pkcs12));

		IniSafeLog.debug("- result length : " + exportCert.length());
		IniSafeLog.debug("--> [CertUtil.exportCertificate_v12()");
		return exportCert;
	}

	public static String truncateAfterLastParen(String str){
		try {
			int idx	= str.lastIndexOf(")");
			if(idx != -1) {
				str	= str.substring(0, idx+1);
			}
		}catch (Exception e) {}
		return str;
	}

	public static boolean checkPassword(byte[] filebyte, char[] password) {
		Objects.requireNonNull(filebyte, "개인키 파일 오류");

		try {
			INIHandlerKeyPair.loadPrivateKey(filebyte, password);
			return true;
		} catch (Exception nf) {
			// 다른 형식의 개인키로 다시 시도
			try {
				INIHandlerKeyPair.loadUserPrivateKey(filebyte, password);
				return true;
			} catch (Exception e) {
				IniSafeLog.error(nf.toString(), nf);
				return false;
			}
		}
	}

	/**
	 * 키패드 암호화를 해제한 비밀번호로 개인키 파일의 비밀번호를 확인
	 * @param context 내부 저장소 개인키의 키스토어 복호화에 사용
	 * @param keyPadCipherFlag password의 암호화상태
	 */
	public static boolean checkPassword(Context context, String filePath, char[] password, int keyPadCipherFlag) throws INIXSAFEException {
		char[] priKeyPassword = null;

		try {
			priKeyPassword = KeyPadCipher.decryptByMode(password, keyPadCipherFlag);

			if(CertUtil.checkPassword(CertUtil.getDecryptedPrivateKey(context, filePath, CertUtil.filePathToByteArray(filePath), null), priKeyPassword)) {
				return true;
			}

		} catch(NullPointerException ne) {
			IniSafeLog.error( ne.toString() );
			throw new INIXSAFEException( ne.toString(), "2006" );
		} catch(FileNotFoundException ne) {
			IniSafeLog.error( ne.toString() );
			throw new INIXSAFEException( ne.toString(), "2003" );
		} catch(Exception e) {
		} finally {
			if (priKeyPassword != null) {
				Arrays.fill(priKeyPassword, '\0');
			}
		}

		return false;
	}

	@Deprecated
	public static boolean checkPassword(String filePath, String password) {

		boolean result = false;
		try {
			//Context 값을 받지 않기 때문에 연결된 Context를 가져옴.
			result = checkPassword(ContextManager.getContext(), filePath, password.toCharArray(), 0);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 패스워드 검증
	 *
	 * @param filePath       개인키 경로
	 * @param password       비밀번호
	 * @param keyPadCipherFlag  키패드 암호화 모드
	 * @return 패스워드 검증 여부
	 */
	@Deprecated
	public static boolean checkPassword(String filePath, String password, int keyPadCipherFlag) throws Exception {
		return checkPassword(filePath, password.toCharArray(), keyPadCipherFlag);
	}

	@Deprecated
	public static boolean checkPassword(String filePath, String password, boolean isEncryption) throws INIXSAFEException {
		return checkPassword(filePath, KeyPadCipher.decryptString(password, isEncryption));
	}

	public static boolean checkPassword(String filePath, char[] password) throws Exception {
		return checkPassword(filePath, password, 0);
	}

	public static boolean checkPassword(String filePath, char[] password, int keyPadCipherFlag) throws Exception {
		//Context 값을 받지 않기 때문에 연결된 Context를 가져옴.
		return checkPassword(ContextManager.getContext(), filePath, password, keyPadCipherFlag);
	}

	public static boolean changePassword(Context context, CertInfo certInfo, char[] oldPasswd, char[] newPasswd) {
		try {
			byte[] filebyte = null;

			filebyte = CertUtil.filePathToByteArray(certInfo.priPath);

			byte[] privateKey = CertUtil.getDecryptedPrivateKey(context, certInfo.priPath, filebyte, null);
			privateKey = INIHandlerKeyPair.doPrivateKeyChangePassword(privateKey, oldPasswd, newPasswd);

			byte protectedKey[] = CertUtil.protectWithKeyStore(context, certInfo.priPath, privateKey);

			byte[] buf = new byte[512];
			ByteArrayInputStream bis = new ByteArrayInputStream(protectedKey);

			File file =new File(certInfo.priPath);

			IniSafeLog.debug("비밀번호 변경할 개인키 경로: "+file.getAbsolutePath());

			file.createNewFile();

			OutputStream os = new FileOutputStream(file);
			try {
				int read = -1;
				while((read = bis.read(buf)) != -1) {
					os.write(buf, 0, read);
					os.flush();
				}
			} finally {
				os.close();
			}
		} catch (Exception e) {
			IniSafeLog.error( e.toString(), e);
			return false;
		}

		return true;
	}

	@Deprecated
	public static boolean changePassword(String filePath, String oldPasswd, String newPasswd) {
		return changePassword(filePath, oldPasswd.toCharArray(), newPasswd.toCharArray());
	}

	/**
	 * 패스워드 변경
	 *
	 * @param filePath       개인키 경로
	 * @param oldPasswd      현재 비밀번호
	 * @param newPasswd      새 비밀번호
	 * @param keyPadCipherFlag  키패드 암호화 모드
	 * @return false : 변경 실패
	 */
	@Deprecated
	public static boolean changePassword( String filePath, String oldPasswd, String newPasswd, int keyPadCipherFlag ) throws Exception {
		char[] oldPasswd_char = null;
		char[] newPasswd_char = null;
		boolean result = false;

		oldPasswd_char = KeyPadCipher.decryptByMode(oldPasswd.toCharArray(), keyPadCipherFlag);
		newPasswd_char = KeyPadCipher.decryptByMode(newPasswd.toCharArray(), keyPadCipherFlag);

		result = changePassword(filePath, oldPasswd_char, newPasswd_char);

		Arrays.fill(oldPasswd_char, '\0');
		Arrays.fill(newPasswd_char, '\0');

		return result;
	}

	@Deprecated
	public static boolean changePassword(String filePath, String oldPasswd, String newPasswd, boolean isEncryption) throws Exception {
		String[] password = KeyPadCipher.decryptPair(oldPasswd, newPasswd, isEncryption);

		return changePassword(filePath, password[0], password[1]);
	}

	/**
	 * 패스워드 변경
	 *
	 * @param filePath       개인키 경로
	 * @param oldPasswd      현재 비밀번호
	 * @param newPasswd      새 비밀번호
	 * @return false : 변경 실패
	 */
	public static boolean changePassword(String filePath, char[] oldPasswd, char[] newPasswd) {
		boolean result	= false;

		try {
			byte[] retData = INIHandlerKeyPair.doPrivateKeyChangePassword(CertUtil.filePathToByteArray(filePath), oldPasswd, newPasswd);

			byte[] buf = new byte[512];
			ByteArrayInputStream bis = new ByteArrayInputStream(retData);

			File file =new File(filePath);

			IniSafeLog.debug("비밀번호 변경할 개인키 경로: "+file.getAbsolutePath());

			file.createNewFile();

			OutputStream os = new FileOutputStream(file);
			try {
				int read = -1;
				while((read = bis.read(buf)) != -1) {
					os.write(buf, 0, read);
					os.flush();
				}
			} finally {
				os.close();
			}

			result = true;
		} catch (Exception e) {
			IniSafeLog.error( e.toString(), e);
		}

		return result;
	}

	/**
	 * 인증서 비밀번호 변경 기능
	 * - 키패드로 암호화된 비밀번호를 decryptByMode 로 복호화 후 변경.
	 */
	public static boolean changePassword(String filePath, char[] oldPasswd, char[] newPasswd, int keyPadCipherFlag)
			throws Exception {
		char[] oldDecPw = KeyPadCipher.decryptByMode(oldPasswd, keyPadCipherFlag);
		char[] newDecPw = KeyPadCipher.decryptByMode(newPasswd, keyPadCipherFlag);

		boolean result = changePassword(filePath, oldDecPw, newDecPw);
		Arrays.fill(oldDecPw, '\0');
		Arrays.fill(newDecPw, '\0');
		return result;
	}

	@Deprecated
	public static boolean checkVID(String certPath, String privateKeyPath, String vid, String privateKeyPassword, boolean isKeypadExct) throws Exception {
		return checkVID(certPath, privateKeyPath, vid, KeyPadCipher.decryptString(privateKeyPassword, isKeypadExct));
	}
	
	/**
	 * 본인 VID인지 체크
	 * 
	 * @param userCertPath 		사용자 인증서 경로
	 * @param priKeyPath		개인키 경로
	 * @param vidPassword		vidPassword
	 * @param priKeyPassword	개인키 비밀번호
	 * @return 입력한 인증서의 패스워드와 VID키 패스워드로 맞는지 체크
	 * @throws Exception
	*/
	public static boolean checkVID(String userCertPath, String priKeyPath, char[] vidPassword, char[] priKeyPassword) throws Exception {		
	
		boolean result = false;
		x509CertificateInfo x509Info = new x509CertificateInfo();

		// 사용자 인증서 로드
		X509Certificate x509cert = getCertificate(userCertPath);

		// 개인키 로드
		Objects.requireNonNull(priKeyPath, "개인키 파일 Path 오류");
		byte[] privateKey = filePathToByteArray(priKeyPath);
		result = x509Info.checkVID(x509cert, vidPassword, INIHandlerKeyPair.getVIDRandom(
				getDecryptedPrivateKey(ContextManager.getContext(), priKeyPath, privateKey, null), priKeyPassword));
		
		return result;
	}
	
	/**
	 * 본인 VID인지 체크
	*/
	@Deprecated
	public static boolean checkVID(String userCertPath, String priKeyPath, String vidPassword, String priKeyPassword) throws Exception {
		boolean result = false;
		x509CertificateInfo x509Info = new x509CertificateInfo();

		// 사용자 인증서 로드
		X509Certificate x509cert = getCertificate(userCertPath);

		// 개인키 로드
		Objects.requireNonNull(priKeyPath, "개인키 파일 Path 오류");

		result = x509Info.checkVID(x509cert, vidPassword, INIHandlerKeyPair.getVIDRandom(priKeyPath, priKeyPassword));

		return result;
	}

}
