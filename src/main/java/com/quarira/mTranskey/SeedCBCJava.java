package com.quarira.mTranskey;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/** SEED in CBC mode over whole 16-byte blocks, under the key set last. */
public class SeedCBCJava {
    private byte[] key;

    public void SeedContext_SetKey(byte[] key) {
        this.key = key.clone();
    }

    public void SeedContext_EncryptCbc(byte[] iv, byte[] in, int length, byte[] out) {
        run(true, iv, in, length, out);
    }

    public void SeedContext_DecryptCbc(byte[] iv, byte[] in, int length, byte[] out) {
        run(false, iv, in, length, out);
    }

    private void run(boolean encrypt, byte[] iv, byte[] in, int length, byte[] out) {
        CBCBlockCipher cipher = new CBCBlockCipher(new SEEDEngine());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv, 0, 16));
        for (int i = 0; i + 16 <= length; i += 16) {
            cipher.processBlock(in, i, out, i);
        }
    }
}
