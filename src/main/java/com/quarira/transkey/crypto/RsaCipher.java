package com.quarira.transkey.crypto;

import android.util.Base64;

import com.quarira.transkey.util.SecureRandomSource;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;
import com.quarira.transkey.ResourceStringLookup;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {
	
	private static String NAME = "TransKeyRSA";
	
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
	public static String encrypt(String PublicKey, String text, byte[] data) {				
		
		String encryptedData;
		
		try {						
		
			byte[] packedBuffer = rsaEncrypt(PublicKey, data);
										
			// Encode the encrypted buffer
			encryptedData = String.format(AlgorithmStrings.m(""), Base64.encodeToString(packedBuffer,  Base64.DEFAULT)).replace(ResourceStringLookup.m(""), "");
			
			// Pad with random characters up to 256, and pad both lengths to 4 characters
			String randomString = randomString(256 - encryptedData.length());
			String DataLength = String.valueOf(encryptedData.length());
			String TextLength = String.valueOf(text.length());
			int DataLengthLen = DataLength.length();
			int TextLengthLen = TextLength.length();
			for(int i = 0; i < (4 - DataLengthLen); i++) {
				DataLength = AlgorithmStrings.m("") + DataLength;				
			}
			for(int i = 0; i < (4 - TextLengthLen); i++) {
				TextLength = ResourceStringLookup.m("") + TextLength;				
			}
						
			// Build string with length on front, data in middle, and text length and text on end
			String ret = (DataLength + encryptedData + randomString + TextLength + text);
		    ret = ret.replace(AlgorithmStrings.m(""), "");
			return ret;
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();	
			return e.getMessage();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();	
			return e.getMessage();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();	
			return e.getMessage();
		} catch (InvalidKeyException e) {
			e.printStackTrace();	
			return e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();	
			return e.getMessage();
		}	
						
	}				
	
	/**
	 * Function to pack the first data with the text and append the second data encrypted
	 * 
	 * @param PublicKey The public key used to encrypt, Base64 encoded
	 * 
	 * @param text The text entered
	 * 
	 * @param data1 The data packed with the text
	 * 
	 * @param data2 The data appended after the packed block
	 *  
	 * @return The combined string, or the error message on failure
	 */
	public static String encryptDual(String PublicKey, String text, byte[] data1, byte[] data2) {
		
		try {						
			
			String packedClear = encrypt(PublicKey, text, data1);
			byte[] packedBuffer = rsaEncrypt(PublicKey, data2);
										
			// Append the encoded buffer to the packed block
			return buildBlock(packedClear, packedBuffer).replace(ResourceStringLookup.m(""), "");
			        						
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();	
			return e.getMessage();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();	
			return e.getMessage();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();	
			return e.getMessage();
		} catch (InvalidKeyException e) {
			e.printStackTrace();	
			return e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();	
			return e.getMessage();
		}	
						
	}
	
	/**
	 * Append the encoded buffer to the packed block
	 * 
	 * @param packedClear The packed block
	 * 
	 * @param packedBuffer The encrypted data
	 */
	private static String buildBlock(String packedClear, byte[] packedBuffer) {
		
		String encryptedData = String.format(ResourceStringLookup.m(""), Base64.encodeToString(packedBuffer,  Base64.DEFAULT));
		return packedClear + encryptedData;
		
	}	
	
	/**
	 * Encrypt data with the given public key
	 * 
	 * @param PublicKey The public key encoded as a String
	 * 
	 * @param data The data to encrypt
	 */
	private static byte[] rsaEncrypt(String PublicKey, byte[] data) throws Exception {		
		
		// Get the public key from the string passed in
		PublicKey pubKey = KeyFactory.getInstance(ResourceStringLookup.m("")).generatePublic(new X509EncodedKeySpec(Base64.decode(PublicKey, Base64.DEFAULT)));
		
		// Encrypt the data
		Cipher cipher = Cipher.getInstance(AlgorithmStrings.m(""));
	    cipher.init(Cipher.ENCRYPT_MODE, pubKey);
	    
	    return cipher.doFinal(data);	    
		
	}	
	
}
