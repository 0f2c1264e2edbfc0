/*
 * Turns DER-encoded key bytes into key objects. RSA keys are decoded here field by field, while
 * KCDSA keys are handed whole to their key classes. contentOffset steps past the outer SEQUENCE
 * header; then readValue copies each INTEGER's contents and tlvEnd moves on to the next element,
 * so both run on the same offset before it advances. Each public parser catches any exception,
 * prints it and returns null, and decodePem strips PEM armour to produce the bytes they take.
 */
package com.lordara.util;

import com.lordara.asn1.ASN1Exception;
import com.lordara.provider.crypto.kcdsa.KCDSAPrivateKeyImpl;
import com.lordara.provider.crypto.kcdsa.KCDSAPublicKeyImpl;
import com.lordara.provider.crypto.rsa.RSAPrivateCrtKeyImpl;
import com.lordara.provider.crypto.rsa.RSAPublicKeyImpl;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;

final class DerKeyParser {
    /**
     * Returns the index just past the element whose tag is at offset, which is the tag of the next
     * sibling. The short form 02 03 01 00 01 at 0 gives 2+3=5, and the long form 02 81 80 gives
     * 3+128=131. A null array or an out-of-range offset gives -1.
     */
    private static int tlvEnd(byte[] bArr, int offset) {
        if (bArr == null || offset < 0 || offset >= bArr.length) {
            return -1;
        } else {
            int len;
            int LV = (bArr[++offset] & 0xFF);
            offset++;

            if ((LV & 0x80) > 0) // long
            {
                byte HL = (byte) (LV & 0x7F);              // HL...HL(length)..
                len = 0;
                for (int i = 0; i < HL; i++) {
                    len = (len << 8) + (bArr[offset++] & 0xFF);
                }
            } else // short form
            {
                len = (int) (LV & 0xFF);
            }

            return offset + len;
        }
    }

