package com.quarira.transkey.crypto;

import android.util.Base64;

import com.quarira.transkey.crypto2.KeyDeriver;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.util.SecureRandomSource;
import com.quarira.transkey.pattern.zhanghai.Cell;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class RsaEncryptor {

	private static final String EMPTY = "";
	
	/**
	 * Static block to init cryptography provider with bouncy castle
	 */
	static {
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}
	
	/**
	 * Function to generate a random string with the given length
	 * 
	 * @param length The desired length
	 * 
	 * @return A random string with the desired length
	 */
	private static String randomString(int length){
	
		SecureRandomSource secRand = SecureRandomSource.getInstance();   
					
        StringBuffer ret = new StringBuffer();
        for (int i=0; i<length; i++){
            if(secRand.nextBoolean())   
                ret.append((char)('a'+secRand.nextInt(26)));//lower-case letter
            else
                ret.append(secRand.nextInt(10));//digit
        }
        return ret.toString();
					
	} 
		
	/**
	 * Function to encrypt data with the given public key and pack it with the text
	 * 
	 * @param PublicKey The public key used to encrypt, Base64 encoded
	 * 
	 * @param text The text entered
	 * 
	 * @param data The data to encrypt
	 *  
	 * @return The packed string, or the error message on failure
	 */
	public static String encryptWithPublicKey(String PublicKey, String text, byte[] data) {
		
		String encryptedData;
		
		try {						
						
			// Get the public key from the string passed in
			PublicKey pubKey = KeyFactory.getInstance(KeyDeriver.m(""), Cell.m("")).generatePublic(new X509EncodedKeySpec(Base64.decode(PublicKey, Base64.DEFAULT)));
						
			// Encrypt the data
 			Cipher cipher = Cipher.getInstance(KeyDeriver.m(""), Cell.m(""));
		    cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		    byte [] encryptedBuffer = cipher.doFinal(data);
				
			// Encode the encrypted buffer
			encryptedData = String.format(KeyDeriver.m(""), Base64.encodeToString(encryptedBuffer,  Base64.DEFAULT)).replace(Cell.m(""), EMPTY);
			
			// Pad with random characters up to 256, and pad both lengths to 4 characters
			String randomString = randomString(256 - encryptedData.length());
			String DataLength = String.valueOf(encryptedData.length());
			String TextLength = String.valueOf(text.length());
			int DataLengthLen = DataLength.length();
			int TextLengthLen = TextLength.length();
			for(int i = 0; i < (4 - DataLengthLen); i++) {
				DataLength = KeyDeriver.m("") + DataLength;				
			}
			for(int i = 0; i < (4 - TextLengthLen); i++) {
				TextLength = Cell.m("") + TextLength;				
			}
						
			// Build string with length on front, data in middle, and text length and text on end
			return DataLength + encryptedData + randomString + TextLength + text;
						
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.debug(EMPTY, KeyDeriver.m("") + e.getMessage());
			return e.getMessage() + Cell.m("");
		}
						
	}				
}
