package com.nshc.nfilter.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Secure-keypad utility stand-in: decrypts the keypad's hex AES/ECB output with the key the keypad was given. */
public class NFilterUtils {
    private static final NFilterUtils INSTANCE = new NFilterUtils();
    private byte[] key;

    public static NFilterUtils getInstance() {
        return INSTANCE;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    /** The plain bytes, or null when there is no key or the text does not decrypt. */
    public byte[] nSaferDecrypt(String hex) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return cipher.doFinal(in);
        } catch (Exception e) {
            return null;
        }
    }
}
