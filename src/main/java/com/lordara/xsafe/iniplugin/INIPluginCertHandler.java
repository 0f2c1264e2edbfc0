/*
 * Requests, renews and reissues user certificates over CMP through CA-specific adapters chosen by
 * an integer caType, and offers local private-key utilities: password change and check, PKCS#12
 * load and save, PKCS#10 request generation and a per-OS base folder. Most overloads only adapt
 * the password argument: String forms call toCharArray, useKeyPad forms go through
 * KeyPadCipher.decryptOptional, and hostKeyType forms go through KeyPadCipher.decryptByMode and
 * zero the decrypted array in a finally block once the inner call returns. Most of them funnel
 * into three dispatchers, IssueCertificate with a PKICMPAdapter, updateCertificateByCa and
 * reIssueCertificateByCa, which throw for an unsupported caType and otherwise call one per-CA
 * worker. Each worker runs its adapter's request sequence, copies the returned certificate and
 * encrypted key bytes into a CMPResult, and reports failures from that sequence through the
 * result's success flag instead of throwing.
 */
package com.lordara.xsafe.iniplugin;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.wrapper.asn1.AlgorithmID;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.pki.pkcs10.CertificationRequest;
import com.lordara.pki.util.Base64Util;
import com.lordara.pki.util.Hex;
import com.lordara.pkix.cmp.client.CMPException;
import com.lordara.pkix.cmp.client.PKICMP;
import com.lordara.pkix.cmp.client.PKICMPAdapter;
import com.lordara.pkix.cmp.client.PKICMP_SignGate;
import com.lordara.pkix.cmp.client.PKICMP_SignKorea;
import com.lordara.pkix.cmp.client.PKICMP_YesSign;
import com.lordara.pkix.cmp.client.util.URI;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.rsa.RSAKeyPairGenerator;
import com.lordara.xsafe.cert.CertUtil;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.INIXSAFEProtocolException;
import com.lordara.xsafe.cert.KeyPadCipher;
import com.lordara.xsafe.util.ContextManager;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * An instance keeps only keyEntryAlias and keyEntryPass as state, and the issue workers read both
 * on every call, so changing them through the setters on a shared instance changes the key-store
 * entry that later issue calls use.
 */
public class INIPluginCertHandler {
	/**
	 * The caType values run from 1 to 6 and are used as caName[caType - 1] throughout, so these
	 * numbers and the order of caName must stay in step; for example INIPASS (6) selects
	 * caName[5], the last entry.
	 */
	public static final int YESSIGN = 1;
	public static final int CORSSCERT = 2;
	public static final int SIGNKOREA = 3;
	public static final int INITECHCA = 4;
	public static final int SIGNGATE = 5;
	public static final int INIPASS = 6;

	public static final String certFileName = "signCert.der";
	public static final String certKeyFileName = "signPri.key";

	/**
	 * Alias that the issue workers pass to requestIR or requestKRR and then to getUserCert and the
	 * key getters, so the certificate and keys are read back from the same adapter entry. The
	 * update workers pass the literal "User" instead of this field.
	 */
	public String keyEntryAlias = "User";
	/**
	 * Password of the adapter's key-store entry, passed beside the alias to the request and
	 * key-getter calls; it is separate from certType, which is the password the exported private
	 * key is encrypted under.
	 */
	public String keyEntryPass = "user0909";

	public final static String caList[] = { "KISA", "yessign", "CrossCert", "KICA",
			"NCASign", "SignKorea", "TradeSign", "INIPASS" };
	/**
	 * getBaseFolder tests these by index 0 to 3, in this order, against the upper-cased os.name.
	 */
	public final static String osNameList[] = { "WINDOWS", "MAC", "LINUX", "UNIX" };

	/**
	 * Holds the CA names sent to requestGetCACert, requestIR and initKeyStore; entry i belongs to
	 * caType i + 1, so a caType outside 1..6 throws ArrayIndexOutOfBoundsException wherever it is
	 * indexed.
	 */
	public final static String caName[] = { "yessignCA", "crossCert",
			"signKorea", "LordaraCA", "signgateCA", "inipassCA" };

	/**
	 * The Windows folder is used as an absolute path, while the macOS and Linux values are
	 * appended to the user.home property in getBaseFolder.
	 */
	public static final String windowBaseCertDir = "C:/Program Files/NPKI";
	public static final String macBaseCertDir = "/Library/Preferences/NPKI";
	public static final String linuxBaseCertDir = "/NPKI";

