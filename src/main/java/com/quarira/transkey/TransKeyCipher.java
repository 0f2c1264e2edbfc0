package com.quarira.transkey;

import com.lordara.core.crypto.INICipher;
import com.lordara.xsafe.util.KeyPadCipher;
import com.lordara.xsafe.util.MTransKeyXSafeRandomKey;

import com.quarira.mTranskey.Crypto;

/** The keypad's SEED cipher: the same key handling and block cipher as the keypad data cipher it extends. */
public class TransKeyCipher extends Crypto {
    public TransKeyCipher(String algorithm) {
        super(algorithm);
    }

    /** The character of a key-table entry; the tables hold the characters' codes. */
    public static int DEC_WORD(int code) {
        return code;
    }

    /** Decrypts the keypad cipher text into out (as many bytes as fit); false when nothing was decrypted. */
    public boolean getDecryptCipherData(String cipherData, byte[] out) {
        byte[] plain = getDecryptCipherData(cipherData).getBytes();
        if (out != null) {
            System.arraycopy(plain, 0, out, 0, Math.min(plain.length, out.length));
        }
        return plain.length > 0;
    }

    /** Raw form: the hex cipher text is the input's bytes SEED-encrypted block by block (zero-filled); into out. */
    public boolean getDecryptCipherDataEx(String cipherData, byte[] out) {
        return getDecryptCipherDataExWithPadding(cipherData, out, false);
    }

    /** As getDecryptCipherDataEx, with the PKCS#7 padding of the last block taken off. */
    public boolean getDecryptCipherDataExWithPadding(String cipherData, byte[] out) {
        return getDecryptCipherDataExWithPadding(cipherData, out, true);
    }

    private boolean getDecryptCipherDataExWithPadding(String cipherData, byte[] out, boolean padded) {
        if (cipherData == null || cipherData.length() < 32 || cipherData.length() % 32 != 0) {
            return false;
        }
        byte[] in = toByteArray(cipherData), plain = new byte[in.length], block = new byte[16];
        for (int i = 0; i < in.length; i += 16) {
            System.arraycopy(in, i, block, 0, 16);
            System.arraycopy(decryptData(block, 16), 0, plain, i, 16);
        }
        int len = plain.length - (padded ? plain[plain.length - 1] & 0xFF : 0);
        if (len < 0 || len > plain.length) {
            return false;
        }
        System.arraycopy(plain, 0, out, 0, Math.min(len, out.length));
        java.util.Arrays.fill(plain, (byte) 0);
        return len > 0;
    }

    /**
     * The entered text re-encrypted for the certificate toolkit's keypad mode: SEED/CBC/NoPadding of
     * the zero-filled text, key PBKDF2-HMAC-SHA1 of the shared random key (20 zero bytes of salt,
     * 1024 rounds, 128 bits), IV KeyPadCipher.defaultIv; as hex.
     */
    public String getPBKDF2DataEncryptCipherData(String cipherData) {
        byte[] plain = getDecryptCipherData(cipherData).getBytes();
        byte[] padded = java.util.Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        try {
            byte[] key = KeyPadCipher.deriveKeyPbkdf2(MTransKeyXSafeRandomKey.getSecureRandomKey().toCharArray(), KeyPadCipher.defaultSalt);
            return asHexString(INICipher.Symmetric_encrypt(key, KeyPadCipher.defaultIv, "SEED/CBC/NoPadding", padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            java.util.Arrays.fill(plain, (byte) 0);
            java.util.Arrays.fill(padded, (byte) 0);
        }
    }
}
