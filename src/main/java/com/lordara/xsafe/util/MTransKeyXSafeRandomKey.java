/*
 * Holds one process-wide key string that the MTransKey decryption path reads. makeSecureRandomKey
 * builds a new 20-character hex key from 10 SecureRandom values, each between 0 and 127, but does
 * not store it.
 */
package com.lordara.xsafe.util;

import java.security.SecureRandom;

/**
 * {@code MTransKeyXSafeRandomKey}는 MTransKey(엠트랜스키) 보안 키패드의 암호화 값을
 * 복호화할 때 쓰이는 랜덤 키를 생성하고 보관하는 유틸리티입니다.
 */
public class MTransKeyXSafeRandomKey {

    public static String randomKey = "";

    public static String getSecureRandomKey() {
        return randomKey;
    }

    public static void setSecureRandomKey(String key) {
        randomKey = key;
    }

    public static String makeSecureRandomKey() {
        SecureRandom random = new SecureRandom();
        byte[] randomBytes = new byte[10];
        for (int i = 0; i < 10; i++) {
            randomBytes[i] = (byte) random.nextInt(128);
        }
        return bytesToHex(randomBytes);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Adding 256 forces three hex digits, and substring(1) keeps a zero-padded pair; for
            // example 10 gives "10a", which becomes "0a".
            sb.append(Integer.toHexString((b & 255) + 256).substring(1));
        }
        return sb.toString();
    }
}
