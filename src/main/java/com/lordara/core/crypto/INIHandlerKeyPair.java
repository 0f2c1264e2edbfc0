package com.lordara.core.crypto;

import com.lordara.core.exception.INICoreException;
import com.lordara.xsafe.util.Converter;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.EncryptionScheme;
import org.bouncycastle.asn1.pkcs.KeyDerivationFunc;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PBKDF2Params;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.util.DigestFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Vector;

/**
 * Password-protected private keys (PKCS#8 EncryptedPrivateKeyInfo with seedCBCWithSHA1, or PBES2 with
 * PBKDF2 and SEED-CBC), their VID random, and PKCS#12 files.
 */
public class INIHandlerKeyPair {
    /** seedCBCWithSHA1: PBKDF1-SHA1, key = DK[0..16], IV = SHA1(DK[16..20])[0..16]. */
    static final ASN1ObjectIdentifier SEED_CBC_WITH_SHA1 = new ASN1ObjectIdentifier("1.2.410.200004.1.15");
    static final ASN1ObjectIdentifier SEED_CBC = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
    static final ASN1ObjectIdentifier VID_RANDOM = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");
    private static final int ITERATIONS = 2048;

    public static PrivateKey loadPrivateKey(byte[] encKey, char[] password) throws INICoreException {
        try {
            return BouncyCastleProvider.getPrivateKey(decryptInfo(encKey, password));
        } catch (INICoreException e) {
            throw e;
        } catch (Exception e) {
            throw new INICoreException("cannot load the private key: " + e, e);
        }
    }

    public static PrivateKey loadPrivateKey(String path, char[] password) throws INICoreException {
        return loadPrivateKey(readFile(path), password);
    }

    public static PrivateKey loadPrivateKey(String path, String password) throws INICoreException {
        return loadPrivateKey(readFile(path), password.toCharArray());
    }

    /** A key in the second format: an unencrypted PKCS#8 PrivateKeyInfo. */
    public static PrivateKey loadUserPrivateKey(byte[] key, char[] password) throws INICoreException {
        try {
            return BouncyCastleProvider.getPrivateKey(PrivateKeyInfo.getInstance(key));
        } catch (Exception e) {
            throw new INICoreException("not a private key: " + e, e);
        }
    }

    public static PrivateKey loadUserPrivateKey(String path, char[] password) throws INICoreException {
        return loadUserPrivateKey(readFile(path), password);
    }

    /** The key re-encrypted under the new password with the same algorithm (new salt and IV). */
    public static byte[] doPrivateKeyChangePassword(byte[] encKey, char[] oldPassword, char[] newPassword) throws INICoreException {
        try {
            EncryptedPrivateKeyInfo epki = EncryptedPrivateKeyInfo.getInstance(encKey);
            PrivateKeyInfo info = decryptInfo(encKey, oldPassword);
            return encrypt(info.getEncoded(), newPassword, epki.getEncryptionAlgorithm());
        } catch (INICoreException e) {
            throw e;
        } catch (Exception e) {
            throw new INICoreException("cannot change the password: " + e, e);
        }
    }

    public static byte[] doPrivateKeyChangePassword(String path, char[] oldPassword, char[] newPassword) throws INICoreException {
        return doPrivateKeyChangePassword(readFile(path), oldPassword, newPassword);
    }

    public static byte[] getEncryptedPrivateKey(PrivateKey key, char[] password) throws INICoreException {
        try {
            return encrypt(key.getEncoded(), password, null);
        } catch (Exception e) {
            throw new INICoreException("cannot encrypt the private key: " + e, e);
        }
    }

    /** A PKCS#8 PrivateKeyInfo (with its attributes) encrypted under the password. */
    public static byte[] getEncryptedPrivateKey(byte[] pkcs8, char[] password) throws INICoreException {
        try {
            return encrypt(pkcs8, password, null);
        } catch (Exception e) {
            throw new INICoreException("cannot encrypt the private key: " + e, e);
        }
    }

