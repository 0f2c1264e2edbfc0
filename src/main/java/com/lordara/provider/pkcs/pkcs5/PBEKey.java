package com.lordara.provider.pkcs.pkcs5;

import java.nio.charset.StandardCharsets;

/** A password as a key; its encoding is the password's UTF-8 bytes. */
public class PBEKey implements javax.crypto.SecretKey {
    private final byte[] password;

    public PBEKey(char[] password) {
        this.password = new String(password).getBytes(StandardCharsets.UTF_8);
    }

    public String getAlgorithm() { return "PBE"; }
    public String getFormat() { return "RAW"; }
    public byte[] getEncoded() { return password.clone(); }
}
