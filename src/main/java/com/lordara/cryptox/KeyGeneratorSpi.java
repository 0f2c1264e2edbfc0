package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

/** A JCE KeyGeneratorSpi whose engine methods are the subclass's _engine methods. */
public abstract class KeyGeneratorSpi extends javax.crypto.KeyGeneratorSpi {
    protected abstract SecretKey _engineGenerateKey();
    protected abstract void _engineInit(int keySize, SecureRandom random);
    protected abstract void _engineInit(SecureRandom random);
    protected abstract void _engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException;

    protected SecretKey engineGenerateKey() { return _engineGenerateKey(); }
    protected void engineInit(int keySize, SecureRandom random) { _engineInit(keySize, random); }
    protected void engineInit(SecureRandom random) { _engineInit(random); }
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException { _engineInit(params, random); }
}