    public static byte[] getEncryptedPrivateKey(PrivateKey key, String password) throws INICoreException {
        return getEncryptedPrivateKey(key, password.toCharArray());
    }

    /** The VID random (attribute 1.2.410.200004.10.1.1.3) of the encrypted key. */
    public static byte[] getVIDRandom(byte[] encKey, char[] password) throws INICoreException {
        PrivateKeyInfo info = decryptInfo(encKey, password);
        if (info.getAttributes() != null) {
            for (ASN1Encodable e : info.getAttributes()) {
                Attribute a = Attribute.getInstance(e);
                if (VID_RANDOM.equals(a.getAttrType())) return ASN1BitString.getInstance(a.getAttrValues().getObjectAt(0)).getOctets();
            }
        }
        throw new INICoreException("the private key holds no VID random");
    }

    public static byte[] getVIDRandom(byte[] encKey, char[] password, boolean isDemarcate) throws INICoreException {
        return getVIDRandom(encKey, password);
    }

    public static byte[] getVIDRandom(String path, char[] password) throws INICoreException {
        return getVIDRandom(readFile(path), password);
    }

    public static byte[] getVIDRandom(String path, String password) throws INICoreException {
        return getVIDRandom(readFile(path), password.toCharArray());
    }

    /** The first certificate and its key (encrypted under the same password) of a PFX file. */
    public static byte[][] loadPKCS12(String path, char[] password) throws Exception {
        Vector<byte[][]> v = readPKCS12(readFile(path), password);
        if (v.isEmpty()) throw new Exception("PKCS12Exception");
        return v.get(0);
    }

    /** Each certificate (DER) with its key (encrypted under the same password) of a Base64 PFX. */
    public static Vector<byte[][]> loadsPKCS12(String b64, char[] password) throws Exception {
        byte[] pfx;
        try {
            pfx = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new Exception("ASN1Exception");
        }
        return readPKCS12(pfx, password);
    }

    private static Vector<byte[][]> readPKCS12(byte[] pfx, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try {
            ks.load(new ByteArrayInputStream(pfx), password);
        } catch (java.io.IOException e) {
            throw new Exception(e.getCause() instanceof UnrecoverableKeyException ? "BadPaddingException" : "PKCS12Exception");
        }
        Vector<byte[][]> out = new Vector<byte[][]>();
        for (String alias : Collections.list(ks.aliases())) {
            if (!ks.isKeyEntry(alias)) continue;
            PrivateKey key = (PrivateKey) ks.getKey(alias, password);
            out.add(new byte[][] { ks.getCertificate(alias).getEncoded(), getEncryptedPrivateKey(key, password) });
        }
        return out;
    }

    public static byte[] savePKCS12(Certificate[] certs, PrivateKey key, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("1", key, password, certs);
        return store(ks, password);
    }

    /** One entry per key, key i with certificate i. */
    public static byte[] savePKCS12(Certificate[] certs, PrivateKey[] keys, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        for (int i = 0; i < keys.length; i++) ks.setKeyEntry(String.valueOf(i + 1), keys[i], password, new Certificate[] { certs[i] });
        return store(ks, password);
    }

