package stubs;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inisafesign.INISAFESign;
import com.zenvatra.saib.pki.kwpki.KWPki;
import com.zenvatra.saib.pki.kwpki.PKI_Result;

import org.bouncycastle.util.encoders.Hex;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the PKI bridge's native library (libKWPki), doing its work in Java with the certificate
 * toolkit and BouncyCastle (a Robolectric shadow of KWPki). KWPki's static initializer runs as it is (it also
 * fills hexArray): in a shadowed class Robolectric makes System.loadLibrary a no-op. A certificate directory
 * holds signCert.der and signPri.key. Block encryption keeps one key per session id; its output is
 * Base64(IV(16) || CBC ciphertext), preceded by "Base64(key wrapped with the server certificate)|" when a
 * server certificate is given. A password that opened a directory's key is remembered for INI_SF_Sign,
 * whose password slot the bridge fills with the hash name, and for the VID check of the ID number a session
 * sets (on the certificate last opened). The tax-site calls after NTS_Init answer NOT_INIT before it.
 * INI_PluginData and INI_MoaSignData answer an error: the code holds no format for their answers.
 */
@Implements(KWPki.class)
public class ShadowKWPki {
    /** Block ciphers by type (the order of KW_CIPHER_TYPE); SEED-256 is not served. */
    private static final String[] ALG = {"SEED", null, "ARIA", "ARIA", "ARIA", "DES", "DESede", "AES", "AES", "AES", "IDEA"};
    private static final int[] KEY_LEN = {16, 0, 16, 24, 32, 8, 24, 16, 24, 32, 16};
    private static final int BASE64 = 0x100, VID_VERIFY = 0x4, NO_CMS = 0x10000, PKCS1 = 0x800000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static class BlockKey {
        final int type;
        final byte[] key;
        BlockKey(int type, byte[] key) { this.type = type; this.key = key; }
    }

    private final Map<String, BlockKey> keys = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> idNums = new HashMap<>();
    private byte[] ntsDir, opened;
    private boolean ntsInit;

    @Implementation
    protected PKI_Result SignDataCMS(String id, byte[] certDir, String pw, byte[] data, int opt, boolean res) {
        return sign(certDir, pw, data, opt, false, "SHA-256");
    }

    @Implementation
    protected PKI_Result SignDataWithVID(String id, byte[] certDir, String pw, byte[] data, String idNum, int opt, boolean res) {
        if ((opt & VID_VERIFY) != 0) {
            try {
                if (!vidMatches(certDir, pw, idNum)) return new PKI_Result(-2, "VID mismatch");
            } catch (Exception e) {
                return fail(e);
            }
        }
        return sign(certDir, pw, data, opt, true, "SHA-256");
    }

    @Implementation
    protected PKI_Result INI_SignDataWithRandom(String id, String data, byte[] cert, String pw) {
        return sign(cert, pw, data.getBytes(), BASE64, true, "SHA-256");
    }

    @Implementation
    protected PKI_Result INI_CertProcess(String id, String data, byte[] cert, String pw) {
        return sign(cert, pw, data.getBytes(), BASE64, true, "SHA-256");
    }

    @Implementation
    protected PKI_Result GetVidRandom(String id, byte[] cert, String pw, int opt) {
        try {
            return new PKI_Result(encode(INIHandlerKeyPair.getVIDRandom(read(cert, "signPri.key"), pw.toCharArray()), opt));
        } catch (Exception e) {
            return fail(e);
        }
    }

    @Implementation
    protected PKI_Result CheckCertPassword(byte[] certDir, String pw, boolean res) {
        try {
            INIHandlerKeyPair.loadPrivateKey(read(certDir, "signPri.key"), pw.toCharArray());
            remember(certDir, pw);
            return new PKI_Result("True");
        } catch (com.lordara.core.exception.INICoreException e) {
            return new PKI_Result("False");
        } catch (Exception e) {
            return fail(e);
        }
    }

    @Implementation
    protected PKI_Result CertInfo(String id, byte[] certDir, byte[] subCert, int type, boolean res) {
        try {
            X509Certificate c = x509CertificateInfo.loadCertificate(read(certDir, "signCert.der"));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            switch (type) {
                case 1: return new PKI_Result(c.getSerialNumber().toString());
                case 2: return new PKI_Result(f.format(c.getNotBefore()));
                case 3: return new PKI_Result(f.format(c.getNotAfter()));
                case 8192: return new PKI_Result(c.getIssuerX500Principal().getName());
                case 16384: return new PKI_Result(c.getSubjectX500Principal().getName());
                case 65536: return new PKI_Result(x509CertificateInfo.getCertOID(c));
                default: return new PKI_Result(-1, "unknown certificate field " + type);
            }
        } catch (Exception e) {
            return fail(e);
        }
    }

    /** The bridge's 5-argument form: plain text in the key-block slot, the server certificate in the data slot. */
    @Implementation
    protected PKI_Result BlockEnc(int cpType, String id, String oaep, byte[] cert, byte[] subCert, byte[] plain, String serverPem, boolean res) {
        return blockEnc(cpType, id, oaep, null, plain, serverPem);
    }

