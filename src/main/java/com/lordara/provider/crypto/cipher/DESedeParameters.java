/*
 * Holds the one IV used by triple-DES cipher parameters and moves it between three forms: an
 * IvParameterSpec, a KeySizeSpec that reports a fixed size, and an ASN.1 OCTET STRING. Byte
 * encodings are written with a DER encoder and read with a BER decoder. Both go through encode and
 * decode, so the engine methods and the byte-array constructor share one path. The IV field is the
 * only instance state. The no-argument constructor leaves it null until an init method or decode
 * sets it.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.KeySizeSpec;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public class DESedeParameters
    extends AlgorithmParametersSpi
    implements ASN1Type
{
	private static final long serialVersionUID = -3072672202336924357L;

	/**
     * <pre>
     * IV ::= OCTET STRING
	 * </pre>
     */
	protected byte[] initialVector;
	
	/**
	 * This fixed value is handed out only inside the KeySizeSpec built by _engineGetParameterSpec.
	 */
	public static final int keysize = 24;
	
	public DESedeParameters()
	{}
	
	/**
	 * The argument is the BER encoding of an OCTET STRING, not the raw IV bytes, and an
	 * ASN1Exception from the decoder reaches the caller unchanged.
	 */
	public DESedeParameters(byte[] IV)
    	throws ASN1Exception
    {
		decode(new BERDecoder(IV));
    }

    /* (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineGetEncoded()
     */
    protected byte[] _engineGetEncoded()
    	throws IOException
    {
    	DEREncoder asn1encoder = new DEREncoder();
    	
    	try {
			// The engine signature allows only IOException, so ASN1Exception is rewrapped. Only
			// its toString text is kept; the original exception is not chained as the cause.
			this.encode(asn1encoder);
		} catch (ASN1Exception e) {
			throw new IOException(e.toString());
			
		}
    	
    	return asn1encoder.toByteArray();
    }

    /* (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineGetEncoded(java.lang.String)
     */
    protected byte[] _engineGetEncoded(String format)
    	throws IOException
    {
    	// The format name is ignored, so every format yields the same DER bytes.
    	return _engineGetEncoded();
    }

    /* (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineGetParameterSpec(java.lang.Class)
     */
    protected AlgorithmParameterSpec _engineGetParameterSpec(Class paramSpec)
    	throws InvalidParameterSpecException
    {
    	// isAssignableFrom matches a request for IvParameterSpec itself or for a subclass of it.
    	// The returned spec is built from the current IV field.
    	if(IvParameterSpec.class.isAssignableFrom(paramSpec)) {
    		return new IvParameterSpec(this.initialVector);
    	}
    	if(KeySizeSpec.class.isAssignableFrom(paramSpec)) {
    		return new KeySizeSpec(DESedeParameters.keysize);
    	}
        
        throw new InvalidParameterSpecException("Not a IvParameterSpec assignable spec");
    }

    /* (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineInit(java.security.spec.AlgorithmParameterSpec)
     */
    protected void _engineInit(AlgorithmParameterSpec paramSpec)
    	throws InvalidParameterSpecException
    {
    	// The spec goes through AutoJCE.toJCEX before the type test, so it is that call's result
    	// that must be an IvParameterSpec.
    	paramSpec = (AlgorithmParameterSpec)AutoJCE.toJCEX(paramSpec);
    	
        if(paramSpec instanceof IvParameterSpec) {
            // IvParameterSpec.getIV returns a copy, so later changes to the caller's spec do not
            // reach this field.
            this.initialVector = ((IvParameterSpec)paramSpec).getIV();
            return;
        }
        
        throw new InvalidParameterSpecException("Not a IvParameterSpec");
	
    }

    /* (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineInit(byte[])
     */
    protected void _engineInit(byte[] params)
    	throws IOException
    {
    	try {
			// Replaces the IV with the OCTET STRING content read from params. Decoder errors
			// surface as IOException carrying only the message text.
			this.decode(new BERDecoder(params));
		} catch (ASN1Exception e) {
			throw new IOException(e.toString());
		}
    }

    /* (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineInit(byte[], java.lang.String)
     */
    protected void _engineInit(byte[] params, String format)
    	throws IOException
    {
    	// The format name is ignored; every format is read as BER.
    	_engineInit(params);
    }

    /* (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineToString()
     */
    protected String _engineToString()
    {
    	return "Lordara DESedeParameter";
    }

    /* (non-Javadoc)
     * @see com.lordara.asn1.ASN1Type#decode(com.lordara.asn1.ASN1Decoder)
     */
    public void decode(ASN1Decoder asn1decoder)
    	throws ASN1Exception
    {
    	// This mirrors encode, so bytes from _engineGetEncoded fed back into _engineInit(byte[])
    	// restore the same IV.
    	this.initialVector = asn1decoder.decodeOctetString();
    }

    /* (non-Javadoc)
     * @see com.lordara.asn1.ASN1Type#encode(com.lordara.asn1.ASN1Encoder)
     */
    public void encode(ASN1Encoder asn1encoder)
    	throws ASN1Exception
    {
    	asn1encoder.encodeOctetString(this.initialVector);
    }
}
