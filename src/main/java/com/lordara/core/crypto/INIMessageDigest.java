package com.lordara.core.crypto;

import java.security.MessageDigest;

/** Hashes with the toolkit's algorithm names ("SHA1", "SHA256", "SHA-256", "HAS160", ...). */
public class INIMessageDigest {
    public byte[] doDigest(byte[] data, String algorithm) throws Exception {
        return getInstance(algorithm).digest(data);
    }

    /** The digest of empty input. */
    public byte[] doDigest(String algorithm, String provider) throws Exception {
        return getInstance(algorithm).digest();
    }

    static MessageDigest getInstance(String algorithm) throws Exception {
        String name = algorithm.toUpperCase();
        if (name.matches("SHA\\d+")) name = name.equals("SHA1") ? "SHA-1" : "SHA-" + name.substring(3);
        return MessageDigest.getInstance(name, INICipher.BC);
    }
}
