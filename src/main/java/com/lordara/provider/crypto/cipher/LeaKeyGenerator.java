/*
 * Generates LEA keys as LeaKey objects filled with random bytes. An init method first sets the key
 * length in bytes and an optional SecureRandom. _engineGenerateKey then draws that many bytes and
 * wraps them. Init from a parameter spec is always refused.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class LeaKeyGenerator
    extends KeyGeneratorSpi
{
	private SecureRandom random;
    
    /**
     * Key length in bytes: 16, 24 or 32 after init, and 0 before. With 0 the empty array is
     * rejected by LeaKey.
     */
    private int keySize;
    
    protected SecretKey _engineGenerateKey()
    {
        // Without a supplied source, the provider's HASHDRBGSHA256 instance is created once and
        // kept. A supplied source goes through LordaraProvider.checkKSXRandom on every call
        // instead.
        if(random == null) {
        	try {
				random = SecureRandom.getInstance("HASHDRBGSHA256", LordaraProvider.NAME);
			} catch (Exception ae) {
				throw new RuntimeException("[A] HASHDRBGSHA256 \u745c??\u044a???? ??????.", ae);
			}
        } else {
        	LordaraProvider.checkKSXRandom(random);
        }
        
        byte[] bytes = new byte[keySize];
        random.nextBytes(bytes);
        
        try {
			return new LeaKey(bytes);
		} catch(Exception e) {
			// Only reached when no valid key size was set
			throw new IllegalStateException("Key generator not initialised with a valid key size.", e);
		}
    }
    
    protected void _engineInit(int keysize, SecureRandom random) 
    	throws InvalidParameterException
    {
    	// The size is counted in bytes, not bits: 24 selects a 192-bit key, and passing 192 is
    	// rejected.
    	if((keysize != 16) && (keysize != 24) && (keysize != 32))
    	throw new InvalidParameterException("Invaild key size.('ARIA ???\u7531\u044a????\u317b? 128,192,256 bit \uf9cd?\uf9de???\u2478???')");
        this.keySize = keysize;
        // A null random is accepted here; _engineGenerateKey then creates the HASHDRBGSHA256
        // instance and keeps it.
        this.random  = random;
    }
    
    protected void _engineInit(SecureRandom random)
    {
        this.keySize = 16; //Default 128bit...
        this.random = random;
    }
    
    protected void _engineInit(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException
    {
        throw new InvalidAlgorithmParameterException("Not Support AlgotithmParameterSpec");
    }

}
