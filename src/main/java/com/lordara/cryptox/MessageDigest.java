package com.lordara.cryptox;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/** Hashes by the toolkit's names ("SHA256" is SHA-256). */
public class MessageDigest {
    public static java.security.MessageDigest getInstance(String algorithm, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
        String name = algorithm.toUpperCase();
        if (name.matches("SHA\\d+")) name = name.equals("SHA1") ? "SHA-1" : "SHA-" + name.substring(3);
        return java.security.MessageDigest.getInstance(name);
    }
}
