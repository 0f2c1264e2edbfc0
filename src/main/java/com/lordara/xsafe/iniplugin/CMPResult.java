package com.lordara.xsafe.iniplugin;

import com.lordara.core.x509.x509CertificateInfo;

import java.security.cert.X509Certificate;

/** Outcome of a CMP issue/renewal: the certificates and encrypted keys, or the error. */
public class CMPResult {
	private boolean success;
	private String errorMsg, errorCode, classCode, methodCode;
	private Exception ex;
	private byte[] userCert, userKmCert, encPrivateKey, kmEncPrivateKey;

	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public String getErrorMsg() { return errorMsg; }
	public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
	public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
	public void setClassCode(String classCode) { this.classCode = classCode; }
	public void setMethodCode(String methodCode) { this.methodCode = methodCode; }
	public void setEx(Exception ex) { this.ex = ex; }
	public void setUserCert(byte[] userCert) { this.userCert = userCert; }
	public byte[] getUserKmCert() { return userKmCert; }
	public void setUserKmCert(byte[] userKmCert) { this.userKmCert = userKmCert; }
	public byte[] getEncPrivateKey() { return encPrivateKey; }
	public void setEncPrivateKey(byte[] key) { this.encPrivateKey = key; }
	public byte[] getKmEncPrivateKey() { return kmEncPrivateKey; }
	public void setKmEncPrivateKey(byte[] key) { this.kmEncPrivateKey = key; }

	public X509Certificate getX509UserCert() throws Exception {
		return x509CertificateInfo.loadCertificate(userCert);
	}

	public X509Certificate getX509UserKmCert() throws Exception {
		return x509CertificateInfo.loadCertificate(userKmCert);
	}
}
