package com.lordara.core.crypto;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Key;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric (SEED, ARIA, LEA, AES, DESede, ...) and asymmetric ciphers of the toolkit. A
 * transformation without a mode ("AES") is ECB and takes no IV.
 */
public class INICipher {
    static final Provider BC = new BouncyCastleProvider();

    static {
        com.lordara.provider.crypto.LordaraProvider.addAsProvider();
    }

    public static byte[] Symmetric_encrypt(byte[] key, byte[] iv, String transformation, byte[] data) throws Exception {
        return Symmetric_encrypt(new SecretKeySpec(key, transformation.split("/")[0]), iv, transformation, data);
    }

    public static byte[] Symmetric_decrypt(byte[] key, byte[] iv, String transformation, byte[] data) throws Exception {
        return Symmetric_decrypt(new SecretKeySpec(key, transformation.split("/")[0]), iv, transformation, data);
    }

    public static byte[] Symmetric_encrypt(Key key, byte[] iv, String transformation, byte[] data) throws Exception {
        return symmetric(Cipher.ENCRYPT_MODE, key, iv, transformation, data);
    }

    public static byte[] Symmetric_decrypt(Key key, byte[] iv, String transformation, byte[] data) throws Exception {
        return symmetric(Cipher.DECRYPT_MODE, key, iv, transformation, data);
    }

    private static byte[] symmetric(int mode, Key key, byte[] iv, String transformation, byte[] data) throws Exception {
        String[] parts = transformation.split("/");
        Cipher c = Cipher.getInstance(transformation, BC);
        if (parts.length < 2 || parts[1].equalsIgnoreCase("ECB")) {
            c.init(mode, key);
        } else {
            c.init(mode, key, new IvParameterSpec(iv, 0, c.getBlockSize()));
        }
        return c.doFinal(data);
    }

    public static byte[] Asymmetric_encrypt(Key key, String algorithm, String padding, byte[] data) throws Exception {
        return asymmetric(Cipher.ENCRYPT_MODE, key, algorithm, padding, data);
    }

    public static byte[] Asymmetric_decrypt(Key key, String algorithm, String padding, byte[] data) throws Exception {
        return asymmetric(Cipher.DECRYPT_MODE, key, algorithm, padding, data);
    }

    /** algorithm "RSA" with padding e.g. "PKCS1Padding" or "OAEPWithSHA-256AndMGF1Padding"; a null padding is PKCS#1. */
    private static byte[] asymmetric(int mode, Key key, String algorithm, String padding, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance(algorithm + "/ECB/" + (padding == null ? "PKCS1Padding" : padding), BC);
        c.init(mode, key);
        return c.doFinal(data);
    }
}
