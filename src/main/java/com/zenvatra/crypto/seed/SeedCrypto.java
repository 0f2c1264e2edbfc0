package com.zenvatra.crypto.seed;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;
import java.util.Base64;

/**
 * SEED/ECB with PKCS7 padding for text: the key is the first 16 bytes of the key text in the charset (zero-padded),
 * the text goes in that charset, and the cipher text travels as Base64.
 */
public class SeedCrypto {
    public static String encrypt(String plain, String key, String charset) throws Exception {
        return Base64.getEncoder().encodeToString(run(true, plain.getBytes(charset), key, charset));
    }

    public static String decrypt(String sealed, String key, String charset) throws Exception {
        return new String(run(false, Base64.getDecoder().decode(sealed), key, charset), charset);
    }

    private static byte[] run(boolean encrypt, byte[] data, String key, String charset) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
        cipher.init(encrypt, new KeyParameter(Arrays.copyOf(key.getBytes(charset), 16)));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int n = cipher.processBytes(data, 0, data.length, out, 0);
        n += cipher.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }
}
