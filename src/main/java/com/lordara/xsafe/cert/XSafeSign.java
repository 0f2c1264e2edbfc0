package com.lordara.xsafe.cert;

import android.content.Context;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inisafesign.INISAFESign;
import com.lordara.inisafesign.PKCS7Manager;
import com.lordara.pki.util.Base64Util;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.util.ContextManager;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.FileNotFoundException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class XSafeSign {
    public static String signatureHashAlg = "";
    public static String signatureAlg = "";

    public static void applySignatureAlgorithms( INISAFESign signer ) {
        if (signatureHashAlg != null && !"".equals(signatureHashAlg)) {
            signer.setSignatureHashAlg( signatureHashAlg );
        }
        if (signatureAlg != null && !"".equals(signatureAlg)) {
            signer.setSignatureAlg( signatureAlg );
        }
    }

    /** @deprecated `char[]` 대체 API 사용 권장 */
    @Deprecated
    public static byte[] signWithCertPaths(String signCert, byte[] signCertBytes, String signKey, byte[] signKeyBytes, String keyboardId, byte[] signPwHash, String signFile, boolean removePlainData, int padType, boolean base64) throws Exception {
        return signAndRemovePlainDataInternal(signCert, signCertBytes, signKey, signKeyBytes, keyboardId.toCharArray(), signPwHash, signFile, removePlainData, padType, base64);
    }

    /**
     * 서명 생성 공통 로직 (deprecated/char[] API 양쪽에서 호출).
     */
    public static byte[] signAndRemovePlainDataInternal(String signCert, byte[] signCertBytes, String signKey, byte[] signKeyBytes, char[] signPwHash, byte[] signFile, String requestTime, boolean useKeypadObfuscation, int padType, boolean returnBase64) throws Exception {
        byte[] signedData;
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        char[] signPwHashCharArray = KeyPadCipher.decryptByMode(signPwHash, padType);
        X509Certificate signCertX509;
        if (signCert != null) {
            signCertX509 = x509CertificateInfo.loadCertificateFromFile(signCert);
        } else {
            signCertX509 = x509CertificateInfo.loadCertificate(signCertBytes);
        }
        if (signKey != null) {
            byte[] signKeyBytesFromPath = CertUtil.filePathToByteArray(signKey);
            signKeyBytes = CertUtil.getDecryptedPrivateKey(ContextManager.getContext(), signKey, signKeyBytesFromPath, null);
        }
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(signCertX509));
        applySignatureAlgorithms(iniSafeSign);
        try {
            signedData = iniSafeSign.signAndRemovePlainData(signCertX509, signKeyBytes, signPwHashCharArray, signFile, requestTime, useKeypadObfuscation, returnBase64);
        } finally {
            Arrays.fill(signPwHashCharArray, '\u0000');
        }
        return signedData;
    }

    public static byte[][] signAndRemovePlainDataMultiInternal(String signCert, byte[] signCertBytes, String signKey, byte[] signKeyBytes, char[] signPwHash, byte[][] signFile, String requestTime, boolean useKeypadObfuscation, int padType, boolean returnBase64, boolean useRevisedRule) throws Exception {
        byte[][] signedData;
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        char[] signPwHashCharArray = KeyPadCipher.decryptByMode(signPwHash, padType);
        X509Certificate signCertX509;
        if (signCert != null) {
            signCertX509 = x509CertificateInfo.loadCertificateFromFile(signCert);
        } else {
            signCertX509 = x509CertificateInfo.loadCertificate(signCertBytes);
        }
        if (signKey != null) {
            byte[] signKeyBytesFromPath = CertUtil.filePathToByteArray(signKey);
            signKeyBytes = CertUtil.getDecryptedPrivateKey(ContextManager.getContext(), signKey, signKeyBytesFromPath, null);
        }
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(signCertX509));
        applySignatureAlgorithms(iniSafeSign);
        try {
            signedData = iniSafeSign.signAndRemovePlainData(signCertX509, signKeyBytes, signPwHashCharArray, signFile, requestTime, useKeypadObfuscation, returnBase64, useRevisedRule);
        } finally {
            Arrays.fill(signPwHashCharArray, '\u0000');
        }
        return signedData;
    }

    /** @deprecated {@link #addSign(String, String, char[], String)} 사용 권장 */
    @Deprecated
    public static byte[] addSign(String file1, String file2, String keyboardId, String base64Signature) throws Exception {
        return addSign(file1, file2, keyboardId.toCharArray(), base64Signature);
    }

    /** @deprecated {@link #addSign(String, String, char[], byte[])} 사용 권장 */
    @Deprecated
    public static byte[] addSign(String file1, String file2, String keyboardId, byte[] base64Signature) throws Exception {
        return addSign(file1, file2, keyboardId.toCharArray(), base64Signature);
    }

    /** 서명값을 추가한다. @param keyboardId char[] 전용 API */
    public static byte[] addSign(String file1, String file2, char[] keyboardId, String base64Signature) throws Exception {
        INISAFESign iniSafeSign = new INISAFESign();
        return iniSafeSign.addSign(file1, file2, keyboardId, base64Signature);
    }

    /** 서명값을 추가한다. @param keyboardId char[] 전용 API */
    public static byte[] addSign(String file1, String file2, char[] keyboardId, byte[] base64Signature) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        byte[] decodedSignature = Base64Util.decode(base64Signature);
        try {
            INISAFESign iniSafeSign = new INISAFESign();
            return iniSafeSign.addSign(file1, file2, keyboardId, decodedSignature);
        } catch (Exception e) {
            IniSafeLog.error(e.toString());
            throw e;
        }
    }

    /** @deprecated {@link #addSign(byte[], String, String, char[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] addSign(byte[] base64EncodedData, String certFile, String keyFile, String keyboardId, String requestTime, boolean base64Response, int padType) throws Exception {
        return addSign(base64EncodedData, certFile, keyFile, keyboardId.toCharArray(), requestTime, base64Response, padType);
    }

    /** Base64 인코딩된 데이터에 서명값을 추가한다. @param keyboardId char[] 전용 API */
    public static byte[] addSign(byte[] base64EncodedData, String certFile, String keyFile, char[] keyboardId, String requestTime, boolean base64Response, int padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        char[] decryptedKeyboardId = KeyPadCipher.decryptByMode(keyboardId, padType);
        X509Certificate codesignCert = x509CertificateInfo.loadCertificateFromFile(certFile);
        byte[] keyFileBytes = null;
        if (keyFile != null) {
            try {
                keyFileBytes = CertUtil.getDecryptedPrivateKey(ContextManager.getContext(), keyFile, CertUtil.filePathToByteArray(keyFile), null);
            } catch (NullPointerException e) {
                IniSafeLog.error(e.toString());
                throw new INIXSAFEException(e.toString(), "2006");
            } catch (FileNotFoundException e2) {
                IniSafeLog.error(e2.toString());
                throw new INIXSAFEException(e2.toString(), "2003");
            }
        }
        INISAFESign iniSafeSign = new INISAFESign();
        byte[] decodedData = Base64Util.decode(base64EncodedData);
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(codesignCert));
        applySignatureAlgorithms(iniSafeSign);
        try {
            return iniSafeSign.addSign(decodedData, codesignCert, keyFileBytes, decryptedKeyboardId, requestTime, base64Response);
        } finally {
            if (decryptedKeyboardId != null) {
                Arrays.fill(decryptedKeyboardId, '\u0000');
            }
        }
    }

    /** @deprecated {@link #addSignAndRemoveHashData(byte[], String, String, char[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] addSignAndRemoveHashData(byte[] base64EncodedData, String certFile, String keyFile, String keyboardId, String requestTime, boolean base64Response, int padType) throws Exception {
        return addSignAndRemoveHashData(base64EncodedData, certFile, keyFile, keyboardId.toCharArray(), requestTime, base64Response, padType);
    }

    /** Base64 인코딩된 데이터에 서명값을 추가하고 원문 해시 데이터를 제거한다. @param keyboardId char[] 전용 API */
    public static byte[] addSignAndRemoveHashData(byte[] base64EncodedData, String certFile, String keyFile, char[] keyboardId, String requestTime, boolean base64Response, int padType) throws Exception {
        return addSignAndRemoveHashData(base64EncodedData, certFile, (byte[]) null, keyFile, (byte[]) null, keyboardId, requestTime, base64Response, padType);
    }

    /** @deprecated {@link #addSignAndRemoveHashData(byte[], String, String, char[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] addSignAndRemoveHashData(byte[] base64EncodedData, String certFile, byte[] certBytes, String keyFile, byte[] keyBytes, String keyboardId, String requestTime, boolean base64Response, int padType) throws Exception {
        return addSignAndRemoveHashData(base64EncodedData, certFile, certBytes, keyFile, keyBytes, keyboardId.toCharArray(), requestTime, base64Response, padType);
    }

    /** Base64 인코딩된 데이터에 서명값을 추가하고 원문 해시 데이터를 제거한다. @param keyboardId char[] 전용 API */
    public static byte[] addSignAndRemoveHashData(byte[] base64EncodedData, String certFile, byte[] certBytes, String keyFile, byte[] keyBytes, char[] keyboardId, String requestTime, boolean base64Response, int padType) throws Exception {
        byte[] keyFileBytes;
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        char[] decryptedKeyboardId = KeyPadCipher.decryptByMode(keyboardId, padType);
        X509Certificate codesignCert = certFile != null ? x509CertificateInfo.loadCertificateFromFile(certFile) : x509CertificateInfo.loadCertificate(certBytes);
        if (keyFile != null) {
            byte[] keyFileBytesFromPath = CertUtil.filePathToByteArray(keyFile);
            keyFileBytes = CertUtil.getDecryptedPrivateKey(ContextManager.getContext(), keyFile, keyFileBytesFromPath, null);
        } else {
            keyFileBytes = keyBytes;
        }
        byte[] decodedData = Base64Util.decode(base64EncodedData);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(codesignCert));
        applySignatureAlgorithms(iniSafeSign);
        try {
            return iniSafeSign.addSignAndRemovePlainData(decodedData, codesignCert, keyFileBytes, decryptedKeyboardId, requestTime, base64Response, true);
        } finally {
            if (decryptedKeyboardId != null) {
                Arrays.fill(decryptedKeyboardId, '\u0000');
            }
        }
    }

    /** @deprecated {@link #addSignAndRemoveHashData(byte[], byte[], byte[], char[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] addSignAndRemoveHashData(byte[] base64EncodedData, byte[] certBytes, byte[] keyBytes, String keyboardId, String requestTime, boolean base64Response, int padType) throws Exception {
        return addSignAndRemoveHashData(base64EncodedData, certBytes, keyBytes, keyboardId.toCharArray(), requestTime, base64Response, padType);
    }

    /** Base64 인코딩된 데이터에 서명값을 추가하고 원문 해시 데이터를 제거한다. @param keyboardId char[] 전용 API */
    public static byte[] addSignAndRemoveHashData(byte[] base64EncodedData, byte[] certBytes, byte[] keyBytes, char[] keyboardId, String requestTime, boolean base64Response, int padType) throws Exception {
        return addSignAndRemoveHashData(base64EncodedData, (String) null, certBytes, (String) null, keyBytes, keyboardId, requestTime, base64Response, padType);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, iKeypadId);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, requestTime, iKeypadId);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, String, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, String templateName, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, requestTime, templateName, iKeypadId);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, String, String, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, String authCode, String authCodeType, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, requestTime, authCode, authCodeType, iKeypadId);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, String, String, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, String authCode, String authCodeType, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, requestTime, authCode, authCodeType);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, String, String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, String authCode, String authCodeType, boolean base64, int mode) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, requestTime, authCode, authCodeType, base64, mode);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, String, String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, String authCode, String authCodeType, boolean base64, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, requestTime, authCode, authCodeType, base64);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, String, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, String templateName, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, requestTime, templateName);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, String templateName, boolean base64, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, requestTime, templateName, base64, iKeypadId);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, String templateName, boolean base64, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, requestTime, templateName, base64);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertPath));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, requestTime);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, requestTime, base64, iKeypadId);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertPath));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, requestTime, base64);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertPath));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, boolean base64, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, base64, iKeypadId);
    }

    /** @deprecated {@link #authSign(String, String, char[], byte[], boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, boolean base64, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertPath));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, base64);
    }

    /** 인증 서명값을 생성한다. 기본 requestTime(빈 문자열). */
    public static byte[] authSign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, "", false, iKeypadId);
    }

    /** 인증 서명값을 생성한다. */
    public static byte[] authSign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, String requestTime, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, requestTime, false, iKeypadId);
    }

    /** 인증 서명값을 생성한다. 기본 authCodeType(빈 문자열). */
    public static byte[] authSign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, String requestTime, String templateName, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, requestTime, templateName, "", false, iKeypadId);
    }

    /** 인증 서명값을 생성한다. */
    public static byte[] authSign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, String requestTime, String authCode, String authCodeType, int iKeypadId) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, requestTime, authCode, authCodeType, false, iKeypadId);
    }

    /** 인증 서명값을 생성한다. */
    public static byte[] authSign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, String requestTime, String authCode, String authCodeType, boolean base64, int padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        char[] rsgsignPwHashCharArray = KeyPadCipher.decryptByMode(SignPwHash, padType);
        INISAFESign iniSafeSign = new INISAFESign();
        try {
            return iniSafeSign.authSign(SignCertPath, SignKeyPath, rsgsignPwHashCharArray, plainTextBytes, requestTime, authCode, authCodeType, base64);
        } finally {
            Arrays.fill(rsgsignPwHashCharArray, '\u0000');
        }
    }

    /** 인증 서명값을 생성한다. */
    public static byte[] authSign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, String requestTime, String templateName, boolean base64, int padType) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, requestTime, templateName, "", base64, padType);
    }

    /** 인증 서명값을 생성한다. */
    public static byte[] authSign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        byte[] SignCertBytes = null;
        byte[] SignKeyBytes = null;
        try {
            SignCertBytes = CertUtil.filePathToByteArray(SignCertPath);
            byte[] SignKeyBytes2 = CertUtil.filePathToByteArray(SignKeyPath);
            SignKeyBytes = CertUtil.getDecryptedPrivateKey(ContextManager.getContext(), SignKeyPath, SignKeyBytes2, null);
        } catch (NullPointerException e) {
            IniSafeLog.error(e.toString());
            throw new INIXSAFEException(e.toString(), "2006");
        } catch (FileNotFoundException e2) {
            IniSafeLog.error(e2.toString());
            throw new INIXSAFEException(e2.toString(), "2003");
        }
        return authSign(SignCertBytes, SignKeyBytes, SignPwHash, plainTextBytes, requestTime, base64, padType);
    }

    /** 인증 서명값을 생성한다. 기본 requestTime(빈 문자열). */
    public static byte[] authSign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, boolean base64, int padType) throws Exception {
        return authSign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, "", base64, padType);
    }

    /** @deprecated {@link #authSign(byte[], byte[], char[], byte[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] authSign(byte[] SignCertBytes, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int iKeypadId) throws Exception {
        return authSign(SignCertBytes, SignKeyBytes, SignPwHash.toCharArray(), plainTextBytes, requestTime, base64, iKeypadId);
    }

    /** 인증 서명값을 생성한다. @param SignPwHash char[] 전용 API. 호출 후 내부에서 복사본을 소거하나 호출부에서도 사용 후 직접 소거 권장 */
    public static byte[] authSign(byte[] SignCertBytes, byte[] SignKeyBytes, char[] SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        char[] SignPwHashCharArray = KeyPadCipher.decryptByMode(SignPwHash, padType);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertBytes));
        applySignatureAlgorithms(iniSafeSign);
        try {
            return iniSafeSign.authSign(SignCertBytes, SignKeyBytes, SignPwHashCharArray, plainTextBytes, requestTime, base64);
        } finally {
            Arrays.fill(SignPwHashCharArray, '\u0000');
        }
    }

    /** @deprecated {@link #pkcs1_sign(int, byte[], char[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] pkcs1_sign(int cn, byte[] plainTextBytes, String SignPwHash, String RequestTime, boolean base64, int iKeypadId) throws Exception {
        return pkcs1_sign(cn, plainTextBytes, SignPwHash.toCharArray(), RequestTime, base64, iKeypadId);
    }

    /** pkcs1 서명값을 생성한다. */
    public static byte[] pkcs1_sign(int cn, byte[] plainTextBytes, char[] SignPwHash, String RequestTime, boolean base64, int padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        INISAFESign iniSafeSign = new INISAFESign();
        char[] SignPwHashCharArray = KeyPadCipher.decryptByMode(SignPwHash, padType);
        byte[] signedData = null;
        try {
            CertificateManager certManager = new CertificateManager(ContextManager.getContext());
            String signCert = certManager.getUserCertificatePath(cn);
            X509Certificate signCertX509 = x509CertificateInfo.loadCertificateFromFile(signCert);
            String signKey = certManager.getUserPrivateKeyPath(cn);
            byte[] signKeyBytes = CertUtil.getDecryptedPrivateKey(ContextManager.getContext(), signKey, CertUtil.filePathToByteArray(signKey), null);
            signedData = iniSafeSign.sign_pk1(RequestTime, INIHandlerKeyPair.loadPrivateKey(signKeyBytes, SignPwHashCharArray), CertUtil.getHashAlgorithm(signCertX509), plainTextBytes);
            if (base64) {
                signedData = Base64Util.encode(signedData, false);
            }
        } finally {
            if (SignPwHashCharArray != null) {
                Arrays.fill(SignPwHashCharArray, '\u0000');
            }
        }
        return signedData;
    }

    /** @deprecated {@link #pkcs1_sign(Context, int, byte[], char[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] pkcs1_sign(Context context, int cn, byte[] plainTextBytes, String SignPwHash, String RequestTime, boolean base64, int iKeypadId) throws Exception {
        return pkcs1_sign(context, cn, plainTextBytes, SignPwHash.toCharArray(), RequestTime, base64, iKeypadId);
    }

    public static byte[] pkcs1_sign(Context context, int cn, byte[] plainTextBytes, char[] SignPwHash, String RequestTime, boolean base64, int padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        INISAFESign iniSafeSign = new INISAFESign();
        char[] SignPwHashCharArray = KeyPadCipher.decryptByMode(SignPwHash, padType);
        byte[] signedData = null;
        try {
            CertificateManager certManager = new CertificateManager(context);
            String signCert = certManager.getUserCertificatePath(cn);
            X509Certificate signCertX509 = x509CertificateInfo.loadCertificateFromFile(signCert);
            String signKey = certManager.getUserPrivateKeyPath(cn);
            byte[] signKeyBytes = CertUtil.filePathToByteArray(signKey);
            byte[] signKeyBytes2 = CertUtil.getDecryptedPrivateKey(context, signKey, signKeyBytes, null);
            signedData = iniSafeSign.sign_pk1(RequestTime, INIHandlerKeyPair.loadPrivateKey(signKeyBytes2, SignPwHashCharArray), CertUtil.getHashAlgorithm(signCertX509), plainTextBytes);
            if (base64) {
                signedData = Base64Util.encode(signedData, false);
            }
        } finally {
            if (SignPwHashCharArray != null) {
                Arrays.fill(SignPwHashCharArray, '\u0000');
            }
        }
        return signedData;
    }

    public static byte[] pkcs7_envelop_encrypt(byte[] plainTextBytes, byte[] cert, String enc_req_time, byte[] base64_encoded_prikey, byte[] prikey_pw, boolean req_base64) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        X509Certificate signCertX509 = x509CertificateInfo.loadCertificate(cert);
        PKCS7Manager pkcs7Manager = new PKCS7Manager();
        byte[] encedData = pkcs7Manager.envelop_encrypt(plainTextBytes, signCertX509, enc_req_time, base64_encoded_prikey, prikey_pw);
        if (req_base64) {
            return Base64Util.encode(encedData, false);
        }
        return encedData;
    }

    public static void setSignatureAlg(String sigAlg) {
        signatureAlg = sigAlg;
    }

    public static void setSignatureHashAlg(String sigHashAlg) {
        signatureHashAlg = sigHashAlg;
    }

    @Deprecated
    public static byte[] sign(String SignCertPath, String SignKeyPath, String SignPwHash, String plain_text, int iKeypadId) throws Exception {
        return sign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plain_text, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(String userCert, String userKey, String userPw, String plainText, boolean KeyBoardId) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String userPw2 = KeyPadCipher.decryptString(userPw, KeyBoardId);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(userCert));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(userCert, userKey, userPw2, plainText);
    }

    @Deprecated
    public static byte[] sign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, int iKeypadId) throws Exception {
        return sign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int iKeypadId) throws Exception {
        return sign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, requestTime, base64, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertPath));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, requestTime, base64);
    }

    @Deprecated
    public static byte[] sign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertPath));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes);
    }

    @Deprecated
    public static byte[] sign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, boolean base64, int iKeypadId) throws Exception {
        return sign(SignCertPath, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, base64, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(String SignCertPath, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, boolean base64, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertPath));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(SignCertPath, SignKeyPath, rsgsignPwHashStr, plainTextBytes, base64);
    }

    /** 서명값을 생성한다. @param rsgsignPwHash char[] 전용 API. 호출 후 내부에서 복사본을 소거하나 호출부에서도 사용 후 직접 소거 권장 */
    public static byte[] sign(String sSignCertPath, String sSignKeyPath, char[] rsgsignPwHash, String sPlain_text, int iKeypadId) throws Exception {
        return sign(sSignCertPath, sSignKeyPath, rsgsignPwHash, sPlain_text.getBytes(), iKeypadId);
    }

    /** 서명값을 생성한다. 기본 requestTime(빈 문자열), base64=false. @param SignPwHash char[] 전용 API. 호출 후 내부에서 복사본을 소거하나 호출부에서도 사용 후 직접 소거 권장 */
    public static byte[] sign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, int padType) throws Exception {
        return sign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, "", false, padType, SignPwHash);
    }

    /** 서명값을 생성한다. @param SignPwHash char[] 전용 API. 호출 후 내부에서 복사본을 소거하나 호출부에서도 사용 후 직접 소거 권장 */
    public static byte[] sign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return sign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, requestTime, base64, padType, SignPwHash);
    }

    /** 서명값을 생성한다. 마지막 인자(reservedPwHash)는 사용하지 않는다. */
    public static byte[] sign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType, char[] reservedPwHash) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        X509Certificate SignCert = x509CertificateInfo.loadCertificateFromFile(SignCertPath);
        byte[] SignKeyBytes = null;
        try {
            byte[] SignKeyBytes2 = CertUtil.filePathToByteArray(SignKeyPath);
            SignKeyBytes = CertUtil.getDecryptedPrivateKey(ContextManager.getContext(), SignKeyPath, SignKeyBytes2, null);
        } catch (NullPointerException e) {
            IniSafeLog.error(e.toString());
            throw new INIXSAFEException(e.toString(), "2006");
        } catch (FileNotFoundException e2) {
            IniSafeLog.error(e2.toString());
            throw new INIXSAFEException(e2.toString(), "2003");
        }
        return sign(SignCert, SignKeyBytes, SignPwHash, plainTextBytes, requestTime, base64, padType);
    }

    /** 서명값을 생성한다. 기본 requestTime(빈 문자열). */
    public static byte[] sign(String SignCertPath, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, boolean base64, int padType) throws Exception {
        return sign(SignCertPath, SignKeyPath, SignPwHash, plainTextBytes, "", base64, padType);
    }

    /** @deprecated {@link #sign(X509Certificate, String, char[], byte[], int)} 사용 권장 */
    @Deprecated
    public static byte[] sign(X509Certificate cert, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, int iKeypadId) throws Exception {
        return sign(cert, SignKeyPath, SignPwHash.toCharArray(), plainTextBytes, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(X509Certificate cert, String SignKeyPath, String SignPwHash, byte[] plainTextBytes, boolean padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, padType);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(cert));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(cert, SignKeyPath, rsgsignPwHashStr, plainTextBytes);
    }

    /** 서명값을 생성한다. 기본 requestTime(빈 문자열), base64=false. @param SignPwHash char[] 전용 API. 호출 후 내부에서 복사본을 소거하나 호출부에서도 사용 후 직접 소거 권장 */
    public static byte[] sign(X509Certificate cert, String SignKeyPath, char[] SignPwHash, byte[] plainTextBytes, int iKeypadId) throws Exception {
        byte[] SignKeyBytes = null;
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        try {
            SignKeyBytes = CertUtil.filePathToByteArray(SignKeyPath);
        } catch (NullPointerException e) {
            IniSafeLog.error(e.toString());
            throw new INIXSAFEException(e.toString(), "2006");
        } catch (FileNotFoundException e2) {
            IniSafeLog.error(e2.toString());
            throw new INIXSAFEException(e2.toString(), "2003");
        }
        return sign(cert, SignKeyBytes, SignPwHash, plainTextBytes, "", false, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(X509Certificate cert, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, int iKeypadId) throws Exception {
        return sign(cert, SignKeyBytes, SignPwHash.toCharArray(), plainTextBytes, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(X509Certificate cert, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int iKeypadId) throws Exception {
        return sign(cert, SignKeyBytes, SignPwHash.toCharArray(), plainTextBytes, requestTime, base64, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(X509Certificate cert, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(cert));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(cert, SignKeyBytes, rsgsignPwHashStr, plainTextBytes);
    }

    public static byte[] sign(X509Certificate cert, byte[] SignKeyBytes, char[] SignPwHash, byte[] plainTextBytes, int padType) throws Exception {
        return sign(cert, SignKeyBytes, SignPwHash, plainTextBytes, "", false, padType);
    }

    /** 서명값을 생성한다. @param SignPwHash char[] 전용 API. 호출 후 내부에서 복사본을 소거하나 호출부에서도 사용 후 직접 소거 권장 */
    public static byte[] sign(X509Certificate cert, byte[] SignKeyBytes, char[] SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        char[] rsgsignPwHashCharArray = KeyPadCipher.decryptByMode(SignPwHash, padType);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(cert));
        applySignatureAlgorithms(iniSafeSign);
        try {
            return iniSafeSign.sign(cert, SignKeyBytes, rsgsignPwHashCharArray, plainTextBytes, requestTime, base64);
        } finally {
            Arrays.fill(rsgsignPwHashCharArray, '\u0000');
        }
    }

    @Deprecated
    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, int iKeypadId) throws Exception {
        return sign(SignCertBytes, SignKeyBytes, SignPwHash.toCharArray(), plainTextBytes, iKeypadId);
    }

    /** @deprecated {@link #sign(byte[], byte[], char[], byte[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int iKeypadId) throws Exception {
        return sign(SignCertBytes, SignKeyBytes, SignPwHash.toCharArray(), plainTextBytes, requestTime, base64, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertBytes));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(SignCertBytes, SignKeyBytes, rsgsignPwHashStr, plainTextBytes, requestTime, base64);
    }

    @Deprecated
    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, boolean keyPadEnc) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, keyPadEnc);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertBytes));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(SignCertBytes, SignKeyBytes, rsgsignPwHashStr, plainTextBytes);
    }

    @Deprecated
    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, boolean base64, int iKeypadId) throws Exception {
        return sign(SignCertBytes, SignKeyBytes, SignPwHash.toCharArray(), plainTextBytes, base64, iKeypadId);
    }

    @Deprecated
    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, String SignPwHash, byte[] plainTextBytes, boolean base64, boolean padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        String rsgsignPwHashStr = KeyPadCipher.decryptString(SignPwHash, padType);
        INISAFESign iniSafeSign = new INISAFESign();
        iniSafeSign.setSignatureHashAlg(CertUtil.getHashAlgorithm(SignCertBytes));
        applySignatureAlgorithms(iniSafeSign);
        return iniSafeSign.sign(SignCertBytes, SignKeyBytes, rsgsignPwHashStr, plainTextBytes, base64);
    }

    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, char[] SignPwHash, byte[] plainTextBytes, int padType) throws Exception {
        return sign(SignCertBytes, SignKeyBytes, SignPwHash, plainTextBytes, false, padType);
    }

    /** @param rsgsignPwHash char[] 전용 API. 호출 후 내부에서 복사본을 소거하나 호출부에서도 사용 후 직접 소거 권장 */
    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, char[] rsgsignPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        if (!INISAFEXSAFE.hasLicense()) {
            throw new INIXSAFEException("Fail to verify license", "9001");
        }
        return sign(x509CertificateInfo.loadCertificate(SignCertBytes), SignKeyBytes, rsgsignPwHash, plainTextBytes, requestTime, base64, padType);
    }

    public static byte[] sign(byte[] SignCertBytes, byte[] SignKeyBytes, char[] SignPwHash, byte[] plainTextBytes, boolean base64, int padType) throws Exception {
        return sign(SignCertBytes, SignKeyBytes, SignPwHash, plainTextBytes, "", base64, padType);
    }

    /** @deprecated {@link #signAndRemoveHashData(String, String, char[], byte[], String, boolean, int)} 사용 권장. */
    @Deprecated
    public static byte[] signAndRemoveHashData(String signCert, String signKey, String signPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return signWithCertPaths(signCert, null, signKey, null, signPwHash, plainTextBytes, requestTime, base64, padType, true);
    }

    public static byte[] signAndRemoveHashData(String signCert, String signKey, char[] signPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return signAndRemovePlainDataInternal(signCert, null, signKey, null, signPwHash, plainTextBytes, requestTime, base64, padType, true);
    }

    /** @deprecated {@link #signAndRemoveHashData(byte[], byte[], char[], byte[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] signAndRemoveHashData(byte[] signCert, byte[] signKey, String signPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return signWithCertPaths(null, signCert, null, signKey, signPwHash, plainTextBytes, requestTime, base64, padType, true);
    }

    /** 서명값을 생성한다. */
    public static byte[] signAndRemoveHashData(byte[] signCert, byte[] signKey, char[] signPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return signAndRemovePlainDataInternal(null, signCert, null, signKey, signPwHash, plainTextBytes, requestTime, base64, padType, true);
    }

    /** 여러 데이터에 대해 서명값을 생성한다. */
    public static byte[][] signAndRemoveHashData(String signCert, String signKey, char[] signPwHash, byte[][] plainTextList, String requestTime, boolean base64, int padType) throws Exception {
        return signAndRemovePlainDataMultiInternal(signCert, null, signKey, null, signPwHash, plainTextList, requestTime, base64, padType, true, true);
    }

    public static byte[][] signAndRemoveHashData(String signCert, String signKey, char[] signPwHash, byte[][] plainTextList, String requestTime, boolean base64, int padType, boolean use_rule) throws Exception {
        return signAndRemovePlainDataMultiInternal(signCert, null, signKey, null, signPwHash, plainTextList, requestTime, base64, padType, true, use_rule);
    }

    /** 여러 데이터에 대해 서명값을 생성한다. */
    public static byte[][] signAndRemoveHashData(byte[] signCert, byte[] signKey, char[] signPwHash, byte[][] plainTextList, String requestTime, boolean base64, int padType) throws Exception {
        return signAndRemovePlainDataMultiInternal(null, signCert, null, signKey, signPwHash, plainTextList, requestTime, base64, padType, true, true);
    }

    public static byte[][] signAndRemoveHashData(byte[] signCert, byte[] signKey, char[] signPwHash, byte[][] plainTextList, String requestTime, boolean base64, int padType, boolean use_rule) throws Exception {
        return signAndRemovePlainDataMultiInternal(null, signCert, null, signKey, signPwHash, plainTextList, requestTime, base64, padType, true, use_rule);
    }

    /** @deprecated {@link #signAndRemovePlainData(String, String, char[], byte[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] signAndRemovePlainData(String signCert, String signKey, String signPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return signWithCertPaths(signCert, null, signKey, null, signPwHash, plainTextBytes, requestTime, base64, padType, false);
    }

    /** 원본 데이터를 제거한 서명값을 생성한다. */
    public static byte[] signAndRemovePlainData(String signCert, String signKey, char[] signPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return signAndRemovePlainDataInternal(signCert, null, signKey, null, signPwHash, plainTextBytes, requestTime, base64, padType, false);
    }

    /** @deprecated {@link #signAndRemovePlainData(byte[], byte[], char[], byte[], String, boolean, int)} 사용 권장 */
    @Deprecated
    public static byte[] signAndRemovePlainData(byte[] signCert, byte[] signKey, String signPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return signWithCertPaths(null, signCert, null, signKey, signPwHash, plainTextBytes, requestTime, base64, padType, false);
    }

    /** 원본 데이터를 제거한 서명값을 생성한다. */
    public static byte[] signAndRemovePlainData(byte[] signCert, byte[] signKey, char[] signPwHash, byte[] plainTextBytes, String requestTime, boolean base64, int padType) throws Exception {
        return signAndRemovePlainDataInternal(null, signCert, null, signKey, signPwHash, plainTextBytes, requestTime, base64, padType, false);
    }
}
