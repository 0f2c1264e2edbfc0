package com.quarira.transkey.crypto3;

/**
 * An implementation of HMAC/SHA1 built on {@link Sha1}.
 */
public class HmacSha1 {

    /**
     * Computes the HMAC/SHA1 hash over the given string with the given key.
     *
     * @param inMessage message to authenticate
     * @param key HMAC key
     * @param keyLen number of key bytes to use
     * @return the HMAC bytes
     */
    public static byte[] computeHmacSha1(String inMessage, byte[] key, int keyLen) {
        int blockSize = 64;
        byte[] ipad = new byte[blockSize];
        byte[] opad = new byte[blockSize];
        byte[] keyb = new byte[blockSize];
        byte[] byteMsg = inMessage.getBytes();
        Sha1 sha1 = new Sha1();
        byte[] tmp = null;
        int j = 0;
        if (keyLen > blockSize) {
            // Keys longer than one block are replaced by their digest.
            tmp = sha1.digest(key);
            keyLen = tmp.length;
            for (j = 0; j < keyLen; j++) {
                keyb[j] = tmp[j];
            }
        } else {
            for (j = 0; j < keyLen; j++) {
                keyb[j] = key[j];
            }
        }
        for (j = keyLen; j < blockSize; j++) {
            keyb[j] = 0x00;
        }
        for (j = 0; j < blockSize; j++) {
            ipad[j] = (byte) (keyb[j] ^ 0x36);
            opad[j] = (byte) (keyb[j] ^ 0x5c);
        }
        tmp = concatBytes(ipad, byteMsg);
        byte[] ret0 = sha1.digest(tmp);
        tmp = concatBytes(opad, ret0);
        byte[] ret2 = sha1.digest(tmp);
        return ret2;
    }

    /**
     * Concatenates the byte arrays.
     *
     * @param byteBuf1 first part
     * @param byteBuf2 second part
     * @return the joined bytes
     */
    private static byte[] concatBytes(byte[] byteBuf1, byte[] byteBuf2) {
        byte[] tmp = new byte[byteBuf1.length + byteBuf2.length];
        for (int ii = 0; ii < byteBuf1.length; ii++) {
            tmp[ii] = byteBuf1[ii];
        }
        int bnum = 0;
        for (int bb = byteBuf1.length; bnum < byteBuf2.length; bb++) {
            tmp[bb] = byteBuf2[bnum];
            ++bnum;
        }
        return tmp;
    }

}
