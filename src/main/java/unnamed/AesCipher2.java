/*
 * Encrypts and decrypts UTF-8 text with AES/CBC/PKCS5Padding and passes ciphertext as Base64. The
 * constructor builds one 16-byte key, and both instance methods also use that key as the IV. A
 * static method does the same over raw bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AesCipher2 {
    public Key secretKey;
    public String key;

    public AesCipher2(String key) throws UnsupportedEncodingException {
        // 16byte로 자름.
        this.key = key.substring(0, Math.min(16, key.length()));
        // The passphrase's UTF-8 bytes fill this array from the start, taken from the whole
        // passphrase rather than the trimmed this.key. Longer input is cut at 16 bytes, and
        // shorter input leaves the tail zero, e.g. "abc" fills only the first 3 bytes.
        byte[] keyValue = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        
        int len = b.length;
        if (len > keyValue.length) {
            len = keyValue.length;
        }
        
        System.arraycopy(b, 0, keyValue, 0, len);
        secretKey = new SecretKeySpec(keyValue, "AES");
    }

    public String encrypt(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
    	
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(secretKey.getEncoded()));
		byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));
        return new String(Base64.encodeBase64(encrypted));
    }

    public String decrypt(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
    	
   		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
   		cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(secretKey.getEncoded()));
   		byte[] byteStr = Base64.decodeBase64(str.getBytes());
    		
   		// doFinal can throw BadPaddingException when the key or the input does not match what
   		// encrypt produced.
   		return new String(cipher.doFinal(byteStr), "UTF-8");
    }

    /** AES/CBC/PKCS5 with keyIv as both the key and the IV. */
    public static byte[] encrypt(byte[] keyIv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // keyIv must be exactly 16 bytes, because it is also the CBC IV and must match the AES
        // block size. A 24- or 32-byte array therefore fails in init.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyIv, "AES"), new IvParameterSpec(keyIv));
        return cipher.doFinal(data);
    }
}