    /** The bridge's 7-argument form: server certificate in the password slot, the key (hex) in the key-block slot. */
    @Implementation
    protected PKI_Result BlockEnc(int cpType, String id, String oaep, byte[] certDir, String serverPem, byte[] keyHex, String data, boolean res) {
        return blockEnc(cpType, id, oaep, keyHex == null ? null : Hex.decode(keyHex), data.getBytes(), serverPem);
    }

    @Implementation
    protected PKI_Result BlockDec(String id, String data, boolean res) {
        BlockKey k = keys.get(id);
        if (k == null) return new PKI_Result(-1, "no block key for " + id);
        try {
            byte[] in = Base64.getDecoder().decode(data.substring(data.lastIndexOf('|') + 1));
            return new PKI_Result(INICipher.Symmetric_decrypt(k.key, in, ALG[k.type] + "/CBC/PKCS5Padding", Arrays.copyOfRange(in, 16, in.length)));
        } catch (Exception e) {
            return fail(e);
        }
    }

    /** A new SEED session key for the id; it leaves the library only wrapped, by INI_SF_Handshake. */
    @Implementation
    protected PKI_Result INI_SF_GenKey(String id, boolean res) {
        keys.put(id, new BlockKey(0, random(KEY_LEN[0])));
        return new PKI_Result("");
    }

    /** The id's session key wrapped with the server certificate. */
    @Implementation
    protected PKI_Result INI_SF_Handshake(String id, String serverPem, boolean res) {
        BlockKey k = keys.get(id);
        if (k == null) return notInit("INI_SF_GenKey was not called for " + id);
        try {
            return new PKI_Result(b64(INICipher.Asymmetric_encrypt(x509CertificateInfo.loadCertificate(serverPem).getPublicKey(), "RSA", null, k.key)));
        } catch (Exception e) {
            return fail(e);
        }
    }

    @Implementation
    protected PKI_Result INI_SF_Encrypt(String id, byte[] data, String option, boolean res) {
        BlockKey k = keys.get(id);
        return k == null ? notInit("INI_SF_GenKey was not called for " + id) : blockEnc(k.type, id, null, k.key, data, null);
    }

    @Implementation
    protected PKI_Result INI_SF_Decrypt(String id, String data, String option, boolean res) {
        return BlockDec(id, data, res);
    }

    /** Data the server sealed with the id's session key. */
    @Implementation
    protected PKI_Result INI_DecryptData(String id, String data, boolean res) {
        return BlockDec(id, data, res);
    }

    @Implementation
    protected PKI_Result INI_SF_Sign(String id, String data, byte[] certDir, String hashType, boolean res) {
        String pw = passwords.get(dir(certDir));
        if (pw == null) return new PKI_Result(-1, "the certificate password was not checked");
        return sign(certDir, pw, data.getBytes(), BASE64, true, hashType == null || hashType.isEmpty() ? "SHA-256" : hashType);
    }

    /** Opens the tax-site session; the server address and options only shape its messages, whose format the code does not hold. */
    @Implementation
    protected PKI_Result NTS_Init(int option, int timeout, String ip, int port, int proxyType, String proxyIp, boolean res) {
        ntsInit = true;
        return afterNtsInit();
    }

    /** The code holds no numbering of the hash ids: the tax-site signature stays SHA-256. */
    @Implementation
    protected PKI_Result NTS_SetHash(int hash, boolean res) {
        return afterNtsInit();
    }

    @Implementation
    protected PKI_Result NTS_SetSessionId(String sessionId, boolean res) {
        return afterNtsInit();
    }

    @Implementation
    protected PKI_Result NTS_CertAuth(byte[] certDir, String pw, byte[] data, boolean res) {
        PKI_Result r = ntsInit ? sign(certDir, pw, data, BASE64, true, "SHA-256") : afterNtsInit();
        if (r.retCode >= 0) ntsDir = certDir;
        return r;
    }

    @Implementation
    protected PKI_Result NTS_GetR(boolean res) {
        if (ntsDir == null) return new PKI_Result(-1, "not authenticated");
        return GetVidRandom(null, ntsDir, passwords.get(dir(ntsDir)), BASE64);
    }

    @Implementation
    protected PKI_Result NTS_Tranx2Pem(boolean res) {
        if (ntsDir == null) return new PKI_Result(-1, "not authenticated");
        try {
            return new PKI_Result("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(read(ntsDir, "signCert.der"))
                    + "\n-----END CERTIFICATE-----\n");
        } catch (Exception e) {
            return fail(e);
        }
    }

    @Implementation
    protected void NTS_Logout() {
        ntsDir = null;
    }

    @Implementation
    protected void LogOut(String id) {
        keys.remove(id);
    }

