package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.IllegalBlockSizeException;

import java.security.InvalidKeyException;
import java.security.Key;

/** A block cipher: a key and the transform of one block. */
public abstract class BlockCipher {
    private int blockSize;

    protected void setBlockSize(int size) {
        blockSize = size;
    }

    public int getBlockSize() {
        return blockSize;
    }

    protected abstract void setKey(Key key) throws InvalidKeyException;

    protected abstract int encryptBlock(byte[] src, int inOffset, int inLength, byte[] dest, int outOffset) throws IllegalBlockSizeException;

    protected abstract int decryptBlock(byte[] src, int inOffset, int inLength, byte[] dest, int outOffset) throws IllegalBlockSizeException;
}
