package com.quarira.transkey.cmvp;

import android.content.Context;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The keypad's crypto module in Java: random data, 16-byte SEED keys, and SEED over zero-padded 16-byte blocks,
 * ECB (mode 1) or CBC with a zero IV (mode 2).
 */
public class TransKeyCMVP {
    private final SecureRandom random = new SecureRandom();

    public String getModulePath(Context context) {
        return context.getApplicationInfo().nativeLibraryDir;
    }

    /** 1 when the module is ready. */
    public int InitModule(String modulePath) {
        return 1;
    }

    public byte[] GenerateSeedKey() {
        return getRandom(16);
    }

    public byte[] getRandom(int length) {
        byte[] out = new byte[length];
        random.nextBytes(out);
        return out;
    }

    public byte[] encryptData(byte[] data, int length, int mode, byte[] key, int keyLength) {
        return run(true, data, length, mode, key, keyLength);
    }

    public byte[] decryptData(byte[] data, int length, int mode, byte[] key, int keyLength) {
        return run(false, data, length, mode, key, keyLength);
    }

    private static byte[] run(boolean encrypt, byte[] data, int length, int mode, byte[] key, int keyLength) {
        byte[] in = Arrays.copyOf(data, (length + 15) / 16 * 16);
        KeyParameter k = new KeyParameter(key, 0, keyLength);
        BlockCipher cipher = mode == 2 ? new CBCBlockCipher(new SEEDEngine()) : new SEEDEngine();
        cipher.init(encrypt, mode == 2 ? new ParametersWithIV(k, new byte[16]) : k);
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i += 16) {
            cipher.processBlock(in, i, out, i);
        }
        return out;
    }
}