    /**
     * Expects SEQUENCE { modulus INTEGER, publicExponent INTEGER }, the PKCS#1 RSAPublicKey
     * layout.
     */
    public static RSAPublicKeyImpl parseRsaPublicKey(byte[] publicKey) {
        try {
            int offset = contentOffset(publicKey, 0);

            // A BigInteger built with signum 1 reads the bytes as an unsigned magnitude, so DER's
            // leading 0x00 pad does no harm: 00 C3 becomes 195.
            byte[] moduluslBytes = readValue(publicKey, offset);
            BigInteger modulus = null;
            if (moduluslBytes != null)
                modulus = new BigInteger(1, moduluslBytes);

            // Moves from the modulus tag to the exponent tag. If a step fails, the part stays null
            // and is passed to the key constructor as null.
            offset = tlvEnd(publicKey, offset);

            byte[] exponentBytes = readValue(publicKey, offset);
            BigInteger publicExponent = null;
            if (exponentBytes != null)
                publicExponent = new BigInteger(1, exponentBytes);

            RSAPublicKeyImpl rsaPublicKey = new RSAPublicKeyImpl(modulus, publicExponent);
            return rsaPublicKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the text between the first "KEY-----" (the end of a line such as "-----BEGIN
     * PUBLIC KEY-----") and the first "-----END". Without "-----END" the substring call throws
     * StringIndexOutOfBoundsException, and without "KEY-----" the -1 from indexOf makes begin 7.
     */
    public static byte[] decodePem(String str)
            throws IOException, InvalidKeyException, ASN1Exception {
        int begin = str.indexOf("KEY-----") + "KEY-----".length();
        int end = str.indexOf("-----END");
        byte[] binary = Base64Util.decode(str.substring(begin, end).getBytes());
        return binary;
    }

    /**
     * Returns the index of the first element inside the SEQUENCE at index 0: 30 82 01 0A gives
     * 2+2=4, and 30 0D gives 2. In the long form the argument is ignored, and in the short form it
     * is advanced by two, so callers pass 0. Null or empty input gives -1.
     */
    private static int contentOffset(byte[] bArr, int offset) {
        if (bArr == null || bArr.length <= 0) return -1;

        int LV = (bArr[1] & 0xFF);

        if ((LV & 0x80) > 0) // long
        {
            byte HL = (byte) (LV & 0x7F);              // HL...HL(length)..
            offset = 2 + HL;
        } else // short form
        {
            offset++;
            offset++;
        }

        return offset;
    }

    /**
     * Follows the PKCS#1 RSAPrivateKey order: version, modulus, publicExponent, privateExponent,
     * prime1, prime2, exponent1, exponent2, coefficient. Each step reads from the current offset,
     * so reordering the blocks would hand values to the wrong constructor parameters.
     */
    public static RSAPrivateCrtKeyImpl parseRsaPrivateKey(byte[] privateKey) {
        try {
            int offset = contentOffset(privateKey, 0);

            // 0: version
            offset = tlvEnd(privateKey, offset);

            byte[] valueBytes = readValue(privateKey, offset);
            BigInteger modulus = null;
            if (valueBytes != null) modulus = new BigInteger(1, valueBytes);

            offset = tlvEnd(privateKey, offset);    // publicExponent
            valueBytes = readValue(privateKey, offset);
            BigInteger publicExponent = null;
            if (valueBytes != null) publicExponent = new BigInteger(1, valueBytes);

            offset = tlvEnd(privateKey, offset);    // privateExponent
            valueBytes = readValue(privateKey, offset);
            BigInteger privateExponent = null;
            if (valueBytes != null) privateExponent = new BigInteger(1, valueBytes);

            offset = tlvEnd(privateKey, offset);    // prime1
            valueBytes = readValue(privateKey, offset);
            BigInteger prime1 = null;
            if (valueBytes != null) prime1 = new BigInteger(1, valueBytes);

            offset = tlvEnd(privateKey, offset);    // prime2
            valueBytes = readValue(privateKey, offset);
            BigInteger prime2 = null;
            if (valueBytes != null) prime2 = new BigInteger(1, valueBytes);

            offset = tlvEnd(privateKey, offset);    // exponent1
            valueBytes = readValue(privateKey, offset);
            BigInteger exponent1 = null;
            if (valueBytes != null) exponent1 = new BigInteger(1, valueBytes);

            offset = tlvEnd(privateKey, offset);    // exponent2
            valueBytes = readValue(privateKey, offset);
            BigInteger exponent2 = null;
            if (valueBytes != null) exponent2 = new BigInteger(1, valueBytes);

            offset = tlvEnd(privateKey, offset);    // coefficient
            valueBytes = readValue(privateKey, offset);
            BigInteger coefficient = null;
            if (valueBytes != null) coefficient = new BigInteger(1, valueBytes);

            RSAPrivateCrtKeyImpl rsaPrivateKey = new RSAPrivateCrtKeyImpl(modulus,
                    publicExponent,
                    privateExponent,
                    prime1,
                    prime2,
                    exponent1,
                    exponent2,
                    coefficient);
            return rsaPrivateKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * KCDSA bytes are not parsed here. The whole array goes to the key class, and any exception it
     * throws becomes a null result.
     */
    public static KCDSAPublicKeyImpl parseKcdsaPublicKey(byte[] publicKey) {
        try {

            KCDSAPublicKeyImpl kcdsaPublicKey = new KCDSAPublicKeyImpl(publicKey);
            return kcdsaPublicKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the contents of the element whose tag is at offset, decoding the length the same way
     * tlvEnd does; for 02 03 01 00 01 it returns {01, 00, 01}. A -1 offset from a failed step
     * gives null instead of an exception.
     */
    private static byte[] readValue(byte[] bArr, int offset) {
        if (bArr == null || offset < 0 || offset >= bArr.length) {
            return null;
        } else {
            int len;
            int LV = (bArr[++offset] & 0xFF);
            offset++;

            if ((LV & 0x80) > 0) // long
            {
                byte HL = (byte) (LV & 0x7F);              // HL...HL(length)..
                len = 0;
                for (int i = 0; i < HL; i++) {
                    len = (len << 8) + (bArr[offset++] & 0xFF);
                }
            } else // short form
            {
                len = (int) (LV & 0xFF);
            }

            // A length that runs past the array makes arraycopy throw IndexOutOfBoundsException,
            // which the public parsers catch.
            byte[] retBytes = new byte[len];
            System.arraycopy(bArr, offset, retBytes, 0, len);

            return retBytes;
        }
    }

    public static KCDSAPrivateKeyImpl parseKcdsaPrivateKey(byte[] privateKey) {
        try {
            KCDSAPrivateKeyImpl kcdsaPrivateKey = new KCDSAPrivateKeyImpl(privateKey);
            return kcdsaPrivateKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
