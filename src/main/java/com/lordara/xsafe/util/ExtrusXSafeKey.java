/*
 * Turns a hex-encoded Extrus keypad ciphertext back into the characters that were typed. Key
 * material comes from the static password and salt or, when useFallbackKeys is true, from built-in
 * Base64 strings. These are hashed by getPasswordExp, the Base64 digest is fed to a provider PKCS5
 * key factory in deriveKey, and decryptSeed uses the resulting key to decrypt SEED/CBC with a
 * fixed IV. Every call reads the shared static fields, so the setters must run before decryption
 * unless fallback is on. Most helpers print failures and return null or an empty string rather
 * than throw.
 */
package com.lordara.xsafe.util;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.cryptox.util.Base64Util;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

/**
 * {@code ExtrusXSafeKey} 클래스는 Extrus(엑스트러스) 보안 키패드를 사용할 때
 * 입력된 비밀번호를 복호화하기 위한 유틸리티입니다.
 */
public class ExtrusXSafeKey {
    /**
     * Shared key inputs read on every decryptWithPassword call while fallback is off; they stay
     * null until the setters run.
     */
    public static byte[] password;
    public static byte[] salt;
    // true이면 설정된 비밀번호/솔트 대신 내장된 기본값을 사용합니다.
    public static boolean useFallbackKeys = false;

    /**
     * Stores the caller's array itself, so later changes to that array change the key that is
     * derived.
     */
    public static void setSeedOptionPassword(byte[] seedPassword) {
        password = seedPassword;
    }

    public static void setSeedOptionSalt(byte[] seedSalt) {
        salt = seedSalt;
    }

    /**
     * Returns null instead of throwing when the named provider is not registered.
     */
    public static SecretKey deriveKey(char[] passwordChars) throws InvalidKeySpecException, NoSuchAlgorithmException {
        SecretKey secretKey = null;
        try {
            PBEKeySpec pbeKeySpec = new PBEKeySpec(passwordChars);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PKCS5", LordaraProvider.NAME);
            secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return secretKey;
    }

    public static String toBase64(byte[] data) {
        try {
            // trim strips leading and trailing whitespace from the encoded text; an IOException
            // yields null.
            return new String(Base64Util.encode(data)).trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decryptWithKey(SecretKey secretKey, String encryptedHex) throws InvalidAlgorithmParameterException, InvalidKeySpecException {
        return decryptSeed(secretKey, encryptedHex);
    }

    public static byte[] decryptWithPassword(String encryptedHex) throws InvalidAlgorithmParameterException, InvalidKeySpecException {
        byte[] decrypted = null;
        try {
            // With fallback off, the Base64 text of the configured bytes, not the raw bytes,
            // becomes the hashing input.
            String passwordBase64 = !useFallbackKeys ? toBase64(password) : "XvqyKD+tCFhjm2/XMt0sJQ3erZwm5Xkt0pvcTmLFN3f=";
            String saltBase64 = !useFallbackKeys ? toBase64(salt) : "jd4qedgGZxdznUceRBqVf+esR0/AROzZFlh8e3WkVsk=";
            // SHA256 over salt then password plus 1000 rehashes gives a Base64 string, which
            // becomes the PBE password for the SEED key that decrypts the hex input.
            decrypted = decryptWithKey(deriveKey(getPasswordExp(passwordBase64.toCharArray(), saltBase64.toCharArray(), 1000).toCharArray()), encryptedHex);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public static boolean isValidBlockMode(String mode) {
        // Accepts CBC, CFB and OFB and their 16, 32, 64 and 128 variants, ignoring case; null
        // gives false.
        return mode != null && (mode.equalsIgnoreCase("CBC") || mode.equalsIgnoreCase("CFB") || mode.equalsIgnoreCase("CFB16") || mode.equalsIgnoreCase("CFB32") || mode.equalsIgnoreCase("CFB64") || mode.equalsIgnoreCase("CFB128") || mode.equalsIgnoreCase("OFB") || mode.equalsIgnoreCase("OFB16") || mode.equalsIgnoreCase("OFB32") || mode.equalsIgnoreCase("OFB64") || mode.equalsIgnoreCase("OFB128"));
    }

    public static byte[] decryptSeed(SecretKey secretKey, String encryptedHex) {
        byte[] decrypted = null;
        try {
            // The IV is constant, so decryption only succeeds for ciphertexts produced with this
            // same IV.
            byte[] iv = hexToBytes("61b92ed53581089d2f1b7fb774f29386");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            boolean isValidBlockMode = isValidBlockMode("CBC");
            Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", LordaraProvider.NAME);
            if (!isValidBlockMode) {
                cipher.init(2, secretKey);
            } else {
                cipher.init(2, secretKey, ivParameterSpec);
            }
            byte[] cipherBytes = hexToBytes(encryptedHex);
            decrypted = cipher.doFinal(cipherBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Two hex characters make one byte, and an odd trailing character is dropped; for example
     * "0aff" gives {10, -1}.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            try {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // The NumberFormatException is printed and then rethrown to the caller.
                throw e;
            }
        }
        return bytes;
    }

    @Deprecated
    public static char[] getDecryptedForExtrus(String encrypted) {
        return getDecryptedForExtrus(encrypted.toCharArray());
    }

    /**
     * Counts the nonzero plaintext bytes, copies that many leading bytes as chars and zeroes each
     * copied byte; for example {'a','b',0,0} gives "ab". A null plaintext makes plain.length throw
     * a NullPointerException, which is not caught here.
     */
    public static char[] getDecryptedForExtrus(char[] encrypted) {
        char[] result = null;
        try {
            byte[] plain = decryptWithPassword(new String(encrypted));
            int count = 0;
            int length = plain.length;
            for (int j = 0; j < length; j++) {
                if (plain[j] != 0) {
                    count++;
                }
            }
            result = new char[count];
            for (int j = 0; j < count; j++) {
                result[j] = (char) plain[j];
                plain[j] = 0;
            }
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Deprecated
    public static String getPasswordExp(String passwordText, String saltText, int iterations) {
        return getPasswordExp(passwordText.toCharArray(), saltText.toCharArray(), iterations);
    }

    /**
     * The salt uses the default charset and the password uses UTF-8. The digest is SHA256(salt
     * followed by password), rehashed iterations times, so 1000 means 1001 hashes in all. Any
     * failure returns "".
     */
    public static String getPasswordExp(char[] passwordChars, char[] saltChars, int iterations) {
        String result;
        try {
            MessageDigest messageDigest = com.lordara.cryptox.MessageDigest.getInstance("SHA256", LordaraProvider.NAME);
            messageDigest.reset();
            messageDigest.update(new String(saltChars).getBytes());
            byte[] digest = messageDigest.digest(new String(passwordChars).getBytes("UTF-8"));
            for (int j = 0; j < iterations; j++) {
                messageDigest.reset();
                digest = messageDigest.digest(digest);
            }
            result = toBase64(digest);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
