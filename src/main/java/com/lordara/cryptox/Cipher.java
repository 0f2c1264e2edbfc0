package com.lordara.cryptox;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/** A cipher of the toolkit's crypto layer, done by the JCE with BouncyCastle's algorithms (SEED, ARIA, ...). */
public class Cipher {
    private static final Provider BC = new BouncyCastleProvider();
    private final javax.crypto.Cipher cipher;
    private final String algorithm;

    private Cipher(javax.crypto.Cipher cipher, String algorithm) {
        this.cipher = cipher;
        this.algorithm = algorithm;
    }

    public static Cipher getInstance(String transformation, String provider) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        return new Cipher(javax.crypto.Cipher.getInstance(transformation, BC), transformation.split("/")[0]);
    }

    private Key toJce(Key key) {
        if (key instanceof PublicKey || key instanceof PrivateKey || key instanceof javax.crypto.SecretKey) return key;
        return new SecretKeySpec(key.getEncoded(), algorithm);
    }

    public void init(int mode, Key key) throws InvalidKeyException {
        cipher.init(mode, toJce(key));
    }

    public void init(int mode, Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        cipher.init(mode, toJce(key), params);
    }

    public byte[] doFinal(byte[] data) throws javax.crypto.IllegalBlockSizeException, BadPaddingException {
        return cipher.doFinal(data);
    }

    public int doFinal(byte[] in, int inOff, int len, byte[] out, int outOff)
            throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, BadPaddingException {
        return cipher.doFinal(in, inOff, len, out, outOff);
    }

    public int getBlockSize() {
        return cipher.getBlockSize();
    }
}
