package com.lordara.xsafe.util;

import com.lordara.pki.util.Base64Util;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * {@code KeyPadCipher} 클래스는 보안 키패드 모듈로부터 입력받은 키패드 암호화 값을
 * 모드(nFilter, SPinPad, MTransKey, EverSafe, Extrus)에 따라 복호화하는 방법을 제공합니다.
 */
public class KeyPadCipher {
    public static final int MODE_NONE = 0;
    public static final int MODE_NFILTER = 1;
    public static final int MODE_SPINPAD = 2;
    public static final int MODE_MTRANSKEY = 3;
    public static final int MODE_EVERSAFE = 4;
    public static final int MODE_EXTRUS = 5;
    public static final int MODE_FINGERPRINT = 100;
    public static final int MODE_CARD_NFC = 101;
    public static final int MODE_SMARTSIGN = 102;
    // placeholder salt
    public static final byte[] defaultSalt = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] defaultIv = {77, 111, 98, 105, 108, 101, 84, 114, 97, 110, 115, 75, 101, 121, 49, 48};

    public static INIXSAFEException toNFilterException(Exception cause) {
        INIXSAFEException exception = new INIXSAFEException(cause);
        exception.setErrorCode("3007");
        exception.setErrorMessage("NSHC NFilter 문자열 복호화 실패");
        return exception;
    }

    public static String computeNFilterKeyHash() throws Exception {
        String publicKey = NFilterXSafePublicKey.getPublicKey();
        String derivedKey = new String(deriveKeyBytes(publicKey));
        String pieceHash = new String(decryptPieces(publicKey));
        return md5Hex(xorBytes(new String(getFixedKeyHex().getBytes()), new String(xorBytes(derivedKey, pieceHash))));
    }

    public static String md5Hex(String text) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(text.getBytes());
        byte[] digest = messageDigest.digest();
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : digest) {
            stringBuffer.append(Integer.toString((b & 255) + 256, 16).substring(1));
        }
        return stringBuffer.toString();
    }

    public static String md5Hex(byte[] data) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(data);
        byte[] digest = messageDigest.digest();
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : digest) {
            stringBuffer.append(Integer.toString((b & 255) + 256, 16).substring(1));
        }
        return stringBuffer.toString();
    }

    public static String getFixedKeyHex() {
        return "95428f9e76bc7c50532c582d097b23b7";
    }

    public static byte[] deriveKeyBytes(String publicKey) throws Exception {
        return xorBytes(md5Hex(publicKey), publicKey);
    }

    public static byte[] decryptPieces(String publicKey) throws Exception {
        return md5Hex(assembleKey(splitIntoBlocks(publicKey))).getBytes();
    }

    public static String[] splitIntoBlocks(String value) throws Exception {
        String[] blocks = new String[9];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = value.substring(0, 8);
            value = value.substring(8);
        }
        return blocks;
    }

    public static byte[] assembleKey(String[] blocks) {
        byte[] orFirst = null;
        byte[] orSecond = null;
        byte[] andFirst = null;
        byte[] andSecond = null;
        for (int i = 0; i < blocks.length; i++) {
            switch (i) {
                case 0:
                    andFirst = andBytes(blocks[i].getBytes(), blocks[i + 1].getBytes());
                    break;
                case 2:
                    andSecond = andBytes(blocks[i].getBytes(), blocks[i + 1].getBytes());
                    break;
                case 4:
                    orFirst = orBytes(blocks[i].getBytes(), blocks[i + 1].getBytes());
                    break;
                case 6:
                    orSecond = orBytes(blocks[i].getBytes(), blocks[i + 1].getBytes());
                    break;
            }
        }
        return xorBytes(new String(andBytes(andFirst, andSecond)), new String(orBytes(orFirst, orSecond)));
    }

    public static byte[] xorBytes(String first, String second) {
        byte[] firstBytes = first.getBytes();
        byte[] secondBytes = second.getBytes();
        byte[] result = new byte[Math.min(firstBytes.length, secondBytes.length)];
        int i = 0;
        while (i < firstBytes.length && i < secondBytes.length) {
            result[i] = (byte) (firstBytes[i] ^ secondBytes[i]);
            Integer.toHexString(firstBytes[i] & 255);
            Integer.toHexString(secondBytes[i] & 255);
            Integer.toHexString(result[i] & 255);
            i++;
        }
        return result;
    }

    public static byte[] andBytes(byte[] first, byte[] second) {
        byte[] result = new byte[first.length < second.length ? second.length : first.length];
        for (int i = 0; i < first.length && i < second.length; i++) {
            result[i] = (byte) (first[i] & second[i]);
        }
        return result;
    }

    public static byte[] orBytes(byte[] first, byte[] second) {
        byte[] result = new byte[first.length < second.length ? second.length : first.length];
        for (int i = 0; i < first.length && i < second.length; i++) {
            result[i] = (byte) (first[i] | second[i]);
        }
        return result;
    }

    public static byte[] deriveKeyPbkdf2(char[] password, byte[] salt) throws InvalidKeySpecException, NoSuchAlgorithmException {
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password, salt, 1024, 128)).getEncoded();
    }

    /**
     * Base64로 인코딩된 {@code SPinPad(에스핀패드)} 암호화 값을 디코딩한 뒤 주어진 키로 AES 복호화를 진행하고,
     * 복호화된 각 바이트를 char 값으로 캐스팅하여 char[] 포맷을 리턴합니다.
     * SPinPad(에스핀패드) 비밀번호 전송 시(MODE_SPINPAD) 사용되는 메소드입니다.
     * 
     * @param key             SPinPad(에스핀패드) 복호화 키
     * @param encPasswordBA   Base64로 인코딩된 암호화 값
     * @return                복호화된 문자 배열
     * @exception             INIXSAFEException 에러 메시지
     */ 
    public static char[] decryptAesBase64(byte[] key, char[] encPasswordBA) throws INIXSAFEException {
        byte[] byteKeyValue;
        try {
            byteKeyValue = Base64Util.decode(new String(encPasswordBA).getBytes());
        } catch (IOException e) {
            IniSafeLog.error(e.getMessage());
            throw new INIXSAFEException("Base64 디코딩에 실패하였습니다.", "4006");
        }
        if (key != null && !"".equals(new String(key))) {
            char[] outData;
            try {
                com.lordara.core.crypto.INICipher INICipher = new com.lordara.core.crypto.INICipher();
                byte[] retData = INICipher.Symmetric_decrypt(key, key, "AES", byteKeyValue);
                int size = retData.length;
                outData = new char[size];
                for (int i = 0; i < size; i++) {
                    outData[i] = (char) retData[i];
                    retData[i] = 0;
                }
                return outData;
            } catch (NoSuchAlgorithmException e2) {
                throw new INIXSAFEException("AES 알고리즘을 찾을 수 없습니다.", "4001");
            } catch (NoSuchPaddingException e3) {
                throw new INIXSAFEException("패딩 알고리즘을 찾을 수 없습니다.", "4001");
            } catch (NoSuchProviderException e4) {
                throw new INIXSAFEException("provider를 찾을 수 없습니다.");
            } catch (InvalidKeyException e5) {
                throw new INIXSAFEException("잘못된 키 입니다.", "4000");
            } catch (BadPaddingException e6) {
                throw new INIXSAFEException("잘못된 패스워드 입니다.", "4000");
            } catch (IllegalStateException e7) {
                throw new INIXSAFEException("잘못된 패스워드 입니다.", "4000");
            } catch (Exception e8) {
                throw new INIXSAFEException(e8.getMessage(), "1001");
            }
        }
        throw new INIXSAFEException("Key값이 초기화 되었습니다.(NULL)", "3000");
    }

    /**
     * {@code nFilter(엔필터)} 를 통해 전달된 암호화 값에 대해 복호화를 진행합니다. nFilter 공개키로부터 만든
     * md5 해시 키로, 16진수 문자열(두 문자당 1바이트)로 전달된 암호화 값을 AES 복호화한 뒤 char[] 포맷을 리턴합니다.
     * nFilter(엔필터) 비밀번호 전송 시(MODE_NFILTER) 사용되는 메소드입니다.
     * 
     * @param encPasswordBA   수신값
     * @return                nFilter(엔필터)에 의해 복호화된 문자열
     * @exception             INIXSAFEException 에러 메시지
     */ 
    public static char[] decryptNFilter(char[] encPasswordBA) throws INIXSAFEException {
        try {
            String computeNFilterKeyHash = computeNFilterKeyHash();
            byte[] retData = new com.lordara.core.crypto.INICipher().Symmetric_decrypt(computeNFilterKeyHash.getBytes(), computeNFilterKeyHash.getBytes(), "AES", hexToBytes(new String(encPasswordBA)));
            int size = retData.length;
            char[] outData = new char[size];
            for (int i = 0; i < size; i++) {
                outData[i] = (char) retData[i];
                retData[i] = 0;
            }
            return outData;
        } catch (Exception e) {
            throw toNFilterException(e);
        }
    }

    /**
     * encrypted가 true이면 nFilter 키로 16진수 암호화 문자열을 AES 복호화하고, 아니면 입력값을 그대로 리턴합니다.
     */
    public static String decryptNFilterString(String encPassword, boolean encrypted) throws INIXSAFEException {
        try {
            return encrypted ? decryptAes(computeNFilterKeyHash(), encPassword) : encPassword;
        } catch (Exception e) {
            throw toNFilterException(e);
        }
    }

    /**
     * 보안 모듈 구분 번호에 따라 해당하는 복호화 메서드를 호출합니다.
     * 알 수 없는 번호이면 입력값을 그대로 리턴합니다.
     * 
     * @param encPasswordBA 암호화 값
     * @param type          보안 모듈 구분 번호
     * @return 복호화된 문자 배열
     * @exception INIXSAFEException 복호화에 실패하였을 때
     */
    public static char[] decryptByMode(char[] encPasswordBA, int type) throws INIXSAFEException {
        if (type == 2) {
            return decryptAesBase64(SPinPadUtil.getKey().getBytes(), encPasswordBA);
        }
        if (type == 1) {
            return decryptNFilter(encPasswordBA);
        }
        if (type == 3) {
            return decryptMTransKey(encPasswordBA);
        }
        if (type == 4) {
            return decryptEverSafe(encPasswordBA);
        }
        if (type == 5) {
            return ExtrusXSafeKey.getDecryptedForExtrus(encPasswordBA);
        }
        return encPasswordBA;
    }

    /**
     * 주어진 키로 16진수 암호화 문자열을 AES 복호화합니다.
     * 
     * @param key         AES 키
     * @param encPassword 16진수 암호화 문자열
     * @return 복호화된 문자열
     * @throws Exception 복호화에 실패하였을 때
     */
    public static String decryptAes(String key, String encPassword) throws Exception {
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(2, signingKey);
        return new String(cipher.doFinal(hexToBytes(encPassword)));
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        byte[] byteArray = new byte[(hex.length() / 2)];
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);
        }
        return byteArray;
    }

    /**
     * {@code MTransKey(엠트랜스키)}를 통해 전달된 암호값에 대해 복호화를 진행합니다. 보관된 랜덤 키로부터 PBKDF2를 통해
     * SEED 키를 생성한 뒤, 16진수 문자열로 전달된 암호화 값을 SEED 복호화합니다.
     * 0이 아닌 바이트 개수만큼 char[] 포맷으로 리턴합니다.
     * 
     * @param encPasswordBA   수신값
     * @return                MTransKey에 의해 복호화된 문자열
     */ 
    public static char[] decryptMTransKey(char[] encPasswordBA) throws INIXSAFEException {
        SecretKey key;

        try {
            String secureRandomKey = MTransKeyXSafeRandomKey.getSecureRandomKey();
            byte[] keyData = deriveKeyPbkdf2(new String(secureRandomKey.getBytes()).toCharArray(), defaultSalt);

            key = SecretKeyFactory.getInstance("SEED").generateSecret(new SecretKeySpec(keyData, "SEED"));

            byte[] retData = new com.lordara.core.crypto.INICipher().Symmetric_decrypt(key, defaultIv, "SEED/CBC/NoPadding", hexToBytes(new String(encPasswordBA)));

            int i = 0;

            // Count non-zero bytes
            int size = retData.length;

            for (int x = 0; x < size; x++) {
                if (retData[x] != 0) {
                    i++;
                }
            }

            char[] outData = new char[i];
            for (int x = 0; x < i; x++) {
                outData[x] = (char) retData[x];
                retData[x] = 0;
            }

            return outData;
        } catch (Exception e) {
            throw toNFilterException(e);
        }
    }

    /**
    * {@code EverSafe(이버세이프)}를 통해 전달된 암호값에 대해 복호화를 진행합니다. Base64로 전달된 암호화 값의
    * 앞 4바이트를 제외한 나머지를 EverSafe 키로 SEED 복호화하고, 5~6번째 바이트에 담긴 길이만큼
    * 7번째 바이트부터 char[] 포맷으로 리턴합니다.
    * 
    * @param encPasswordBA   수신값
    * @return                EverSafe에 의해 복호화된 문자열
    */
    public static char[] decryptEverSafe(char[] encPasswordBA) throws INIXSAFEException {
        try {
            com.lordara.core.crypto.INICipher INICipher = new com.lordara.core.crypto.INICipher();
            byte[] mRawKey = Base64Util.decode(EverSafeXSafeKey.getKey().getBytes());
            byte[] enc = Base64Util.decode(new String(encPasswordBA).getBytes());

            byte[] temp = new byte[enc.length - 4];
            System.arraycopy(enc, 4, temp, 0, temp.length);

            byte[] retData = INICipher.Symmetric_decrypt(mRawKey, mRawKey, "SEED/CBC/PKCS5Padding", temp);

            int packetLength = ((retData[4] & 0xFF) << 8) | (retData[5] & 0xFF);
            char[] outData = new char[packetLength];
            for (int i = 0; i < packetLength; i++) {
                outData[i] = (char) retData[6 + i];
                retData[6 + i] = 0;
            }

            return outData;
        } catch (Exception e) {
            throw toNFilterException(e);
        }
    }
}
