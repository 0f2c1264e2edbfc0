/*
 * Holds the IV for LEA cipher parameters and converts it between an IvParameterSpec and an ASN.1
 * OCTET STRING. encode and decode carry the whole byte format: DER on output, BER on input. Both
 * the engine byte methods and the byte-array constructor reach the IV through them. The IV field
 * is the only instance state, and it stays null after the no-argument constructor until an init
 * method or decode fills it.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public class LEAParameters
	extends AlgorithmParametersSpi
	implements ASN1Type
{
	private static final long serialVersionUID = 1368644367156996286L;
	
	/**
	 * <pre>
	 * IV ::= OCTET STRING
	 * </pre>
	 */
	protected byte[] initialVector;
	
	/**
	 * No method of this class reads this field. It is static and not final, so an assignment to it
	 * changes the value seen by every instance.
	 */
	public static int keysize = 16;
	
	public LEAParameters()
	{}
	
	/**
	 * Expects the BER encoding of an OCTET STRING rather than raw IV bytes; decoder failures
	 * propagate as ASN1Exception.
	 */
	public LEAParameters(byte[] IV) throws ASN1Exception
    {
		decode(new BERDecoder(IV));
    }
	
	/* (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineGetEncoded(java.lang.String)
     */
    protected byte[] _engineGetEncoded(String format)
    	throws IOException
    {
    	// The format name is ignored; any format returns the DER encoding.
    	return _engineGetEncoded();
    }
    
    /*
     * (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineGetEncoded()
     */
    protected byte[] _engineGetEncoded()
    	throws IOException
    {
    	DEREncoder asn1encoder = new DEREncoder();
    	
    	try {
			this.encode(asn1encoder);
		} catch (ASN1Exception e) {
			// IOException is the only checked type the engine method may throw, so the ASN.1 error
			// is turned into its message text, and its stack is not kept as a cause.
			throw new IOException(e.toString());
			
		}
    	
    	return asn1encoder.toByteArray();
    }
    
    /*
     * (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineGetParameterSpec(java.lang.Class)
     */
    protected AlgorithmParameterSpec _engineGetParameterSpec(Class paramSpec)
    	throws InvalidParameterSpecException
    {
    	// This matches IvParameterSpec or any subclass of it. Every other spec class is refused,
    	// including the KeySizeSpec that the DESede parameters accept.
    	if(IvParameterSpec.class.isAssignableFrom(paramSpec)) {
    		return new IvParameterSpec(this.initialVector);
    	}
    	
        throw new InvalidParameterSpecException("Not a IvParameterSpec assignable spec");
    }
    
    /*
     * (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineInit(java.security.spec.AlgorithmParameterSpec)
     */
    protected void _engineInit(AlgorithmParameterSpec paramSpec)
    	throws InvalidParameterSpecException
    {
        // Unlike the DESede variant, there is no conversion step here: the spec must already be a
        // javax.crypto IvParameterSpec.
        if(paramSpec instanceof IvParameterSpec) {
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
			// Overwrites the IV with the content of the OCTET STRING read from params.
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
    	// The format name is ignored; the bytes are always parsed as BER.
    	_engineInit(params);
    }
    
    /*
     * (non-Javadoc)
     * @see com.lordara.cryptox.AlgorithmParametersSpi#_engineToString()
     */
    protected String _engineToString()
    {
    	return "Lordara LEAParameter";
    }
    
    /*
     * (non-Javadoc)
     * @see com.lordara.asn1.ASN1Type#decode(com.lordara.asn1.ASN1Decoder)
     */
    public void decode(ASN1Decoder asn1decoder) throws ASN1Exception
    {
    	// This reads exactly what encode writes, so a round trip through the encoded bytes gives
    	// back the same IV.
    	this.initialVector = asn1decoder.decodeOctetString();
    }
    
    /*
     * (non-Javadoc)
     * @see com.lordara.asn1.ASN1Type#encode(com.lordara.asn1.ASN1Encoder)
     */
    public void encode(ASN1Encoder asn1encoder) throws ASN1Exception
    {
    	asn1encoder.encodeOctetString(this.initialVector);
    }
		
}
