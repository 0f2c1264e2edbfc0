package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.ShortBufferException;

import java.security.NoSuchAlgorithmException;

/** A mode around a cipher that it hands whole blocks to; cipherMode 1 encrypts, 2 decrypts. */
public abstract class PaddableWrapper {
    protected Cipher delegationCipher;
    protected int cipherMode;

    public PaddableWrapper(Cipher cipher) {
        delegationCipher = cipher;
    }

    public void setCipherMode(int mode) {
        cipherMode = mode;
    }

    protected abstract void _engineSetMode(String mode) throws NoSuchAlgorithmException;

    protected abstract int engineTransformBlock(byte[] src, int inOffset, int inLength, byte[] dest, int outOffset) throws ShortBufferException;
}
