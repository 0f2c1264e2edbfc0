package com.zenvatra.crypto.cipher;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED on single 16-byte blocks. The round-key array carries the 128-bit key in its first four words (big-endian);
 * the block work is BouncyCastle's SEED engine.
 */
public class BlockCipher {
    public static void expandKey(int[] roundKey, byte[] key) {
        byte[] k = java.util.Arrays.copyOf(key, 16);
        for (int i = 0; i < 4; i++) {
            roundKey[i] = ((k[i * 4] & 0xff) << 24) | ((k[i * 4 + 1] & 0xff) << 16) | ((k[i * 4 + 2] & 0xff) << 8) | (k[i * 4 + 3] & 0xff);
        }
    }

    public static void encryptBlock(byte[] in, int[] roundKey, byte[] out) {
        run(true, in, roundKey, out);
    }

    public static void decryptBlock(byte[] in, int[] roundKey, byte[] out) {
        run(false, in, roundKey, out);
    }

    private static void run(boolean encrypt, byte[] in, int[] roundKey, byte[] out) {
        byte[] key = new byte[16];
        for (int i = 0; i < 4; i++) {
            key[i * 4] = (byte) (roundKey[i] >>> 24);
            key[i * 4 + 1] = (byte) (roundKey[i] >>> 16);
            key[i * 4 + 2] = (byte) (roundKey[i] >>> 8);
            key[i * 4 + 3] = (byte) roundKey[i];
        }
        SEEDEngine engine = new SEEDEngine();
        engine.init(encrypt, new KeyParameter(key));
        engine.processBlock(in, 0, out, 0);
    }
}
