package com.lordara.provider.crypto.rsa;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/** RSA key pairs (public exponent 65537). */
public class RSAKeyPairGenerator {
    private final KeyPairGenerator gen;

    public RSAKeyPairGenerator() {
        try {
            gen = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void initialize(int keySize) {
        gen.initialize(keySize);
    }

    public KeyPair generateKeyPair() {
        return gen.generateKeyPair();
    }
}
