package com.quarira.transkey;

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
}
