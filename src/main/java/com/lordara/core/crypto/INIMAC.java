package com.lordara.core.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMACs ("HmacSHA256", ...). */
public class INIMAC {
    /** A MAC under a fresh random key (the caller gives no key). */
    public byte[] doMac(String algorithm, String provider, byte[] input, int offset, int len) throws Exception {
        return doMac(new INISecureRandom().doSecureRandom(32), algorithm, input, offset, len);
    }

    public byte[] doMac(byte[] key, String algorithm, byte[] input, int offset, int len) throws Exception {
        Mac mac = Mac.getInstance(algorithm, INICipher.BC);
        mac.init(new SecretKeySpec(key, algorithm));
        mac.update(input, offset, len);
        return mac.doFinal();
    }
}
