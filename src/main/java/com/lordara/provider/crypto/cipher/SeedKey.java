package com.lordara.provider.crypto.cipher;

import java.security.InvalidKeyException;

/** A raw 128-bit SEED key. */
public class SeedKey implements javax.crypto.SecretKey {
    private final byte[] key;

    public SeedKey(byte[] key) throws InvalidKeyException {
        if (key == null || key.length != 16) throw new InvalidKeyException("a SEED key has 16 bytes");
        this.key = key.clone();
    }

    public String getAlgorithm() { return "SEED"; }
    public String getFormat() { return "RAW"; }
    public byte[] getEncoded() { return key.clone(); }
}
