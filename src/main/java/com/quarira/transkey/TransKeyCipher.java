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
}