    private static byte[] store(KeyStore ks, char[] password) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ks.store(out, password);
        return out.toByteArray();
    }

    private static byte[] readFile(String path) throws INICoreException {
        try {
            return Converter.filePathToByteArray(path);
        } catch (java.io.FileNotFoundException e) {
            throw new INICoreException("no key file: " + path, e);
        }
    }

    static PrivateKeyInfo decryptInfo(byte[] encKey, char[] password) throws INICoreException {
        try {
            EncryptedPrivateKeyInfo epki = EncryptedPrivateKeyInfo.getInstance(encKey);
            byte[][] keyIv = deriveKeyIv(epki.getEncryptionAlgorithm(), password);
            return PrivateKeyInfo.getInstance(seed(false, keyIv[0], keyIv[1], epki.getEncryptedData()));
        } catch (InvalidCipherTextException e) {
            throw new INICoreException("wrong password", e);
        } catch (INICoreException e) {
            throw e;
        } catch (Exception e) {
            throw new INICoreException("not an encrypted private key: " + e, e);
        }
    }

    /** The key encrypted under the password; with a PBES2 template the same PRF and iteration count, else seedCBCWithSHA1. */
    static byte[] encrypt(byte[] pkcs8, char[] password, AlgorithmIdentifier template) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        AlgorithmIdentifier alg;
        if (template != null && PKCSObjectIdentifiers.id_PBES2.equals(template.getAlgorithm())) {
            PBKDF2Params old = PBKDF2Params.getInstance(PBES2Parameters.getInstance(template.getParameters()).getKeyDerivationFunc().getParameters());
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_PBES2, new PBES2Parameters(
                    new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, new PBKDF2Params(salt, old.getIterationCount().intValue(), 16, old.getPrf())),
                    new EncryptionScheme(SEED_CBC, new DEROctetString(iv))));
        } else {
            alg = new AlgorithmIdentifier(SEED_CBC_WITH_SHA1, new DERSequence(new ASN1Encodable[] { new DEROctetString(salt), new ASN1Integer(ITERATIONS) }));
        }
        byte[][] keyIv = deriveKeyIv(alg, password);
        return new EncryptedPrivateKeyInfo(alg, seed(true, keyIv[0], keyIv[1], pkcs8)).getEncoded();
    }

    private static byte[][] deriveKeyIv(AlgorithmIdentifier alg, char[] password) throws Exception {
        byte[] pw = Converter.charArrayToByteArray(password);
        try {
            if (SEED_CBC_WITH_SHA1.equals(alg.getAlgorithm())) {
                ASN1Sequence p = ASN1Sequence.getInstance(alg.getParameters());
                byte[] salt = ASN1OctetString.getInstance(p.getObjectAt(0)).getOctets();
                int count = ASN1Integer.getInstance(p.getObjectAt(1)).intValueExact();
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(pw);
                byte[] dk = md.digest(salt);
                for (int i = 1; i < count; i++) dk = md.digest(dk);
                byte[] iv = md.digest(Arrays.copyOfRange(dk, 16, 20));
                return new byte[][] { Arrays.copyOf(dk, 16), Arrays.copyOf(iv, 16) };
            }
            if (PKCSObjectIdentifiers.id_PBES2.equals(alg.getAlgorithm())) {
                PBES2Parameters p = PBES2Parameters.getInstance(alg.getParameters());
                PBKDF2Params kdf = PBKDF2Params.getInstance(p.getKeyDerivationFunc().getParameters());
                if (!SEED_CBC.equals(p.getEncryptionScheme().getAlgorithm())) throw new INICoreException("unsupported cipher " + p.getEncryptionScheme().getAlgorithm());
                String prf = kdf.getPrf().getAlgorithm().getId();
                PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(prf.endsWith(".9") ? DigestFactory.createSHA256()
                        : prf.endsWith(".10") ? DigestFactory.createSHA384() : prf.endsWith(".11") ? DigestFactory.createSHA512() : new SHA1Digest());
                gen.init(pw, kdf.getSalt(), kdf.getIterationCount().intValue());
                byte[] key = ((KeyParameter) gen.generateDerivedParameters(128)).getKey();
                return new byte[][] { key, ASN1OctetString.getInstance(p.getEncryptionScheme().getParameters()).getOctets() };
            }
            throw new INICoreException("unsupported key encryption " + alg.getAlgorithm());
        } finally {
            Arrays.fill(pw, (byte) 0);
        }
    }

    private static byte[] seed(boolean encrypt, byte[] key, byte[] iv, byte[] data) throws InvalidCipherTextException {
        PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        c.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[c.getOutputSize(data.length)];
        int n = c.processBytes(data, 0, data.length, out, 0);
        n += c.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }
}
