/*
 * Decrypts text typed on several keypad modules back into char arrays, choosing the scheme from an
 * int mode. decryptByMode dispatches: SPINPAD uses AES with the SPinPadUtil key, NFILTER derives
 * an AES key from the NFilter public key through MD5, XOR, AND and OR byte mixing, MTRANSKEY
 * derives a SEED key by PBKDF2, EVERSAFE uses SEED with a Base64 key, and EXTRUS is delegated. The
 * decrypt helpers turn each plaintext byte into one char and clear the bytes they copy.
 * decryptNFilter, decryptSeed, decryptSeedRandom and the modeD paths report any failure through
 * toNFilterException.
 */
package com.lordara.xsafe.cert;

import com.lordara.core.crypto.INICipher;
import com.lordara.pki.util.Base64Util;
import com.lordara.xsafe.util.Converter;
import com.lordara.xsafe.util.EverSafeXSafeKey;
import com.lordara.xsafe.util.ExtrusXSafeKey;
import com.lordara.xsafe.util.MTransKeyXSafeRandomKey;
import com.lordara.xsafe.util.NFilterXSafePublicKey;
import com.lordara.xsafe.util.SPinPadUtil;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyPadCipher {

    // PBKDF2 salt
    public static final byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Passed as the IV argument to Symmetric_decrypt in decryptSeedRandom.
     */
    public static final byte[] keyMaterial = new byte[]{77, 111, 98, 105, 108, 101, 84, 114, 97, 110, 115, 75, 101, 121, 49, 48};

    /**
     * Mode codes read by decryptByMode; any value other than 1 to 5, including MODE_NONE and the
     * 100-range codes, returns an unchanged copy of the input.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_NFILTER = 1;
    public static final int MODE_SPINPAD = 2;
    public static final int MODE_MTRANSKEY = 3;
    public static final int MODE_EVERSAFE = 4;
    public static final int MODE_EXTRUS = 5;

    public static final int MODE_FINGERPRINT = 100;

    public static final int MODE_CARD_NFC = 101;
    public static final int MODE_SMARTSIGN = 102;


    /**
     * The cause constructor keeps e as cause, so getMessage comes from it, while getErrorMessage
     * returns the fixed text set here and getErrorCode returns FAIL_TO_NFILTER_DECRYPT.
     */
    public static INIXSAFEException toNFilterException(Exception e) {
        INIXSAFEException ie = new INIXSAFEException(e);
        ie.setErrorCode(INIXSAFEException.FAIL_TO_NFILTER_DECRYPT);
        ie.setErrorMessage("NSHC NFilter \ubb38\uc790\uc5f4 \ubcf5\ud638\ud654 \uc2e4\ud328");
        return ie;
    }


    // NFilter 공개키로부터 복호화용 대칭키 유도
    public static String deriveNFilterKey() throws Exception {
        // k1 is at most 32 bytes because xorBytes truncates to the 32-char MD5 hex; k2 is 32 hex
        // bytes; k1 XOR k2 is then XORed with the 32-char seed hash, and the MD5 hex of that is
        // returned, so the key is always 32 hex characters.
        String nfilter = NFilterXSafePublicKey.getPublicKey();
        String k1 = new String(deriveXorKey(nfilter));
        String k2 = new String(deriveBytes(nfilter));
        String k3 = getSeedHash();
        return md5HexBytes(xorBytes(k3, new String(xorBytes(k1, k2))));
    }

    /**
     * Adding 0x100 forces three hex digits, and dropping the first keeps two with a leading zero,
     * e.g. 0x0a becomes "10a" and then "0a". getBytes uses the platform charset.
     */
    public static String md5Hex(String str) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(str.getBytes());
        byte[] digest = md5.digest();
        StringBuffer hexString = new StringBuffer();
        for (byte b : digest) {
            hexString.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    @Deprecated
    public static String decryptString(String str, boolean modeD ) throws INIXSAFEException {
        // With modeD false this just returns the same text.
        return new String(decryptIfEnabled(str.toCharArray(), modeD));
    }



    public static String md5HexBytes(byte[] str) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(str);
        byte[] digest = md5.digest();
        StringBuffer hexString = new StringBuffer();
        for (byte b : digest) {
            hexString.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }



    /**
     * The result is as long as the shorter byte array, e.g. "abcd" with "ab" gives two bytes;
     * extra bytes of the longer input are ignored.
     */
    public static byte[] xorBytes(String str1, String str2) {
        byte[] sbytes1 = str1.getBytes();
        byte[] sbytes2 = str2.getBytes();

        byte[] ret = new byte[sbytes1.length > sbytes2.length ? sbytes2.length : sbytes1.length];

        for (int i = 0; (i < sbytes1.length && i < sbytes2.length); i++) {
            ret[i] = (byte) (sbytes1[i] ^ sbytes2[i]);
            Integer.toHexString(sbytes1[i] & 0xFF);
            Integer.toHexString(sbytes2[i] & 0xFF);
            Integer.toHexString(ret[i] & 0xFF);
        }
        return ret;
    }


    /* Security Util(bytes level) */


    public static byte[] andBytes(byte[] b1, byte[] b2) {
        // Unlike xorBytes, the result has the longer length; positions beyond the shorter array
        // stay 0, e.g. lengths 8 and 5 give 8 bytes whose last three are 0.
        byte[] ret = new byte[b1.length > b2.length ? b1.length : b2.length];
        for (int i = 0; i < b1.length && i < b2.length; i++) {
            ret[i] = (byte) (b1[i] & b2[i]);
        }
        return ret;
    }


    public static byte[] pbkdf2(char[] pass, byte[] salt) throws InvalidKeySpecException, NoSuchAlgorithmException {
        SecretKeyFactory fac = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 1024 iterations and a 128-bit key length, so the returned key is 16 bytes.
        PBEKeySpec spec = new PBEKeySpec(pass, salt, 1024, 128);

        SecretKey tmp = fac.generateSecret(spec);
        return tmp.getEncoded();
    }




    // 문자열의 MD5 hex 값과 원문을 XOR
    public static byte[] deriveXorKey(String str) throws Exception {
        // Since md5Hex yields 32 characters, only the first 32 bytes of str take part.
        String k1 = md5Hex(str);
        return xorBytes(k1, str);
    }



    // 8자 단위로 나눈 조각을 조합한 값의 MD5 hex
    public static byte[] deriveBytes(String str) throws Exception {
        // The combined chunk bytes are hashed, so the result is always the 32 ASCII hex digits.
        byte[] ret = combineKey(splitKeyChunks(str));
        return md5HexBytes(ret).getBytes();
    }


    /**
     * Same length rule as andBytes: longer length, tail left as 0.
     */
    public static byte[] orBytes(byte[] b1, byte[] b2) {
        byte[] ret = new byte[b1.length > b2.length ? b1.length : b2.length];
        for (int i = 0; i < b1.length && i < b2.length; i++) {
            ret[i] = (byte) (b1[i] | b2[i]);
        }
        return ret;
    }


    /**
     * Cuts nine 8-character chunks from the front, chunk i being characters 8i to 8i+7; the loop
     * also cuts after the ninth chunk, so str needs at least 72 characters or a
     * StringIndexOutOfBoundsException is thrown, and characters past 72 are ignored.
     */
    public static String[] splitKeyChunks(String str) throws Exception {
        int count = 8;
        String[] ret = new String[count + 1];
        for (int idx = 0; idx < count + 1; idx++) {
            ret[idx] = str.substring(0, 8);
            str = str.substring(count);
        }
        return ret;
    }


    /**
     * Only indexes 0, 2, 4 and 6 act, each pairing a chunk with the next: 0 AND 1, 2 AND 3, 4 OR
     * 5, 6 OR 7; a ninth chunk is never read. keys needs at least eight entries, else keys[index +
     * 1] or a still-null tmp fails. With 8-byte chunks the result is 8 bytes.
     */
    public static byte[] combineKey(String[] keys) {
        byte[] tmp1 = null;
        byte[] tmp2 = null;
        byte[] tmp3 = null;
        byte[] tmp4 = null;
        for (int index = 0; index < keys.length; index++) {
            switch (index) {
                case 0:
                    tmp1 = andBytes(keys[index].getBytes(), keys[index + 1].getBytes());
                    break;
                case 2:
                    tmp2 = andBytes(keys[index].getBytes(), keys[index + 1].getBytes());
                    break;
                case 4:
                    tmp3 = orBytes(keys[index].getBytes(), keys[index + 1].getBytes());
                    break;
                case 6:
                    tmp4 = orBytes(keys[index].getBytes(), keys[index + 1].getBytes());
                    break;
            }
        }

        byte[] tmp11 = andBytes(tmp1, tmp2);
        byte[] tmp22 = orBytes(tmp3, tmp4);

        return xorBytes(new String(tmp11), new String(tmp22));
    }



    /**
     * Base64-decodes charArray and decrypts with the key bytes as both key and IV. Decoding runs
     * before the key check, so bad Base64 reports FAIL_TO_BASE64_DECODE even with a null key.
     */
    public static char[] decryptAes(byte[] deriviedKey, char[] charArray) throws INIXSAFEException {
        byte[] encryped = null;
        try {
            encryped = Base64Util.decode(new String(charArray).getBytes());
        } catch (IOException e) {
            IniSafeLog.error(e.getMessage());
            throw new INIXSAFEException("Base64 \ub514\ucf54\ub529\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.", INIXSAFEException.FAIL_TO_BASE64_DECODE);
        }
        // A null or empty key is rejected as NULL_PARAMETER before any cipher is built.
        if (deriviedKey == null || "".equals(new String(deriviedKey))) {
            throw new INIXSAFEException("Key\uac12\uc774 \ucd08\uae30\ud654 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.(NULL)", INIXSAFEException.NULL_PARAMETER);
        }
        try {
            INICipher ic = new INICipher();
            byte[] decrypted = ic.Symmetric_decrypt(deriviedKey, deriviedKey, "AES", encryped);
            char chars[] = new char[decrypted.length];
            // (char) of a byte sign-extends, so bytes 0 to 127 keep their value but e.g. byte 0xE9
            // becomes char 0xFFE9.
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) decrypted[i];
                decrypted[i] = 0;
            }
            return chars;
        } catch (NoSuchAlgorithmException e) {
            throw new INIXSAFEException("AES \uc54c\uace0\ub9ac\uc998\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", INIXSAFEException.NO_ALGORITHM);
        } catch (NoSuchPaddingException e) {
            throw new INIXSAFEException("\ud328\ub529 \uc54c\uace0\ub9ac\uc998\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", INIXSAFEException.NO_ALGORITHM);
        } catch (NoSuchProviderException e) {
            // Only the message is set here, so getErrorCode returns "" for a missing provider.
            throw new INIXSAFEException("provider\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
        } catch (InvalidKeyException e) {
            throw new INIXSAFEException("\uc798\ubabb\ub41c \ud0a4 \uc785\ub2c8\ub2e4.", INIXSAFEException.NOT_MATCHED_PASSWORD);
        } catch (BadPaddingException e) {
            throw new INIXSAFEException("\uc798\ubabb\ub41c \ud328\uc2a4\uc6cc\ub4dc \uc785\ub2c8\ub2e4.", INIXSAFEException.NOT_MATCHED_PASSWORD);
        } catch (IllegalStateException e) {
            throw new INIXSAFEException("\uc798\ubabb\ub41c \ud328\uc2a4\uc6cc\ub4dc \uc785\ub2c8\ub2e4.", INIXSAFEException.NOT_MATCHED_PASSWORD);
        } catch (Exception e) {
            throw new INIXSAFEException(e.getMessage(), INIXSAFEException.FAIL_TO_DECRYPT);
        }
    }

    /**
     * Input is hex text; the derived 32-character key supplies both the key and IV bytes. A failed
     * key derivation, e.g. a public key under 72 characters, is also reported as an NFilter error.
     */
    public static char[] decryptNFilter(char[] str) throws INIXSAFEException {
        try {
            String key = deriveNFilterKey(); //SymKey
            INICipher ic = new INICipher();
            byte[] encrypted = ic.Symmetric_decrypt(key.getBytes(), key.getBytes(), "AES", hexToBytes(new String(str)));
            char chars[] = new char[encrypted.length];

            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) encrypted[i];
                encrypted[i] = 0;
            }
            return chars;
        }catch (Exception e) {
           throw toNFilterException(e);
        }
    }

    /**
     * Returning a clone in the default branch lets the caller clear the result without touching
     * its input.
     */
    public static char[] decryptByMode(char[] str, int mode) throws INIXSAFEException {
        if (mode == MODE_SPINPAD) {
            return decryptAes(SPinPadUtil.getKey().getBytes(), str);
        } else if (mode == MODE_NFILTER) {
            return decryptNFilter(str);
        } else if (mode == MODE_MTRANSKEY) {
            return decryptSeedRandom(str);
        } else if (mode == MODE_EVERSAFE) {
            return decryptSeed(str);
        } else if (mode == MODE_EXTRUS) {
            return ExtrusXSafeKey.getDecryptedForExtrus(str);
        } else {
            return str.clone();
        }
    }



    /**
     * Cipher.getInstance("AES") takes the provider's default mode and padding and no IV is passed;
     * the converted key must be a valid AES key size or init throws InvalidKeyException.
     */
    public static char[] decryptAesWithKey(char[] key, String encrypted) throws Exception {
        // key 가 암호화된 값이 아니어야 한다. 정확한 length 의 키가 들어와야 한다.
        byte[] key_b = Converter.charArrayToByteArray(key);
        SecretKeySpec skeySpec = new SecretKeySpec(key_b, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] text = cipher.doFinal(hexToBytes(encrypted)); //AES

        char[] ret = Converter.byteArrayToCharArray(text);
        // Clears the decrypted byte buffer once it has been converted to chars.
        Arrays.fill(text, (byte) 0);
        return ret;
    }

    /**
     * With modeD true the NFilter key's 32 hex characters are the AES key for hex ciphertext;
     * otherwise a copy of str is returned.
     */
    public static char[] decryptIfEnabled(char[] str, boolean modeD ) throws INIXSAFEException {
        if (modeD == true) {
            try {
                String salt = deriveNFilterKey(); // salt
                return decryptAesWithKey(salt.toCharArray(), new String(str));
            } catch (Exception e) {
               throw toNFilterException(e);
            }
        }
        return str.clone();
    }

    /**
     * rnd must be non-null here, since toCharArray is called on it before any decryption.
     */
    @Deprecated
    public static String[] decryptPair(String txtArray, String rnd, boolean modeD) throws INIXSAFEException {
        char[][] ret = decryptCharPair(txtArray.toCharArray(), rnd.toCharArray(), modeD);

        String[] rets = new String[ret.length];

        for(int i=0;i<ret.length;i++){
            rets[i] = new String(ret[i]);
        }
        return rets;
    }

    /**
     * With modeD false both entries are the caller's own arrays, not copies. With modeD true the
     * key is derived once and reused, a null rnd leaves ret[1] null, and a failure on either value
     * discards both.
     */
    public static char[][] decryptCharPair(char[] txtArray, char[] rnd, boolean modeD) throws INIXSAFEException {
        char[] charArray = txtArray;
        char[] rndChar = rnd;

        char[][] ret = new char[][]{txtArray,rnd};

        if (modeD == true) {
            try {
                String salt = deriveNFilterKey(); // salt
                ret[0] =  decryptAesWithKey(salt.toCharArray(), new String(charArray));
                if(rnd!=null) {
                    ret[1] =  decryptAesWithKey(salt.toCharArray(), new String(rndChar));
                }
            } catch (Exception e) {
                throw toNFilterException(e);
            }
        }
        return ret;
    }

    /**
     * Fixed 32-character value XORed in as the last mixing step of deriveNFilterKey.
     */
    public static String getSeedHash() {
        return "95428f9e76bc7c50532c582d097b23b7";
    }


    /**
     * Expects Base64 whose first 4 decoded bytes are skipped; the rest is decrypted with
     * SEED/CBC/PKCS5Padding using the decoded EverSafe key as key and IV. Fewer than 4 decoded
     * bytes give a negative array size, reported as an NFilter error.
     */
    public static char[] decryptSeed(char[] text) throws INIXSAFEException {
        try {
            INICipher ic = new INICipher();
            byte[] key = Base64Util.decode(EverSafeXSafeKey.getKey().getBytes());
            byte[] decoded = Base64Util.decode(new String(text).getBytes());
            // 앞 4바이트를 제외한 나머지가 암호문
            byte[] cipherText = new byte[decoded.length - 4];
            System.arraycopy(decoded, 4, cipherText, 0, cipherText.length);

            byte[] encrypted = ic.Symmetric_decrypt(key, key, "SEED/CBC/PKCS5Padding", cipherText);
            // Bytes 4 and 5 of the plaintext are a big-endian length and the text starts at offset
            // 6, e.g. 0x00 0x05 means five chars from offsets 6 to 10; a length past the buffer
            // end throws.
            int length = (((encrypted[4] & 0xff) << 8) | (encrypted[5] & 0xff));
            char[] chars = new char[length];
            for (int i = 0; i < length; i++) {
                chars[i] = (char) encrypted[6 + i];
                encrypted[6 + i] = 0;
            }
            return chars;
        }catch (Exception e) {
          throw toNFilterException(e);
        }
    }

    /**
     * The random key string from MTransKeyXSafeRandomKey goes through pbkdf2 with iv as salt to
     * give a 16-byte SEED key; NoPadding means the ciphertext must be whole 16-byte SEED blocks.
     */
    public static char[] decryptSeedRandom(char[] text) throws INIXSAFEException {
        try {
            SecretKey aesKey = null;
            byte[] salt = MTransKeyXSafeRandomKey.getSecureRandomKey().getBytes();

            byte[] derived_key = pbkdf2(new String(salt).toCharArray(), iv);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("SEED");
            SecretKeySpec kspec = new SecretKeySpec(derived_key, "SEED");
            aesKey = skf.generateSecret(kspec);

            INICipher ic = new INICipher();
            byte[] encrypted = ic.Symmetric_decrypt(aesKey, keyMaterial, "SEED/CBC/NoPadding", hexToBytes(new String(text)));
            int length = 0;
            // Counts every non-zero byte but then copies the first length bytes, so this assumes
            // the text is followed only by zero fill, e.g. "abc" plus 13 zero bytes gives 3 chars.
            for (int i = 0; i < encrypted.length; i++) {
                if (encrypted[i] != 0)
                    length++;
            }
            char chars[] = new char[length];
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) encrypted[i];
                encrypted[i] = 0;
            }
            return chars;
        }catch (Exception e) {
            throw toNFilterException(e);
        }
    }

    /**
     * Null or empty input returns null; an odd length drops the last digit, e.g. "abc" gives one
     * byte 0xab, and non-hex text throws NumberFormatException. Values above 127 wrap, so "ff"
     * becomes -1.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        byte[] ba = new byte[hex.length() / 2];
        for (int i = 0; i < ba.length; i++) {
            ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return ba;
    }


    /* 키패드 모드별 입력값 복호화 */
    @Deprecated
    public static char[] getDecryptedCharP8Ext(String str, int mode) throws INIXSAFEException {
        return getDecryptedCharP8Ext(str.toCharArray(),mode);
    }
    /* 키패드 모드별 입력값 복호화 */
    public static char[] getDecryptedCharP8Ext(char[] str, int mode) throws INIXSAFEException {
        // Same dispatch as decryptByMode, kept as the public entry point.
        return decryptByMode(str, mode);
    }

    public static String decryptOptional(String str, boolean modeD) throws INIXSAFEException {
        // Like decryptIfEnabled but on Strings, through the deprecated decryptString.
        return decryptString(str, modeD);
    }
}
