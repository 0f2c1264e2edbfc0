package com.quarira.transkey.crypto2;

import com.quarira.transkey.pattern.zhanghai.Cell;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Pbkdf2 {
	 /**
	    * Implementation of PBKDF2 (RFC2898). 
	    * 
	    *
	    * @param mac Initialized Mac used as the pseudo-random function.
	    * @param salt Salt used to generate key.
	    * @param iterations Number of iterations used in key generation.
	    * @param outBuffer Buffer receiving the derived key.
	    * @param outBufferLen Number of derived key bytes to generate.
	    */
	   public static void pbkdf2Fill(Mac mac, byte[] salt, int iterations, 
	                            byte[] outBuffer, int outBufferLen) throws GeneralSecurityException {
	      final int hashBlockLength = mac.getMacLength(); 

	      if (outBufferLen > (Math.pow(2, 32) - 1) * hashBlockLength)
	      {
	         throw new GeneralSecurityException(
	               Cell.decodeString(""));
	      }

	      byte[] hashBlock = new byte[hashBlockLength];
	      byte[] temp = new byte[hashBlockLength];
	      
	      byte[] saltBlock = new byte[salt.length + 4];
	      final int partialCount = (int) Math.ceil((double)outBufferLen / hashBlockLength);
	      final int partialBlockLen = outBufferLen - ((partialCount - 1) * hashBlockLength);
	      System.arraycopy(salt, 0, saltBlock, 0, salt.length);

	      // Iterate the number of required blocks to cover the desired derived key
	      // length.
	      for (int i = 1; i <= partialCount; i++)
	      {
	         saltBlock[salt.length + 0] = (byte) (i >> 24 & 0xFF);
	         saltBlock[salt.length + 1] = (byte) (i >> 16 & 0xFF);
	         saltBlock[salt.length + 2] = (byte) (i >> 8 & 0xFF);
	         saltBlock[salt.length + 3] = (byte) (i >> 0 & 0xFF);

	         // Iterate the PRF the required number of iterations to
	         // force the cost required of generating the key.
	         mac.update(saltBlock);
	         mac.doFinal(hashBlock, 0);
	         
	         System.arraycopy(hashBlock, 0, temp, 0, hashBlockLength);
	         
	         for (int r = 1; r < iterations; r++)
	         {
	            mac.update(hashBlock);
	            mac.doFinal(hashBlock, 0);
	            for (int j = 0; j < hashBlockLength; j++)
	            {
	               temp[j] ^= hashBlock[j];
	            }

	         }

	         // Copy the generated block to the derived key. If this is the last
	         // iteration, which will usually be the case, only copy the number of
	         // bytes required to generate the desired derived key length.
	        
	         System.arraycopy(temp, 0, outBuffer, (i - 1) * hashBlockLength,
	               (i == partialCount) ? partialBlockLen : hashBlockLength);
	      }
	   }
	   
	   public static byte[] pbkdf2(String prf, byte[] password, byte[] salt, int iterations,
	         int keyLength) throws GeneralSecurityException {
	      Mac mac = Mac.getInstance(prf);
	      mac.init(new SecretKeySpec(password, prf));
	      byte[] derivedKey = new byte[keyLength];
	      pbkdf2Fill(mac, salt, iterations, derivedKey, keyLength);
	      return derivedKey;
	   }
	   

}