	/**
	 * @deprecated see
	 *             {@link #IssueCertificate(String, int, String, String, char[], int)}
	 */
	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType) throws Exception {
		// The deprecated String overloads only turn the password into a char[] with toCharArray
		// and forward to the matching char[] overload with every other argument unchanged.
		return IssueCertificate(host, port, crlHost, crlPort,
				certType.toCharArray(), caType);
	}

	/**
	 * @deprecated see
	 *             {@link #IssueCertificate(String, int, String, String, char[], int, int)}
	 */
	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType, int hostKeyType)
			throws Exception {
		return IssueCertificate(host, port, crlHost, crlPort,
				certType.toCharArray(), caType, hostKeyType);
	}

	/**
	 * @deprecated see
	 *             {@link #IssueCertificate(String, int, String, String, char[], int, String)}
	 */
	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType, String keyFilePath)
			throws Exception {
		return IssueCertificate(host, port, crlHost, crlPort,
				certType.toCharArray(), caType, keyFilePath);
	}

	/**
	 * @deprecated see
	 *             {@link #IssueCertificate(String, int, String, String, char[], int, String, int)}
	 */
	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType, String keyFilePath,
			int hostKeyType) throws Exception {
		return IssueCertificate(host, port, crlHost, crlPort,
				certType.toCharArray(), caType, keyFilePath, hostKeyType);
	}

	/**
	 * @see #IssueCertificate(String, int, String, String, char[], int, String)
	 */
	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType, String keyFilePath,
			boolean useKeyPad) throws Exception {
		// The password first passes through KeyPadCipher.decryptOptional with the useKeyPad flag,
		// and the resulting String is then forwarded to the char[] overload that takes
		// keyFilePath.
		return IssueCertificate(host, port, crlHost, crlPort, KeyPadCipher
				.decryptOptional(certType, useKeyPad).toCharArray(), caType,
				keyFilePath);
	}

	/**
	 * KeyPad is being used, if useKeyPad is true.
	 */
	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType, boolean useKeyPad)
			throws Exception {
		// Same as the overload above but without keyFilePath, so it reaches the six-argument
		// char[] overload and from there the dispatcher with a null adapter.
		return IssueCertificate(host, port, crlHost, crlPort, KeyPadCipher
				.decryptOptional(certType, useKeyPad).toCharArray(), caType);
	}

	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, char[] certType, int caType) throws Exception {
		// The literal null binds to the String keyFilePath overload, because the other
		// seven-argument char[] overload takes an int hostKeyType, which cannot be null.
		return IssueCertificate(host, port, crlHost, crlPort, certType, caType,
				null);
	}

	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, char[] certType, int caType, int hostKeyType)
			throws Exception {
		// Here null is the keyFilePath, and hostKeyType selects the overload that decrypts the
		// password by mode before issuing.
		return IssueCertificate(host, port, crlHost, crlPort, certType, caType,
				null, hostKeyType);
	}

	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, char[] certType, int caType, String keyFilePath)
			throws Exception {
		// With eight arguments the null can only bind to the PKICMPAdapter overload, since its
		// sibling takes an int there; so this path reaches the dispatcher with no adapter.
		return IssueCertificate(host, port, crlHost, crlPort, certType, caType,
				keyFilePath, null);
	}

	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, char[] certType, int caType, String keyFilePath,
			int hostKeyType) throws Exception {
		char[] c_certType = null;
		try {
			// If decryptByMode throws, c_certType stays null and the finally block has nothing to
			// clear; otherwise the decrypted array is zeroed only after the whole issue call has
			// returned or thrown.
			c_certType = KeyPadCipher.decryptByMode(certType, hostKeyType);
			return IssueCertificate(host, port, crlHost, crlPort, c_certType,
					caType, keyFilePath);
		} finally {
			// clear the password
			if (c_certType != null)
				Arrays.fill(c_certType, '\0');
		}
	}

	public CMPResult IssueCertificate(String host, int port, String crlHost,
			String crlPort, char[] certType, int caType, String keyFilePath,
			PKICMPAdapter adapter) throws Exception {
		// Chooses the worker by caType: YESSIGN is the only case that forwards the adapter;
		// INIPASS and CORSSCERT use the YesSign worker through its six-argument form, which passes
		// a null adapter; SIGNKOREA and SIGNGATE have their own workers, SIGNGATE without key
		// recovery; any other value throws. Example: caType 3 issues through PKICMP_SignKorea.
		CMPResult cmpResult = null;

		// YesSign
		if (caType == YESSIGN) {
			cmpResult = issueYesSignCertificate(host, port, crlHost, crlPort,
					certType, caType, adapter);
		}
		else if (caType == INIPASS
				|| caType == CORSSCERT) {
			cmpResult = issueYesSignCertificate(host, port, crlHost, crlPort,
					certType, caType);
		} else if (caType == SIGNKOREA) {
			cmpResult = IssueCertificate_SignKorea(host, port, crlHost,
					crlPort, certType, caType);
		} else if (caType == SIGNGATE) {
			cmpResult = IssueCertificate_SignGate(host, port, crlHost, crlPort,
					certType, caType, false);
		} else {
			// caName is indexed with caType - 1, so INITECHCA (4) shows "LordaraCA" in the
			// message. Values outside 1..6 throw ArrayIndexOutOfBoundsException here before the
			// message is built.
			throw new Exception("지원하지 않는 CA 입니다. (CA: " + caName[caType - 1]
					+ ")");
		}
		// Only reached after one of the supported branches, so the returned result is never null;
		// the workers report request failures inside it rather than by throwing.
		return cmpResult;
	}

	@Deprecated
	public CMPResult IssueCertificate_Lordara(String host, int port,
			String crlHost, String crlPort, String certType, String cmpUrlPath,
			int caType) {
		// Deprecated String form for the Lordara path; it forwards to the char[] overload
		// unchanged.
		return IssueCertificate_Lordara(host, port, crlHost, crlPort,
				certType.toCharArray(), cmpUrlPath, caType);
	}

	/**
	 * @deprecated Use an optional argument useKeyPad instead of <code>hostKeyType</code>
	 * @see #IssueCertificate_Lordara(String, int, String, String, String, String, int, boolean)
	 */
	public CMPResult IssueCertificate_Lordara(String host, int port,
			String crlHost, String crlPort, String certType, String cmpUrlPath,
			int caType, int hostKeyType) throws INIXSAFEException {
		return IssueCertificate_Lordara(host, port, crlHost, crlPort,
				certType.toCharArray(), cmpUrlPath, caType, hostKeyType);
	}

	/**
	 * @see #IssueCertificate_Lordara(String, int, String, String, char[], String, int)
	 */
	public CMPResult IssueCertificate_Lordara(String host, int port,
			String crlHost, String crlPort, String certType, String cmpUrlPath,
			int caType, boolean useKeyPad) throws INIXSAFEException {
		return IssueCertificate_Lordara(host, port, crlHost, crlPort,
				KeyPadCipher.decryptOptional(certType, useKeyPad)
						.toCharArray(), cmpUrlPath, caType);
	}

	/**
	 * @param certType is a private key password
	 */
	public CMPResult IssueCertificate_Lordara(String host, int port,
			String crlHost, String crlPort, char[] certType, String cmpUrlPath,
			int caType) {

		// must call for init
		LordaraProvider.addAsProvider();
		LordaraProvider.changeMode();

		// Unlike the other workers, this path has no CMPException branch, so a failure carries
		// only the exception's toString text and no error, class or method codes.
		CMPResult result = new CMPResult();

		try {
			String cmpUrlPrefix = "http://";
			String cmpUrlSuffix = host + ":" + port + "/" + cmpUrlPath;
			String cmpUrl = cmpUrlPrefix + cmpUrlSuffix;

			// Lordara_CMP
			URI uri = new URI(cmpUrl);
			PKICMP icmp = new PKICMP(2, uri);
			// Sends the initial request under the instance alias and entry password with the
			// literal CA label; crlHost, crlPort and caType are passed through and caName is not
			// consulted, so any caType reaches the adapter here.
			icmp.requestIR(this.keyEntryAlias, this.keyEntryPass, "LORDARA_CA",
					crlHost, crlPort, caType);

			// GetUserCert
			byte[] bCert = null;
			// The issued certificate is read back by the same alias that requestIR used, so both
			// calls must see the same keyEntryAlias value.
			bCert = icmp.getUserCert(this.keyEntryAlias);
			result.setUserCert(bCert);
			IniSafeLog.debug("userCert: " + Arrays.toString(bCert));

			// GetEncUserPrivateKey
			byte[] encOldPrivatekey = null;
			// The entry password opens the stored key, and certType is the password under which
			// the returned private key bytes are encrypted.
			encOldPrivatekey = icmp.getEncUserPrivateKey(this.keyEntryAlias,
					this.keyEntryPass, certType);
			result.setEncPrivateKey(encOldPrivatekey);

			IniSafeLog.debug("인증서 발급에 성공하였습니다.");
			result.setSuccess(true);
		} catch (Exception e) {
			// Every exception, including those from URI construction, is turned into a failed
			// result, so callers must check the success flag rather than catch.
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}

		return result;
	}

	public CMPResult IssueCertificate_Lordara(String host, int port,
			String crlHost, String crlPort, char[] certType, String cmpUrlPath,
			int caType, int hostKeyType) throws INIXSAFEException {
		char[] c_certType = null;
		try {
			// Decrypts the password by mode, issues with the plain copy, and zeroes that copy in
			// finally whether the issue succeeds or throws.
			c_certType = KeyPadCipher.decryptByMode(certType, hostKeyType);
			return IssueCertificate_Lordara(host, port, crlHost, crlPort,
					c_certType, cmpUrlPath, caType);
		} finally {
			// clear the password
			if (c_certType != null)
				Arrays.fill(c_certType, '\0');
		}
	}

	/**
	 * @deprecated
	 * @see
	 *      #IssueCertificate_SignGate(String, int, String, String, char[], int, boolean)
	 */
	public CMPResult IssueCertificate_SignGate(String host, int port,
			String crlHost, String crlPort, String certType, int caType,
			boolean isKrr) {
		// Deprecated String form; the isKrr flag is forwarded unchanged.
		return IssueCertificate_SignGate(host, port, crlHost, crlPort,
				certType.toCharArray(), caType, isKrr);
	}

	/**
	 * @param isKrr <code>true</code> to issue a certificate with a key recovery
	 * @param certType is a private key password
	 */
	public CMPResult IssueCertificate_SignGate(String host, int port,
			String crlHost, String crlPort, char[] certType, int caType,
			boolean isKrr) {
		IniSafeLog.debug("<-- [IssueCertificate_SignGate()]");
		// Order of adapter calls: fetch the CA certificate, send either a key-recovery or an
		// initial request, then read back the signing certificate, the key-management certificate
		// and both encrypted private keys from the alias given in the request.
		CMPResult result = new CMPResult();

		try {
			String cmpUrlPrefix = "cmp://";
			String cmpUrlSuffix = host + ":" + port;
			String cmpUrl = cmpUrlPrefix + cmpUrlSuffix;

			// Create CMP Adapter
			URI uri = new URI(cmpUrl);
			PKICMP_SignGate signgateAdapter = new PKICMP_SignGate(1, uri);

			// Get CA Certificate
			signgateAdapter.requestGetCACert(
					INIPluginCertHandler.caName[caType - 1], crlHost, crlPort);

			// The same reference number literal is used by all CMP workers, but this worker passes
			// authCode 2 where the SignKorea and YesSign workers pass 1.
			String refNum = "1234561234567";
			int authCode = 2;

			// Request Certificate and KeyManager Certificate
			if (isKrr) {
				// reIssueCertificateByCa calls this worker with isKrr true and so takes this
				// branch, while the IssueCertificate dispatcher passes false and takes requestIR.
				signgateAdapter.requestKRR(this.keyEntryAlias, keyEntryPass,
						refNum, INIPluginCertHandler.caName[caType - 1],
						crlHost, crlPort, authCode);
			} else {
				signgateAdapter.requestIR(this.keyEntryAlias, this.keyEntryPass,
						refNum, INIPluginCertHandler.caName[caType - 1],
						crlHost, crlPort, authCode);
			}

			// Get SignCert and Key PrivateKey
			byte[] userCert = signgateAdapter.getUserCert(this.keyEntryAlias);
			// The signing certificate goes to userCert and is logged as a hex dump.
			result.setUserCert(userCert);
			IniSafeLog.debug("- userCert: " + Hex.dumpHex(userCert));

			byte[] encUserEncCert = signgateAdapter
					.getUserEncCert(this.keyEntryAlias);
			// The key-management certificate is stored in the separate userKmCert slot of the
			// result.
			result.setUserKmCert(encUserEncCert);
			IniSafeLog.debug("- userEncCert: " + Hex.dumpHex(encUserEncCert));

			// GetSignCert and KeyPrivateKey
			byte[] encPrivatekey = signgateAdapter.getEncUserPrivateKey(
					this.keyEntryAlias, this.keyEntryPass, certType);
			IniSafeLog.debug("- encryptedKey: " + Hex.dumpHex(encPrivatekey));
			// The signing private key is returned encrypted under certType and stored as
			// encPrivateKey.
			result.setEncPrivateKey(encPrivatekey);

			byte[] encUserEncPrivatekey = signgateAdapter
					.getEncUserEncPrivateKey(this.keyEntryAlias,
							this.keyEntryPass, certType);
			IniSafeLog.debug("- encryptedEncKey: "
					+ Hex.dumpHex(encUserEncPrivatekey));
			// The key-management private key is encrypted under the same certType and stored in
			// the separate kmEncPrivateKey slot.
			result.setKmEncPrivateKey(encUserEncPrivatekey);

			IniSafeLog.debug("인증서 발급에 성공하였습니다.");
			result.setSuccess(true);
			IniSafeLog.debug("--> IssueCertificate_SignGate");
		} catch (CMPException e) {
			// CMPException is caught first so its guide message and its error, class and method
			// codes reach the result; any other exception falls to the generic branch with only
			// its toString text.
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * @deprecated see
	 *             {@link #IssueCertificate_SignKorea(String, int, String, String, char[], int)}
	 */
	public CMPResult IssueCertificate_SignKorea(String host, int port,
			String crlHost, String crlPort, String certType, int caType) {
		return IssueCertificate_SignKorea(host, port, crlHost, crlPort,
				certType.toCharArray(), caType);
	}

	/**
	 * @param certType is a private key password
	 */
	public CMPResult IssueCertificate_SignKorea(String host, int port,
			String crlHost, String crlPort, char[] certType, int caType) {
		IniSafeLog.debug("<-- [IssueCertificate_SignKorea()]");
		// Same sequence as the SignGate issue worker minus the key-management certificate and key:
		// fetch the CA certificate, send requestIR, then read back the certificate and one
		// encrypted private key.
		CMPResult result = new CMPResult();

		try {
			String cmpUrlPrefix = "cmp://";
			String cmpUrlSuffix = host + ":" + port;
			String cmpUrl = cmpUrlPrefix + cmpUrlSuffix;

			// Create CMP Adapter
			URI uri = new URI(cmpUrl);
			PKICMP_SignKorea adapter = new PKICMP_SignKorea(1, uri);

			// Get CA Certificate
			adapter.requestGetCACert(INIPluginCertHandler.caName[caType - 1],
					crlHost, crlPort);

			// Request Certificate and KeyManager Certificate
			String refNum = "1234561234567";
			int authCode = 1;
			// caName[caType - 1] is sent both here and in requestGetCACert above, so caType must
			// lie in 1..6 or the catch block turns the index error into a failed result.
			adapter.requestIR(this.keyEntryAlias, this.keyEntryPass, refNum,
					INIPluginCertHandler.caName[caType - 1], crlHost, crlPort,
					authCode);

			// Get SignCert and Key PrivateKey
			byte[] userCert = adapter.getUserCert(this.keyEntryAlias);
			// The certificate bytes are stored before the private key is fetched, so a later
			// failure still leaves userCert set in a result whose success flag is false.
			result.setUserCert(userCert);
			IniSafeLog.debug("- userCert: " + Hex.dumpHex(userCert));

			// GetSignCert and KeyPrivateKey
			byte[] encPrivatekey = adapter.getEncUserPrivateKey(
					this.keyEntryAlias, this.keyEntryPass, certType);
			IniSafeLog.debug("- encryptedKey: " + Hex.dumpHex(encPrivatekey));
			result.setEncPrivateKey(encPrivatekey);

			IniSafeLog.debug("인증서 발급에 성공하였습니다.");
			result.setSuccess(true);
			IniSafeLog.debug("--> IssueCertificate_SignKorea");
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * @deprecated see
	 *             {@link #issueYesSignCertificate(String, int, String, String, char[], int, PKICMPAdapter)}
	 */
	public CMPResult IssueCertificate_YesSign(String host, int port,
			String crlHost, String crlPort, String certType, int caType) {
		// Calls the YesSign worker directly, bypassing the dispatcher, so caType is not checked
		// against YESSIGN and only selects the caName entry sent to the PKICMP_YesSign adapter.
		return issueYesSignCertificate(host, port, crlHost, crlPort,
				certType.toCharArray(), caType, null);
	}

	/**
	 * @deprecated see
	 *             {@link #issueYesSignCertificate(String, int, String, String, char[], int)}
	 */
	public CMPResult IssueCertificate_YesSign(String host, int port,
			String crlHost, String crlPort, String certType, int caType,
			boolean useKeyPad) throws INIXSAFEException {
		// Decrypts the password with decryptOptional and reaches the six-argument YesSign worker,
		// which passes a null adapter.
		return issueYesSignCertificate(host, port, crlHost, crlPort,
				KeyPadCipher.decryptOptional(certType, useKeyPad)
						.toCharArray(), caType);
	}

	public CMPResult ReIssueCertificate(int i_caType, String host, int port,
			String id, String password, PKICMPAdapter adapter) throws Exception {

		// The id and password arguments land in the crlHost and crlPort parameters of
		// reIssueCertificateByCa, and certType is null. Traced for YESSIGN:
		// reIssueCertificateByCa, then IssueCertificate with this adapter, then
		// issueYesSignCertificate, which skips the encrypted private key because certType is null.
		return reIssueCertificateByCa(host, port, id, password, null, i_caType,
				adapter);
	}

	/**
	 * @deprecated see
	 *             {@link #ReIssueCertificate(String, int, String, String, char[], int)}
	 */
	public CMPResult ReIssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType) throws Exception {
		// Deprecated String form; forwards to the char[] reissue overload.
		return ReIssueCertificate(host, port, crlHost, crlPort,
				certType.toCharArray(), caType);
	}

	/**
	 * @deprecated see
	 *             {@link #ReIssueCertificate(String, int, String, String, char[], int, int)}
	 */
	public CMPResult ReIssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType, int hostKeyType)
			throws Exception {
		return ReIssueCertificate(host, port, crlHost, crlPort,
				certType.toCharArray(), caType, hostKeyType);
	}

	/**
	 * @deprecated see
	 *             {@link #ReIssueCertificate(String, int, String, String, char[], int)}
	 */
	public CMPResult ReIssueCertificate(String host, int port, String crlHost,
			String crlPort, String certType, int caType, boolean useKeyPad)
			throws Exception {
		// decryptOptional is applied to the password before reissuing.
		return ReIssueCertificate(host, port, crlHost, crlPort, KeyPadCipher
				.decryptOptional(certType, useKeyPad).toCharArray(), caType);
	}

	/**
	 * @param certType is a current private key password
	 */
	public CMPResult ReIssueCertificate(String host, int port, String crlHost,
			String crlPort, char[] certType, int caType) throws Exception {
		// Reissue without an adapter; the current password is forwarded as certType to the chosen
		// issue worker.
		return reIssueCertificateByCa(host, port, crlHost, crlPort, certType,
				caType, null);
	}

	public CMPResult ReIssueCertificate(String host, int port, String crlHost,
			String crlPort, char[] certType, int caType, int hostKeyType)
			throws Exception {
		char[] c_certType = null;
		try {
			// Decrypts by mode, reissues, and zeroes the decrypted copy in finally.
			c_certType = KeyPadCipher.decryptByMode(certType, hostKeyType);
			return ReIssueCertificate(host, port, crlHost, crlPort, c_certType,
					caType);
		} finally {
			// clear the password
			if (c_certType != null)
				Arrays.fill(c_certType, '\0');
		}
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate(String, int, String, String, String, String, char[], int)}
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath, String certType,
			int caType) throws Exception {
		// Deprecated String form of the eight-argument update, forwarding to the char[] dispatcher
		// that uses one password for both keys.
		return UpdateCertificate(host, port, crlHost, crlPort, certPath,
				keyPath, certType.toCharArray(), caType);
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate(String, int, String, String, String, String, char[], int, int)}
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath, String certType,
			int caType, int hostKeyType) throws Exception {
		return UpdateCertificate(host, port, crlHost, crlPort, certPath,
				keyPath, certType.toCharArray(), caType, hostKeyType);
	}

	/**
	 * @see #UpdateCertificate(String, int, String, String, String, String, char[], int)
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath, String certType,
			int caType, boolean useKeyPad) throws Exception {
		return UpdateCertificate(host, port, crlHost, crlPort, certPath,
				keyPath, KeyPadCipher.decryptOptional(certType, useKeyPad)
						.toCharArray(), caType);
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate(String, int, String, String, String, String, String, String, char[], int)}
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			String signpassPassword, int caType) throws Exception {
		// Forwards to the char[] overload that routes SIGNGATE to the SignGate update and all
		// other types to the plain update dispatcher.
		return UpdateCertificate(host, port, crlHost, crlPort, certPath,
				keyPath, signpassKeyPath, signpassCertPath,
				signpassPassword.toCharArray(), caType);
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate(String, int, String, String, String, String, String, String, char[], int, int)}
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			String signpassPassword, int caType, int hostKeyType)
			throws Exception {
		return UpdateCertificate(host, port, crlHost, crlPort,
				certPath, keyPath, signpassKeyPath, signpassCertPath,
				signpassPassword.toCharArray(), caType, hostKeyType);
	}

	/**
	 * @see #UpdateCertificate(String, int, String, String, String, String, String, String, char[], int)
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			String signpassPassword, int caType, boolean useKeyPad)
			throws Exception {
		// decryptOptional is applied to the single password before the signpass-aware routing
		// overload.
		return UpdateCertificate(host, port, crlHost, crlPort, certPath,
				keyPath, signpassKeyPath, signpassCertPath, KeyPadCipher
						.decryptOptional(signpassPassword, useKeyPad)
						.toCharArray(), caType);
	}

	/**
	 * @deprecated see
	 *             {@link #updateCertificateByCa(String, int, String, String, String, String, String, String, char[], char[], int)}
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			String keyPassword, String certType, int caType)
			throws Exception {
		// Unlike its neighbours this form goes straight to updateCertificateByCa, keeping the
		// current-key password and the new-key password apart.
		return updateCertificateByCa(host, port, crlHost, crlPort, certPath,
				keyPath, signpassKeyPath, signpassCertPath,
				keyPassword.toCharArray(), certType.toCharArray(), caType);
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate(String, int, String, String, String, String, String, String, char[], char[], int, int)}
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			String keyPassword, String certType, int caType, int hostKeyType)
			throws Exception {
		return UpdateCertificate(host, port, crlHost, crlPort, certPath,
				keyPath, signpassKeyPath, signpassCertPath,
				keyPassword.toCharArray(), certType.toCharArray(), caType,
				hostKeyType);
	}

	/**
	 * @see #updateCertificateByCa(String, int, String, String, String, String, String, String, char[], char[], int)
	 */
	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			String keyPassword, String certType, int caType, boolean useKeyPad)
			throws Exception {
		// Each password is decrypted separately with the same useKeyPad flag, so both must be in
		// the same form.
		String c_keyPassword = KeyPadCipher.decryptOptional(keyPassword,
				useKeyPad);
		String c_certType = KeyPadCipher.decryptOptional(certType, useKeyPad);
		return updateCertificateByCa(host, port, crlHost, crlPort, certPath,
				keyPath, signpassKeyPath, signpassCertPath,
				c_keyPassword.toCharArray(), c_certType.toCharArray(), caType);
	}

	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			char[] certType, int caType) throws Exception {
		// Only the SIGNGATE branch uses the signpass paths; for every other type they are dropped
		// and the eight-argument dispatcher applies certType as both the current and the new key
		// password.
		if (caType == SIGNGATE) {
			return UpdateCertificate_SignGate(host, port, crlHost, crlPort,
					certPath, keyPath, signpassKeyPath, signpassCertPath,
					certType, caType);
		} else {
			return UpdateCertificate(host, port, crlHost, crlPort, certPath,
					keyPath, certType, caType);
		}
	}

	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			char[] certType, int caType, int hostKeyType)
			throws Exception {
		// The same certType array is passed as both keyPassword and certType, so the current key
		// is opened and the new key encrypted with one password.
		return UpdateCertificate(host, port, crlHost, crlPort, certPath,
				keyPath, signpassKeyPath, signpassCertPath, certType, certType,
				caType, hostKeyType);
	}

	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			char[] keyPassword, char[] certType,
			int caType, int hostKeyType) throws Exception {
		char[] c_keyPassword = null;
		char[] c_certType = null;
		try {
			// Both passwords are decrypted by mode before the call; the finally block zeroes each
			// decrypted copy even when updateCertificateByCa or the second decryption throws.
			c_keyPassword = KeyPadCipher.decryptByMode(keyPassword, hostKeyType);
			c_certType = KeyPadCipher.decryptByMode(certType, hostKeyType);
			return updateCertificateByCa(host, port, crlHost, crlPort, certPath,
					keyPath, signpassKeyPath, signpassCertPath, c_keyPassword,
					c_certType, caType);
		} catch (INIXSAFEProtocolException e) {
			// INIXSAFEProtocolException is caught first so it is logged with its own prefix; both
			// branches rethrow the same exception unchanged.
			IniSafeLog.error("INIXSAFEProtocolException: " + e.toString());
			throw e;
		} catch (Exception e) {
			IniSafeLog.error("INIXSAFE Exception: " + e.toString());
			throw e;
		} finally {
			// clear the password
			if (c_keyPassword != null)
				Arrays.fill(c_keyPassword, '\0');
			if (c_certType != null)
				Arrays.fill(c_certType, '\0');
		}
	}

	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath, char[] certType,
			int caType) throws Exception {
		// SIGNGATE is not handled here and so throws the unsupported-CA message; example: caType 5
		// builds the message from caName[4]. INIPASS shares the YesSign update worker with YESSIGN
		// and CORSSCERT.
		if ((caType == YESSIGN) || (caType == CORSSCERT)) {
			return UpdateCertificate_YesSign(host, port, crlHost, crlPort,
					certPath, keyPath, certType, caType);
		} else if (caType == SIGNKOREA) {
			return UpdateCertificate_SignKorea(host, port, crlHost, crlPort,
					certPath, keyPath, certType, caType);
		} else if (caType == INIPASS) {
			return UpdateCertificate_YesSign(host, port, crlHost, crlPort,
					certPath, keyPath, certType, caType);
		} else
			throw new Exception("지원하지 않는 CA입니다." + "(CA: " + caName[caType - 1]
					+ ")");

	}

	public CMPResult UpdateCertificate(String host, int port, String crlHost,
			String crlPort, String certPath, String keyPath, char[] certType,
			int caType, int hostKeyType) throws Exception {
		// Passes empty signpass paths; they reach updateCertificateByCa, where only the SIGNGATE
		// branch would read them.
		return UpdateCertificate(host, port, crlHost, crlPort, certPath,
				keyPath, "", "", certType, caType, hostKeyType);
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate_SignGate(String, int, String, String, String, String, String, String, char[], int)}
	 */
	public CMPResult UpdateCertificate_SignGate(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			String signpassPassword, int caType) throws Exception {
		return UpdateCertificate_SignGate(host, port, crlHost, crlPort,
				certPath, keyPath, signpassKeyPath, signpassCertPath,
				signpassPassword.toCharArray(), caType);
	}

	/**
	 * @param certPath is a certificate path
	 * @param keyPath is a private key file path
	 * @param signpassPassword is for both keys
	 */
	public CMPResult UpdateCertificate_SignGate(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			char[] signpassPassword, int caType) throws Exception {
		// The one signpass password opens both current keys and also encrypts both new keys.
		return updateCertificateSignGate(host, port, crlHost, crlPort,
				certPath, keyPath, signpassKeyPath, signpassCertPath,
				signpassPassword, signpassPassword, caType);
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate_SignKorea(String, int, String, String, String, String, char[], int)}
	 */
	public CMPResult UpdateCertificate_SignKorea(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			String certType, int caType) throws Exception {
		return UpdateCertificate_SignKorea(host, port, crlHost, crlPort,
				certPath, keyPath, certType.toCharArray(), caType);
	}

	/**
	 * @deprecated use {@link #UpdateCertificate_SignKorea(String, int, String, String, String, String, char[], int)}
	 */
	public CMPResult UpdateCertificate_SignKorea(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			String certPinNum, String certType, int caType) throws Exception {
		// certPinNum opens the current key and certType encrypts the new one.
		return updateCertificateSignKorea(host, port, crlHost, crlPort,
				certPath, keyPath, certPinNum.toCharArray(),
				certType.toCharArray(), caType);
	}

	/**
	 * @param certPath is a path for the certificate
	 * @param keyPath is a path for the private key
	 * @param certType is both for current and new certificate's encrypt.
	 */
	public CMPResult UpdateCertificate_SignKorea(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			char[] certType, int caType) throws Exception {
		// The same array opens the current key and encrypts the new one.
		return updateCertificateSignKorea(host, port, crlHost, crlPort,
				certPath, keyPath, certType, certType, caType);
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate_YesSign(String, int, String, String, String, String, char[], int)}
	 */
	public CMPResult UpdateCertificate_YesSign(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			String certType, int caType) throws Exception {
		return UpdateCertificate_YesSign(host, port, crlHost, crlPort,
				certPath, keyPath, certType.toCharArray(), caType);
	}

	/**
	 * @deprecated see
	 *             {@link #UpdateCertificate_YesSign(String, int, String, String, String, String, char[], int)}
	 */
	public CMPResult UpdateCertificate_YesSign(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			String certType, int caType, boolean useKeyPad) throws Exception {
		// decryptOptional is applied to certType, which then serves as both the current and the
		// new key password.
		return UpdateCertificate_YesSign(host, port, crlHost, crlPort,
				certPath, keyPath, KeyPadCipher.decryptOptional(certType,
						useKeyPad).toCharArray(), caType);
	}
	
	/**
	 * @param certPath is a path for the certificate
	 * @param keyPath is a path for the private key
	 * @param certType is both for current and new certificate's encrypt.
	 */
	public CMPResult UpdateCertificate_YesSign(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			char[] certType, int caType) throws Exception {
		// The same array opens the current key and encrypts the new one.
		return updateCertificateYesSign(host, port, crlHost, crlPort, certPath,
				keyPath, certType, certType, caType);
	}

	// [updateCertificate_ BY CA_TYPE]
	public final CMPResult updateCertificateByCa(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			char[] keyPassword, char[] certType, int caType) throws Exception {
		CMPResult result = null;

		// Routes INIPASS, YESSIGN and CORSSCERT to the YesSign update worker; unlike the workers,
		// an unsupported caType here throws an Exception instead of returning a failed CMPResult.
		if (caType == INIPASS || caType == YESSIGN
				|| caType == CORSSCERT) {

			result = updateCertificateYesSign(host, port, crlHost, crlPort,
					certPath, keyPath, keyPassword, certType, caType);

		} else if (caType == SIGNKOREA) {
			result = updateCertificateSignKorea(host, port, crlHost, crlPort,
					certPath, keyPath, keyPassword, certType, caType);
		} else if (caType == SIGNGATE) {
			result = updateCertificateSignGate(host, port, crlHost, crlPort,
					certPath, keyPath, signpassKeyPath, signpassCertPath,
					keyPassword, certType, caType);
		} else {
			throw new Exception("지원하지 않는 CA입니다.(CA: " + caName[caType - 1]
					+ ")");

		}
		return result;
	}

	// [UpdateCertificate_SignKorea]
	public final CMPResult updateCertificateSignKorea(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			char[] keyPasswd, char[] certPasswd, int caType) throws Exception {
		IniSafeLog.debug("<-- [UpdateCertificate_SignKorea()]");
		// Order of steps: load and decrypt the current private key, load it with the current
		// certificate into the adapter key store, send the pre-update request and then the
		// key-update request, and read back the new certificate and encrypted key.
		CMPResult result = new CMPResult();

		try {
			String cmpUrlPrefix = "cmp://";
			String cmpUrlSuffix = host + ":" + port;
			String cmpUrl = cmpUrlPrefix + cmpUrlSuffix;

			// Create CMP Adapter
			URI uri = new URI(cmpUrl);
			PKICMP_SignKorea adapter = new PKICMP_SignKorea(1, uri);

			// Get Private Key
			byte[] binary = CertUtil.filePathToByteArray(keyPath);
			// The raw key-file bytes and the path go to getDecryptedPrivateKey with the current
			// context, and loadPrivateKey then parses the returned bytes with keyPasswd; a wrong
			// password or unreadable file ends in the catch blocks as a failed result.
			binary = CertUtil.getDecryptedPrivateKey(
					ContextManager.getContext(), keyPath, binary, null);
			PrivateKey preKey = INIHandlerKeyPair.loadPrivateKey(binary,
					keyPasswd);

			// Load the current certificate into the key store
			adapter.initKeyStore(INIPluginCertHandler.caName[caType - 1],
					crlHost, crlPort, certPath, preKey, keyPasswd,
					"User", "user0909");

			// Uses the same literal alias and entry password that initKeyStore received, so the
			// update workers ignore keyEntryAlias and keyEntryPass.
			adapter.requestPreKUR("User", "user0909");

			x509CertificateInfo.loadCertificateFromFile(certPath);
			String certRefNum = "1234561234567";
			int certAuthCode = 1;
			// The reference number and authCode 1 are the same literals the SignKorea issue worker
			// sends.
			adapter.requestKUR("User", "user0909",
					certRefNum, certAuthCode);

			// Get SignCert and Key PrivateKey
			byte[] userCert = adapter.getUserCert("User");
			// The renewed certificate is read from the literal alias under which the key store was
			// initialised.
			result.setUserCert(userCert);
			IniSafeLog.debug("userCert: " + Arrays.toString(userCert));

			// The new private key is encrypted with certPasswd, which can differ from keyPasswd
			// that opened the old key.
			byte[] encNewPrivatekey = adapter.getEncUserPrivateKey(
					"User", "user0909", certPasswd);
			result.setEncPrivateKey(encNewPrivatekey);

			IniSafeLog.debug("인증서 발급에 성공하였습니다.");
			result.setSuccess(true);
			IniSafeLog.debug("--> [UpdateCertificate_SignKorea()]");

		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}

		return result;
	}

	public final CMPResult issueYesSignCertificate(String host, int port,
			String crlHost, String crlPort, char[] certType, int caType) {
		// Convenience form with no adapter; the dispatcher uses it for INIPASS and CORSSCERT.
		return issueYesSignCertificate(host, port, crlHost, crlPort, certType,
				caType, null);
	}

	// [IssueCertificate_YesSign]
	public final CMPResult issueYesSignCertificate(String host, int port,
			String crlHost, String crlPort, char[] certType, int caType,
			PKICMPAdapter pkiAdapter) {
		IniSafeLog.debug("<-- [IssueCertificate_YesSign()]");
		// Same sequence as the SignKorea issue worker except that requestIR also receives
		// pkiAdapter, which may be null.
		CMPResult result = new CMPResult();

		try {
			String cmpUrlPrefix = "cmp://";
			String cmpUrlSuffix = host + ":" + port;
			String cmpUrl = cmpUrlPrefix + cmpUrlSuffix;

			// Create CMP Adapter
			URI uri = new URI(cmpUrl);
			PKICMP_YesSign adapter = new PKICMP_YesSign(1, uri);

			// Get CA Certificate
			adapter.requestGetCACert(INIPluginCertHandler.caName[caType - 1],
					crlHost, crlPort);

			// Request Certificate and KeyManager Certificate
			String refNum = "1234561234567";
			int authCode = 1;
			// pkiAdapter is forwarded unchanged; callers in this class pass null except the
			// YESSIGN dispatcher branch and reIssueCertificateByCa, which pass the caller's
			// adapter.
			adapter.requestIR(this.keyEntryAlias, this.keyEntryPass, refNum,
					INIPluginCertHandler.caName[caType - 1], crlHost, crlPort,
					authCode, pkiAdapter);

			// Get SignCert and Key PrivateKey
			byte[] userCert = adapter.getUserCert(this.keyEntryAlias);
			// The certificate is stored even when certType is null, so a reissue with a null
			// password yields a successful result without encPrivateKey.
			result.setUserCert(userCert);
			IniSafeLog.debug("- userCert: " + Hex.dumpHex(userCert));

			// The encrypted private key is only produced when a password is given
			if (certType != null) {
				byte[] encPrivatekey = adapter.getEncUserPrivateKey(
						this.keyEntryAlias, this.keyEntryPass, certType);
				IniSafeLog.debug("- encryptedKey: "
						+ Hex.dumpHex(encPrivatekey));
				result.setEncPrivateKey(encPrivatekey);
			}

			IniSafeLog.debug("인증서 발급에 성공하였습니다.");
			result.setSuccess(true);
			IniSafeLog.debug("--> IssueCertificate_YesSign");
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}
		return result;
	}

	// [updateCertificate_SignGate]
	public final CMPResult updateCertificateSignGate(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			String signpassKeyPath, String signpassCertPath,
			char[] signPasswd, char[] certType, int caType) throws Exception {
		IniSafeLog.debug("<-- [UpdateCertificate_SignGate()]");
		// Opens both current keys, initialises the adapter key store with them and the current
		// certificate path, sends the pre-update and key-update requests with authCode 2, then
		// reads back the two new certificates and two newly encrypted keys.
		CMPResult result = new CMPResult();

		try {
			String cmpUrlPrefix = "cmp://";
			String cmpUrlSuffix = host + ":" + port;
			String cmpUrl = cmpUrlPrefix + cmpUrlSuffix;

			// Create CMP Adapter
			URI uri = new URI(cmpUrl);
			PKICMP_SignGate adapter = new PKICMP_SignGate(1, uri);

			// Get Private Keys
			byte[] binary = CertUtil.filePathToByteArray(keyPath);
			// The signing key is read from keyPath and the key-management key from
			// signpassKeyPath, which also goes to initKeyStore; signpassCertPath is not read. Both current keys
			// are opened with signPasswd. certType only encrypts the newly issued keys.
			binary = CertUtil.getDecryptedPrivateKey(
					ContextManager.getContext(), keyPath, binary, null);
			byte[] binary_kmKey = CertUtil
					.filePathToByteArray(signpassKeyPath);
			binary_kmKey = CertUtil.getDecryptedPrivateKey(
					ContextManager.getContext(), signpassKeyPath,
					binary_kmKey, null);

			PrivateKey preKey = INIHandlerKeyPair.loadPrivateKey(binary,
					signPasswd);
			PrivateKey prekunKey = INIHandlerKeyPair.loadPrivateKey(
					binary_kmKey, signPasswd);

			// initKeyStore receives the signing key, the key-management key and its file path, and
			// signPasswd, then stores them under the literal alias and entry password used by the
			// following requests.
			adapter.initKeyStore(INIPluginCertHandler.caName[caType - 1],
					crlHost, crlPort, certPath, preKey, signpassKeyPath,
					prekunKey, signPasswd, "User", "user0909");

			// Request KUR
			adapter.requestPreKUR("User", "user0909");
			String certRefNum = "1234561234567";
			int certAuthCode = 2;
			adapter.requestKUR("User", "user0909",
					certRefNum, certAuthCode);

			// Get SignCert and Key PrivateKey
			byte[] userCert = adapter.getUserCert("User");
			IniSafeLog.debug("userCert: " + Hex.dumpHex(userCert));
			// The new signing certificate goes into userCert and the new key-management
			// certificate into userKmCert.
			result.setUserCert(userCert);

			// GetKmCert and KmKeyPrivateKey
			byte[] userKmCert = adapter.getUserEncCert("User");
			IniSafeLog.debug("- userKmCert: " + Hex.dumpHex(userKmCert));
			result.setUserKmCert(userKmCert);

			// 새로운 개인키
			byte[] encNewPrivatekey = adapter.getEncUserPrivateKey(
					"User", "user0909", certType);
			// Both new keys below are encrypted with certType, not with signPasswd.
			result.setEncPrivateKey(encNewPrivatekey);

			// 새로운 개인키
			byte[] encNewKmPrivatekey = adapter.getEncUserEncPrivateKey(
					"User", "user0909", certType);
			result.setKmEncPrivateKey(encNewKmPrivatekey);

			IniSafeLog.debug("인증서 발급에 성공하였습니다.");
			result.setSuccess(true);

			IniSafeLog.debug("--> [UpdateCertificate_SignGate()]");
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}

		return result;
	}

	// [UpdateCertificate_YesSign]
	public final CMPResult updateCertificateYesSign(String host, int port,
			String crlHost, String crlPort, String certPath, String keyPath,
			char[] certPinNum, char[] certType, int caType) throws Exception {
		IniSafeLog.debug("<-- [UpdateCertificate_YesSign()]");
		// Same sequence as the SignKorea update worker, using the YesSign adapter; certPinNum
		// opens the current key and certType encrypts the new one.
		CMPResult result = new CMPResult();

		try {
			String cmpUrlPrefix = "cmp://";
			String cmpUrlSuffix = host + ":" + port;
			String cmpUrl = cmpUrlPrefix + cmpUrlSuffix;

			// Create CMP Adapter
			URI uri = new URI(cmpUrl);
			PKICMP_YesSign adapter = new PKICMP_YesSign(1, uri);

			// Get Private Key
			byte[] binary = CertUtil.filePathToByteArray(keyPath);
			binary = CertUtil.getDecryptedPrivateKey(
					ContextManager.getContext(), keyPath, binary, null);
			// The key is decrypted by getDecryptedPrivateKey and then loaded with certPinNum,
			// which initKeyStore also receives.
			PrivateKey privKey = INIHandlerKeyPair.loadPrivateKey(binary,
					certPinNum);

			// Load the current certificate into the key store
			adapter.initKeyStore(INIPluginCertHandler.caName[caType - 1],
					crlHost, crlPort, certPath, privKey, certPinNum,
					"User", "user0909");

			// Pre-update request first, then the key-update request with the reference-number
			// literal and authCode 1.
			adapter.requestPreKUR("User", "user0909");

			x509CertificateInfo.loadCertificateFromFile(certPath);
			String certRefNum = "1234561234567";
			int certAuthCode = 1;
			adapter.requestKUR("User", "user0909",
					certRefNum, certAuthCode);

			// Get SignCert and Key PrivateKey
			byte[] userCert = adapter.getUserCert("User");
			// The renewed certificate is stored before the new key is fetched, so a later failure
			// leaves it set in a failed result.
			result.setUserCert(userCert);
			IniSafeLog.debug("userCert: " + Arrays.toString(userCert));

			byte[] encNewPrivatekey = adapter.getEncUserPrivateKey(
					"User", "user0909", certType);
			// The new private key is encrypted under certType and stored as encPrivateKey.
			result.setEncPrivateKey(encNewPrivatekey);

			IniSafeLog.debug("인증서 발급에 성공하였습니다.");
			result.setSuccess(true);

			IniSafeLog.debug("--> [UpdateCertificate_YesSign()]");
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}

		return result;
	}

	public final CMPResult reIssueCertificateByCa(String host, int port,
			String crlHost, String crlPort, char[] certType, int caType,
			PKICMPAdapter pkiAdapter) throws Exception {
		CMPResult result = null;
		// YESSIGN and INIPASS reissue through the dispatcher with the caller's adapter; SIGNGATE
		// reissues with key recovery; any other type goes through the seven-argument overload,
		// whose null binds to keyFilePath and reaches the dispatcher with no adapter, so
		// unsupported types such as INITECHCA throw there.
		if (caType == YESSIGN || caType == INIPASS) {
			result = IssueCertificate(host, port, crlHost, crlPort, certType,
					caType, null, pkiAdapter);
		} else if (caType == SIGNGATE) {
			result = IssueCertificate_SignGate(host, port, crlHost, crlPort,
					certType, caType, true);

		} else {
			result = IssueCertificate(host, port, crlHost, crlPort, certType,
					caType, null);
		}
		return result;
	}

	/**
	 * @deprecated see
	 *             {@link #changePassword(String, char[], char[])}
	 */
	public boolean changePassword(String path, String oldPassword,
			String newPassword) {
		// Deprecated String form; both passwords are converted with toCharArray.
		return changePassword(path, oldPassword.toCharArray(),
				newPassword.toCharArray());
	}

	/**
	 * The method changePassword
	 *
	 * @deprecated see
	 *             {@link #changePassword(String, char[], char[])}
	 */
	public boolean changePassword(String path, String oldPassword,
			String newPassword, boolean useKeypad) throws INIXSAFEException {
		// decryptPair returns the old password at index 0 and the new one at index 1, both
		// decrypted under the same useKeypad flag.
		String[] arrays = KeyPadCipher.decryptPair(oldPassword, newPassword,
				useKeypad);
		oldPassword = arrays[0];
		newPassword = arrays[1];
		return changePassword(path, oldPassword.toCharArray(),
				newPassword.toCharArray());
	}

	/**
	 * @param path is a path for the private key
	 * @param oldPassword is an old password
	 * @param newPassword is a new password
	 */
	public boolean changePassword(String path, char[] oldPassword,
			char[] newPassword) {

		try {
			// The re-encrypted key bytes come back whole in memory and then replace the content of
			// the same file path.
			byte[] baseEncData = INIHandlerKeyPair.doPrivateKeyChangePassword(
					path, oldPassword, newPassword);
			// The bytes are copied in 512-byte chunks; for example 1300 bytes are written as 512,
			// 512 and 276, and the next read returns -1.
			byte[] buffer = new byte[512];
			int int_read = 0;
			ByteArrayInputStream in = new ByteArrayInputStream(baseEncData);
			File fd = new File(path);

			IniSafeLog.debug("비밀번호 변경할 개인키 경로: " + fd.getAbsolutePath());
			OutputStream fout = null;
			// createNewFile does nothing when the file already exists; opening the
			// FileOutputStream below truncates it before the new bytes are written.
			fd.createNewFile();

			try {
				fout = new FileOutputStream(fd);
				while ((int_read = in.read(buffer)) != -1) {
					fout.write(buffer, 0, int_read);
					// Each chunk is flushed as soon as it is written.
					fout.flush();
				}
			} catch (Exception e) {
				// A write failure returns false after the finally block has closed the stream.
				IniSafeLog.error(e.toString(), e);
				return false;
			} finally {
				try {
					if (fout != null)
						fout.close();
				} catch (IOException e) {
					// A failure while closing is only logged, so the method can still return true.
					IniSafeLog.error(e.toString(), e);
				}

			}

		} catch (Exception e) {
			// Covers failures from the password change itself and from file creation; any of them
			// yields false.
			IniSafeLog.error(e.toString(), e);
			return false;
		}

		return true;
	}

	/**
	 * @deprecated see
	 *             {@link #checkPrivateKeyPassword(String, char[])}
	 */
	public boolean checkPrivateKeyPassword(String strFilePath, String password) {
		return checkPrivateKeyPassword(strFilePath, password.toCharArray());

	}
	/**
	 * The method checkPrivateKeyPassword
	 *
	 * @deprecated see
	 *             {@link #checkPrivateKeyPassword(String, char[])}
	 */
	public boolean checkPrivateKeyPassword(String strFilePath,
			String encPassword, boolean useKeypad) throws INIXSAFEException {
		return checkPrivateKeyPassword(strFilePath, KeyPadCipher
				.decryptOptional(encPassword, useKeypad).toCharArray());
	}

	/**
	 * @param path is a path for the private key
	 * @param password is a password for the private key
	 */
	public boolean checkPrivateKeyPassword(String path, char[] password) {
		// The key is accepted if either loader succeeds: loadPrivateKey is tried first and
		// loadUserPrivateKey only after it throws, so false means both threw, whether from a wrong
		// password or an unreadable file.
		boolean bSuccess = true;
		try {
			INIHandlerKeyPair.loadPrivateKey(path, password);
		} catch (Exception e) {
			try {
				INIHandlerKeyPair.loadUserPrivateKey(path, password);
			} catch (Exception e2) {
				bSuccess = false;
			}
		}
		return bSuccess;
	}

	public String getBaseFolder() {
		String basefolder = null;
		// Upper-casing lets the contains tests below match the upper-case entries of osNameList
		// regardless of the property's case.
		String osName = System.getProperty("os.name").toUpperCase();
		if (osName.contains(INIPluginCertHandler.osNameList[0])) // WINDOWS
		{
			// Windows gets the fixed absolute folder, not one under user.home.
			basefolder = windowBaseCertDir;
		} else if (osName.contains(INIPluginCertHandler.osNameList[1])) // MAC
		{
			// Example: os.name "Mac OS X" becomes "MAC OS X", which contains "MAC", so the folder
			// is user.home followed by the macOS folder suffix.
			basefolder = System.getProperty("user.home") + macBaseCertDir;
		} else if (osName.contains(INIPluginCertHandler.osNameList[2])
				|| osName.contains(INIPluginCertHandler.osNameList[3])) // LINUX, UNIX
		{
			basefolder = System.getProperty("user.home") + linuxBaseCertDir;
		}
		// Returns null when no entry matches; for example "SunOS" becomes "SUNOS", which contains
		// none of the four names.
		return basefolder;
	}

	/**
	 * @deprecated see {@link #loadPKCS12(String, char[])}
	 */
	public byte[][] loadPKCS12(String path, String password) throws Exception {
		return loadPKCS12(path, password.toCharArray());
	}

	/**
	 * @deprecated see {@link #loadPKCS12(String, char[])}
	 */
	public byte[][] loadPKCS12(String path, String encPassword, boolean useKeypad)
		throws Exception {
		// decryptOptional is applied before loading the PKCS#12 file.
		return loadPKCS12(path, KeyPadCipher.decryptOptional(encPassword,
				useKeypad).toCharArray());
	}

	/**
	 * @param path is a path for the PFX file (.p12 or .pfx)
	 * @param password is a password
	 */
	public byte[][] loadPKCS12(String path, char[] password) throws Exception {
		// Delegates entirely to INIHandlerKeyPair.loadPKCS12 and returns its byte arrays
		// unchanged.
		return INIHandlerKeyPair.loadPKCS12(path, password);
	}

	/**
	 * @deprecated see {@link #makePKCS10RequestMessage(String, String, char[], int, X509Certificate)}
	 */
	public PKCS10Result makePKCS10RequestMessage(String dn,
			String signatureAlg, String passwd, int iKeySize) {
		// Deprecated String form; renewCert is null, so a fresh request without a certificate to
		// renew is built.
		return makePKCS10RequestMessage(dn, signatureAlg, passwd.toCharArray(),
				iKeySize, null);
	}

	/**
	 * @deprecated use {@link #makePKCS10RequestMessage(String, String, char[], int, int)} instead
	 */
	public PKCS10Result makePKCS10RequestMessage(String dn,
			String signatureAlg, String password, int iKeySize, int hostKeyType)
			throws INIXSAFEException {
		char[] c_password = null;
		try {
			// The String password is converted with toCharArray and decrypted by mode, and the
			// decrypted copy is zeroed after the request has been built.
			c_password = KeyPadCipher.decryptByMode(password.toCharArray(),
					hostKeyType);

			return makePKCS10RequestMessage(dn, signatureAlg, c_password,
					iKeySize, null);

		} finally {
			// clear the password
			if (c_password != null)
				Arrays.fill(c_password, '\0');
		}
	}

	/**
	 * @deprecated use {@link #makePKCS10RequestMessage(String, String, char[], int, X509Certificate)} instead
	 */
	public PKCS10Result makePKCS10RequestMessage(String dn, String signatureAlg,
			String passwd, int iKeySize, boolean useKeypad)
			throws INIXSAFEException {
		return makePKCS10RequestMessage(dn, signatureAlg, KeyPadCipher
				.decryptOptional(passwd, useKeypad).toCharArray(), iKeySize,
				null);
	}

	/**
	 * @see #makePKCS10RequestMessage(String, String, char[], int, X509Certificate, String, String)
	 */
	public PKCS10Result makePKCS10RequestMessage(String dn,
			String signatureAlg, char[] passwd, int iKeySize) {
		// Passing null for renewCert, digestAlg and keyAlg makes the full overload fall back to
		// its default algorithm OIDs.
		return makePKCS10RequestMessage(dn, signatureAlg, passwd, iKeySize,
				null, null, null);
	}

	public PKCS10Result makePKCS10RequestMessage(String dn,
			String signatureAlg, char[] passwd, int iKeySize, int hostKeyType)
			throws INIXSAFEException {
		char[] c_password = null;
		try {
			// Decrypts by mode, builds the request without a certificate to renew, and zeroes the
			// decrypted copy in finally.
			c_password = KeyPadCipher.decryptByMode(passwd, hostKeyType);
			return makePKCS10RequestMessage(dn, signatureAlg, c_password,
					iKeySize, null);
		} finally {
			// clear the password
			if (c_password != null)
				Arrays.fill(c_password, '\0');
		}
	}

	public PKCS10Result makePKCS10RequestMessage(String dn,
			String signatureAlg, char[] passwd, int iKeySize, int hostKeyType,
			X509Certificate renewCertificate) throws INIXSAFEException {
		char[] c_password = null;
		try {
			// Same as the overload above but forwards renewCertificate.
			c_password = KeyPadCipher.decryptByMode(passwd, hostKeyType);

			return makePKCS10RequestMessage(dn, signatureAlg, c_password,
					iKeySize, renewCertificate);
		} finally {
			// clear the password
			if (c_password != null)
				Arrays.fill(c_password, '\0');
		}
	}

	/**
	 * @see #makePKCS10RequestMessage(String, String, char[], int, X509Certificate, String, String)
	 */
	public PKCS10Result makePKCS10RequestMessage(String dn,
			String signatureAlg, char[] passwd, int iKeySize,
			X509Certificate renewCert) {
		// Null digest and key algorithms select the defaults in the full overload.
		return makePKCS10RequestMessage(dn, signatureAlg, passwd, iKeySize,
				renewCert, null, null);
	}

	/**
	 * <P>
	 * This method is process for making new PKCS10 RequestMessage.
	 * </P>
	 * 
	 * @param dn
	 *            subject DN of the requested certificate
	 * @param signatureAlg
	 *            OID for signature algorithm ex: "1.2.840.113549.1.1.5"
	 * @param passwd
	 *            private key for exporting password.
	 * @param iKeySize
	 *            key bits size
	 * @param renewCert
	 *            certificate to renew
	 * @param digestAlg
	 *            OID for digest algorithm ex: "1.3.14.3.2.26"
	 * @param keyAlg
	 *            OID for public key algorithm ex: "1.2.840.113549.1.1.1"
	 * @return Object(PKCS10Result) PKCS#10 request message, encPrivateKey
	 *         error_message.
	 */
	public PKCS10Result makePKCS10RequestMessage(String dn,
			String signatureAlg, char[] passwd, int iKeySize,
			X509Certificate renewCert, String digestAlg, String keyAlg) {
		CertificationRequest p10Request = new CertificationRequest();

		// The RSA key pair is generated before the try block, so a failure in initialize or
		// generateKeyPair propagates to the caller instead of becoming a PKCS10Result error.
		RSAKeyPairGenerator keyPairGen = new RSAKeyPairGenerator();
		keyPairGen.initialize(iKeySize);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		PublicKey pubkey = keyPair.getPublic();
		PrivateKey prikey = keyPair.getPrivate();
		String sigAlg = signatureAlg;
		// A null or empty OID selects the default; the same rule applies to the digest and key
		// algorithm OIDs below.
		if (sigAlg == null || "".equals(sigAlg))
			sigAlg = "1.2.840.113549.1.1.5";

		String dA = digestAlg;
		if (dA == null || "".equals(dA))
			dA = "1.3.14.3.2.26";

		String kAlg = keyAlg;
		if (kAlg == null || "".equals(kAlg))
			kAlg = "1.2.840.113549.1.1.1";

		try {
			p10Request.setPublicKey(pubkey);
			p10Request.setSubject(dn);
			// setIDNInfo receives the new private key, renewCert (null for a fresh request), the
			// reference-number literal and the digest and key algorithm identifiers.
			p10Request.setIDNInfo(prikey, renewCert,
					"1234561234567", new AlgorithmID(dA), new AlgorithmID(kAlg));

			// Signing comes after the public key, subject and setIDNInfo data are set, because the
			// signature covers the request content.
			p10Request.sign(prikey, new AlgorithmID(sigAlg));

			// convert request message to Base64
			byte[] message = p10Request.getEncoded();
			// The DER-encoded request is Base64-encoded and returned as a String.
			String strPKCS10Message = new String(Base64Util.encode(message));
			IniSafeLog.debug("- PKCS10 Message : " + strPKCS10Message);

			// encrypting Private Key with the key exporting password
			byte[] encPriKey = p10Request.getEncPrivateKey(passwd);
			IniSafeLog.debug("- encryptedKey:" + Hex.dumpHex(encPriKey));

			IniSafeLog.debug("PKCS#10 전문 및 개인키 생성에 성공하였습니다.");
			// The result carries the Base64 request, the encrypted key and the passwd array.
			PKCS10Result result = new PKCS10Result(strPKCS10Message, encPriKey,
					passwd);
			return result;

		} catch (Exception e) {
			IniSafeLog.debug(e.getMessage());
			// A failure is logged with its message and returned as a PKCS10Result wrapping the
			// exception.
			PKCS10Result result = new PKCS10Result(e);
			return result;
		}
	}

	/**
	 * @deprecated see {@link #savePKCS12(String[], String, char[])}
	 */
	public byte[] savePKCS12(String[] certFilePath, String keyFilePath,
			String password) throws Exception {
		return savePKCS12(certFilePath, keyFilePath, password.toCharArray());
	}

	/**
	 * @deprecated see {@link #savePKCS12(String[], String, char[])}
	 */
	public byte[] savePKCS12(String[] certFilePath, String keyFilePath,
			String encPassword, boolean isCryptoTouchNX) throws Exception {
		// The isCryptoTouchNX flag is passed to decryptOptional in the useKeyPad position.
		return savePKCS12(certFilePath, keyFilePath, KeyPadCipher
				.decryptOptional(encPassword, isCryptoTouchNX).toCharArray());
	}

	/**
	 * @param certFilePath are path of PKCS12 certificate
	 * @param keyFilePath is a private key path
	 * @param password is the password of the private key and of the PKCS#12 data
	 */
	public byte[] savePKCS12(String[] certFilePath, String keyFilePath,
			char[] password) throws Exception {
		// prepare certificate array
		int certSize = certFilePath.length;
		// Certificates are loaded in the order of certFilePath; an empty array yields an empty
		// chain and a load failure propagates to the caller.
		Certificate[] certs = new Certificate[certSize];
		for (int i = 0; i < certSize; i++)
			certs[i] = x509CertificateInfo
					.loadCertificateFromFile(certFilePath[i]);

		// Load the private key
		PrivateKey prk = INIHandlerKeyPair.loadPrivateKey(keyFilePath, password);
		// The password opens the private key and is also passed to INIHandlerKeyPair.savePKCS12
		// when building the PKCS#12 bytes.
		return INIHandlerKeyPair.savePKCS12(certs, prk, password);
	}

	public void setKeyEntryAlias(String keyEntryAlias) {
		// Affects only the issue workers; the update workers use the literal alias "User".
		this.keyEntryAlias = keyEntryAlias;
	}

	public void setKeyEntryPass(String keyEntryPass) {
		// Affects only the issue workers; the update workers use a literal entry password.
		this.keyEntryPass = keyEntryPass;
	}
}
