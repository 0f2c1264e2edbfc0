package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * ECB over a delegate Cipher. Each block goes through its own doFinal call.
 */
public class ECBWrapper
    extends PaddableWrapper
{
    public ECBWrapper(Cipher cipher)
    {
        super(cipher);
    }
    
    /* (non-Javadoc)
	 * @see com.lordara.cryptox.Cipher#setMode(java.lang.String)
	 */
	protected void _engineSetMode(String mode)
		throws NoSuchAlgorithmException
	{
		// An empty mode name counts as ECB. Any other name is rejected, so the mode cannot be
		// switched.
		if(mode.equals("ECB") || mode.equals("")) return;
		throw new NoSuchAlgorithmException("This is ECB mode. Cannot change to " + mode);
	}
	
	/**
	 * Decrypts one block with the delegate cipher. Errors from the delegate
	 * are rethrown unchecked; one block size is reported on success.
	 */
	protected int decryptBlock(byte[] src, int inOffset, int inLength, byte[] dest, int outOffset)
	{
		// Read before the call and returned whatever doFinal actually wrote.
		int outLength = delegationCipher.getBlockSize();
		try {
			delegationCipher.doFinal(src, inOffset, inLength, dest, outOffset);
		} catch (ShortBufferException e) {
			throw new IllegalStateException(e);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalStateException(e);
		} catch (BadPaddingException e) {
			throw new IllegalStateException(e);
		}
		
		return outLength;
	}
	
	/**
	 * Encrypts one block with the delegate cipher. Errors from the delegate
	 * are rethrown unchecked; one block size is reported on success.
	 */
	protected int encryptBlock(byte[] src, int inOffset, int inLength, byte[] dest, int outOffset)
	{
		int outLength = delegationCipher.getBlockSize();
		try {
			delegationCipher.doFinal(src, inOffset, inLength, dest, outOffset);
		} catch (ShortBufferException e) {
			throw new IllegalStateException(e);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalStateException(e);
		} catch (BadPaddingException e) {
			throw new IllegalStateException(e);
		}
		
		return outLength;
	}
	
	/**
     * Mode 1 encrypts, mode 2 decrypts; any other mode transforms nothing.
     */
	protected int engineTransformBlock(byte[] src
			, int inOffset
			, int inLength
			, byte[] dest
			, int outOffset)
		throws com.lordara.cryptox.ShortBufferException
    {
        if(cipherMode == 1) {
            return encryptBlock(src, inOffset, inLength, dest, outOffset);
        } else if(cipherMode == 2) {
        	return decryptBlock(src, inOffset, inLength, dest, outOffset);
        }
        
        // Reports 0 bytes, so callers see no output when cipherMode is neither 1 nor 2.
        return 0;
    }

}
