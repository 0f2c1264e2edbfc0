/*
 * Encrypts and decrypts byte arrays in 16-byte blocks with the BlockCipher routines, with optional
 * Base64 around the result. Encryption pads the input, expands the key string once into a 32-int
 * round key and transforms each block in place. encryptEncoded and the String overload add Base64
 * encoding and choose the return type. Decryption takes the reverse path: optional Base64
 * decoding, block decryption with the key from KeyCodec.decodeKey, then unpadding.
 */
package com.zenvatra.crypto;

import com.zenvatra.crypto.cipher.BlockPadding;
import com.zenvatra.crypto.cipher.BlockCipher;
import com.zenvatra.crypto.cipher.KeyCodec;
import com.zenvatra.crypto.base64.Base64Util2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class CipherHelper {

    /**
     * key.getBytes() uses the platform default charset to turn the key string into round-key
     * material.
     */
    public static byte[] encrypt(byte[] b, String key, String charsetName) {
        b = BlockPadding.pad(b, 16);
        int[] roundKey = new int[32];
        BlockCipher.expandKey(roundKey, key.getBytes());
        // each 16-byte block is encrypted in place
        for (int i = 0; i < b.length / 16; i++) {
            // Block i is copied out and its cipher block is written back over the same range. For
            // 32 padded bytes, i takes 0 and 1, covering offsets 0 and 16. The plaintext copy is
            // zeroed after use.
            byte[] p = new byte[16];
            System.arraycopy(b, i*16, p, 0, 16);
            byte[] c = new byte[16];
            BlockCipher.encryptBlock(p, roundKey, c);
            System.arraycopy(c, 0, b, i*16, 16);
            Arrays.fill(p, (byte) 0);
        }
        return b;
    }

    /**
     * The return type depends on base64: true gives a String built from the result bytes in
     * charsetName, false gives the byte[]. Only encoding decides whether Base64 is applied.
     */
    public Object encrypt(String plain, String key, String charsetName,
            boolean encoding, boolean base64) throws UnsupportedEncodingException {
        byte[] b = plain.getBytes(charsetName);
        Object result = null;
        if (base64) {
            result = new String(encryptEncoded(b, key, charsetName, encoding), charsetName);
        }
        else {
            result = encryptEncoded(b, key, charsetName, encoding);
        }
        return result;
    }

    /**
     * Encryption comes first, and Base64 is then applied to the cipher bytes without line breaks.
     */
    public static byte[] encryptEncoded(byte[] b, String key, String charsetName, boolean encoding) {
        b = encrypt(b, key, charsetName);
        if (encoding) b = Base64Util2.encodeBase64Unchunked(b);
        return b;
    }

    /**
     * Runs the same padding and block loop as the static encrypt, but from an instance.
     */
    public byte[] encrypt(byte[] b, String key) {
        b = BlockPadding.pad(b, 16);
        int[] roundKey = new int[32];
        BlockCipher.expandKey(roundKey, key.getBytes());
        for (int i = 0; i < b.length / 16; i++) {
            byte[] p = new byte[16];
            System.arraycopy(b, i*16, p, 0, 16);
            byte[] c = new byte[16];
            BlockCipher.encryptBlock(p, roundKey, c);
            System.arraycopy(c, 0, b, i*16, 16);
            Arrays.fill(p, (byte) 0);
        }
        return b;
    }

    /**
     * With encoding true the text is Base64-decoded to get the cipher bytes; otherwise its
     * charsetName bytes are used directly as ciphertext.
     */
    public byte[] decrypt(String cipher, String key, String charsetName, boolean encoding) throws UnsupportedEncodingException {
        byte[] result = null;
        byte[] decA;
        if (encoding) {
            decA = cipher.getBytes(charsetName);
            decA = Base64Util2.decodeBase64(decA);
            result = decrypt(decA, key, charsetName);
        }
        else {
            decA = cipher.getBytes(charsetName);
            result = decrypt(decA, key, charsetName);
        }
        return result;
    }

    /**
     * With base64 true the plaintext bytes become a String in charsetName; otherwise they are
     * returned as byte[].
     */
    public Object decrypt(String cipher, String key, String charsetName, boolean encoding, boolean base64) throws UnsupportedEncodingException {
        byte[] resultBytes = decrypt(cipher, key, charsetName, encoding);
        Object result = null;
        if (base64) {
            result = new String(resultBytes, charsetName);
        }
        else {
            result = resultBytes;
        }
        return result;
    }

    /**
     * Overwrites the passed array with plaintext block by block before unpadding. If the length is
     * not a multiple of 16, the loop leaves the trailing bytes untouched. The key is decoded
     * through KeyCodec once for each block.
     */
    public byte[] decrypt(byte[] b, String key, String charsetName) {
        for (int i = 0; i < b.length / 16; i++) {
            byte[] c = new byte[16];
            byte[] p = new byte[16];
            System.arraycopy(b, i*16, c, 0, 16);
            BlockCipher.decryptBlock(c, KeyCodec.decodeKey(key), p);
            System.arraycopy(p, 0, b, i*16, 16);
            Arrays.fill(p, (byte) 0);
        }
        b = BlockPadding.unpad(b, 16);
        return b;
    }
}
