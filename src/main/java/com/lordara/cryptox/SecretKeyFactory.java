package com.lordara.cryptox;

import com.lordara.cryptox.spec.PBEKeySpec;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/** Secret keys from specs. "PKCS5": the password's bytes as the key (UTF-8). */
public class SecretKeyFactory {
    private final String algorithm;

    private SecretKeyFactory(String algorithm) {
        this.algorithm = algorithm;
    }

    public static SecretKeyFactory getInstance(String algorithm, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
        if (!"PKCS5".equalsIgnoreCase(algorithm)) throw new NoSuchAlgorithmException(algorithm);
        return new SecretKeyFactory(algorithm);
    }

    public SecretKey generateSecret(KeySpec spec) throws InvalidKeySpecException {
        if (!(spec instanceof javax.crypto.spec.PBEKeySpec)) throw new InvalidKeySpecException("not a password: " + spec);
        char[] pw = ((javax.crypto.spec.PBEKeySpec) spec).getPassword();
        final byte[] encoded = new String(pw).getBytes(StandardCharsets.UTF_8);
        Arrays.fill(pw, '\0');
        return new SecretKey() {
            public String getAlgorithm() { return algorithm; }
            public String getFormat() { return "RAW"; }
            public byte[] getEncoded() { return encoded.clone(); }
        };
    }
}
