package com.lordara.pkcs.pkcs8;

import java.security.PrivateKey;

/** A private key's PKCS#8 PrivateKeyInfo. */
public class PrivateKeyInfo {
    private final byte[] der;

    public PrivateKeyInfo(PrivateKey key) {
        der = key.getEncoded();
    }

    public byte[] getEncoded() {
        return der.clone();
    }
}
