package com.quariro.form.data;

import android.content.Context;

import com.quariro.form.util.CommonUtils;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.security.MessageDigest;

/**
 * SEED/CBC (CryptoManager.SEED_CBC) with PKCS7 padding under the first 16 bytes of SHA-256 of MProfile.ENC_KEY and a
 * zero IV; callers that need equal texts to differ put random bytes first, as RecognizeResultInfoSet does.
 */
class CryptoSEED extends CryptoManager {
    private byte[] key;

    CryptoSEED(Context context) {
        try {
            byte[] material = MProfile.getInstance().ENC_KEY;
            if (material != null) {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(material);
                key = new byte[16];
                System.arraycopy(hash, 0, key, 0, 16);
            }
        } catch (Exception e) {
            CommonUtils.log("e", "seed key error");
        }
    }

    private byte[] run(boolean encrypt, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
            cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), new byte[16]));
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int n = cipher.processBytes(data, 0, data.length, out, 0);
            n += cipher.doFinal(out, n);
            byte[] result = new byte[n];
            System.arraycopy(out, 0, result, 0, n);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public byte[] getEncryptMem(byte[] data) {
        return run(true, data);
    }

    @Override
    byte[] decrypt(byte[] data) {
        return run(false, data);
    }

    @Override
    String decryptToString(byte[] data) {
        byte[] plain = run(false, data);
        try {
            return plain == null ? "null" : new String(plain, "UTF-32LE").trim();
        } catch (Exception e) {
            return "null";
        }
    }

    @Override
    public void destroy() {
        if (key != null) {
            java.util.Arrays.fill(key, (byte) 0);
            key = null;
        }
    }
}