    /** Keeps the ID number for the id's VID checks. */
    @Implementation
    protected PKI_Result SetIDNum(String id, String idNum, boolean res) {
        idNums.put(id, idNum);
        return new PKI_Result("");
    }

    /** The VID check of the id's ID number on the certificate last opened: "True" or "False". */
    @Implementation
    protected PKI_Result GetVidInfo(String id, int infoType, boolean res) {
        String idNum = idNums.get(id);
        if (idNum == null) return notInit("SetIDNum was not called for " + id);
        if (opened == null) return notInit("no certificate password was checked");
        try {
            return new PKI_Result(vidMatches(opened, passwords.get(dir(opened)), idNum) ? "True" : "False");
        } catch (Exception e) {
            return fail(e);
        }
    }

    /** As GetVidInfo. */
    @Implementation
    protected PKI_Result PKI_VIDInfo(String id, String type, boolean res) {
        return GetVidInfo(id, 0, res);
    }

    @Implementation
    protected PKI_Result INI_PluginData_Internal(String id, int option, String data, String cpId, byte[] certDir, String pw, byte[] plain) {
        return new PKI_Result(-1, "INI plugin data is not served");
    }

    @Implementation
    protected PKI_Result INI_MoaSignData(String id, String data, byte[] cert, String pw) {
        return new PKI_Result(-1, "MOA signing is not served");
    }

    /** A CMS SignedData (with the VID random when asked and present), or a bare PKCS#1 signature. */
    private PKI_Result sign(byte[] certDir, String pw, byte[] data, int opt, boolean withRandom, String hash) {
        try {
            byte[] cert = read(certDir, "signCert.der"), key = read(certDir, "signPri.key");
            INISAFESign signer = new INISAFESign();
            signer.setSignatureHashAlg(hash);
            byte[] out = (opt & (NO_CMS | PKCS1)) != 0 ? signer.sign_pk1(null, INIHandlerKeyPair.loadPrivateKey(key, pw.toCharArray()), hash, data)
                    : withRandom ? signer.authSign(cert, key, pw.toCharArray(), data, null, false) : signer.sign(cert, key, pw, data);
            remember(certDir, pw);
            return new PKI_Result(encode(out, opt));
        } catch (Exception e) {
            return fail(e);
        }
    }

    private PKI_Result blockEnc(int type, String id, String oaep, byte[] key, byte[] plain, String serverPem) {
        if (type < 0 || type >= ALG.length || ALG[type] == null) return new PKI_Result(-1, "unsupported cipher type " + type);
        try {
            BlockKey old = keys.get(id);
            if (key == null) key = old != null && old.type == type ? old.key : random(KEY_LEN[type]);
            byte[] iv = random(16), ct = INICipher.Symmetric_encrypt(key, iv, ALG[type] + "/CBC/PKCS5Padding", plain);
            byte[] out = Arrays.copyOf(iv, 16 + ct.length);
            System.arraycopy(ct, 0, out, 16, ct.length);
            keys.put(id, new BlockKey(type, key));
            if (serverPem == null || serverPem.isEmpty()) return new PKI_Result(b64(out));
            String padding = "1".equals(oaep) || "true".equalsIgnoreCase(oaep) ? "OAEPWithSHA-1AndMGF1Padding" : null;
            byte[] wrapped = INICipher.Asymmetric_encrypt(x509CertificateInfo.loadCertificate(serverPem).getPublicKey(), "RSA", padding, key);
            return new PKI_Result(b64(wrapped) + "|" + b64(out));
        } catch (Exception e) {
            return fail(e);
        }
    }

    private void remember(byte[] certDir, String pw) {
        passwords.put(dir(certDir), pw);
        opened = certDir;
    }

    /** The toolkit's VID check: the ID number with the key's VID random against the certificate's VID. */
    private static boolean vidMatches(byte[] certDir, String pw, String idNum) throws Exception {
        X509Certificate cert = x509CertificateInfo.loadCertificate(read(certDir, "signCert.der"));
        return new x509CertificateInfo().checkVID(cert, idNum, INIHandlerKeyPair.getVIDRandom(read(certDir, "signPri.key"), pw.toCharArray()));
    }

    private static String dir(byte[] certDir) {
        String d = new String(certDir);
        return d.endsWith("/") ? d : d + "/";
    }

    private static byte[] read(byte[] certDir, String name) throws java.io.IOException {
        return Files.readAllBytes(new File(dir(certDir), name).toPath());
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    private static String encode(byte[] b, int opt) {
        return (opt & BASE64) != 0 ? b64(b) : Hex.toHexString(b).toUpperCase(Locale.ROOT);
    }

    private PKI_Result afterNtsInit() {
        return ntsInit ? new PKI_Result(PKI_Result.SUCCESS, null) : notInit("NTS_Init was not called");
    }

    private static PKI_Result notInit(String why) {
        return new PKI_Result(PKI_Result.NOT_INIT, why);
    }

    private static PKI_Result fail(Exception e) {
        return new PKI_Result(-1, String.valueOf(e.getMessage()));
    }
}
