package com.lordara.provider.crypto.cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/** SEED in CBC mode (BouncyCastle's SEED engine), with PKCS5Padding or NoPadding. */
public class Seedcbc extends CipherSpi {
    private static final Provider BC = new BouncyCastleProvider();
    private String padding = "PKCS5Padding";
    private Cipher cipher;

    public Seedcbc() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
    }

    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        if (!"CBC".equalsIgnoreCase(mode)) throw new NoSuchAlgorithmException("only CBC: " + mode);
    }

    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        if (!"PKCS5Padding".equalsIgnoreCase(padding) && !"NoPadding".equalsIgnoreCase(padding)) throw new NoSuchPaddingException(padding);
        this.padding = padding;
    }

    protected int engineGetBlockSize() { return 16; }
    protected int engineGetOutputSize(int len) { return cipher == null ? len + 16 : cipher.getOutputSize(len); }
    protected byte[] engineGetIV() { return cipher == null ? null : cipher.getIV(); }
    protected AlgorithmParameters engineGetParameters() { return cipher == null ? null : cipher.getParameters(); }

    protected void engineInit(int mode, Key key, SecureRandom random) throws InvalidKeyException {
        try {
            engineInit(mode, key, (AlgorithmParameterSpec) null, random);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e.getMessage());
        }
    }

    protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        try {
            cipher = Cipher.getInstance("SEED/CBC/" + padding, BC);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new InvalidKeyException(e.toString());
        }
        Key k = new SecretKeySpec(key.getEncoded(), "SEED");
        if (params == null) cipher.init(mode, k, random);
        else cipher.init(mode, k, params, random);
    }

    protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        try {
            engineInit(mode, key, params == null ? null : params.getParameterSpec(javax.crypto.spec.IvParameterSpec.class), random);
        } catch (java.security.spec.InvalidParameterSpecException e) {
            throw new InvalidAlgorithmParameterException(e.getMessage());
        }
    }

    protected byte[] engineUpdate(byte[] in, int off, int len) { return cipher.update(in, off, len); }

    protected int engineUpdate(byte[] in, int off, int len, byte[] out, int outOff) throws ShortBufferException {
        return cipher.update(in, off, len, out, outOff);
    }

    protected byte[] engineDoFinal(byte[] in, int off, int len) throws IllegalBlockSizeException, BadPaddingException {
        return cipher.doFinal(in, off, len);
    }

    protected int engineDoFinal(byte[] in, int off, int len, byte[] out, int outOff)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return cipher.doFinal(in, off, len, out, outOff);
    }
}
