package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.math.BigInteger;

/**
 * Creates a new instance of X.509 v3 Certificate Extension
 * for Delta CRLs (Delta CRL Indicator). 
 * <br><br>
 * In a Delta CRL, the extension points to the base CRL used to create the 
 * given Delta CRL.
 */
public class DeltaCRLIndicator extends Extension
{
    private static final long serialVersionUID = -7860748558162661139L;

    /**
     * Stores the OID of this extension.
     */
    public static final String OID = "2.5.29.27";

    /**
     * Stores CRL Number of the base CRL, used to create this
     * Delta CRL.
     */
    private BigInteger indicator = null;


    /**
     * Creates a new, uninitialized DeltaCRLIndicator object.
     */
    public DeltaCRLIndicator()
    {
        setExtensionID(OID);
        setCritical(true);
    }


    /**
     * Creates a new DeltaCRLIndicator with the given indicator.
     * 
     * @param indicator the DeltaCRLIndicator to be set.
     */
    public DeltaCRLIndicator(BigInteger indicator)
    {
        this();
        // A null indicator is accepted, and shouldOmitted then reports the extension as omitted.
        this.indicator = indicator;
    }


    /**
     * Creates a new DeltaCRLIndicator object with the byte-encoded value 
     * of the DeltaCRLIndicator extension.
     * 
     * @param value a byte-encoded array containing the value of
     *             this extension.
     */
    public DeltaCRLIndicator(byte[] value)
        throws ASN1Exception
    {
        this();
        // The caller's array is cloned, and extVal is set before decodeExtValue0 is called.
        extVal = (byte[])value.clone();
        decodeExtValue0();
    }


    //////////////////////////////////////////////////////////////////
    // implementation of the abstract methods in the Extension class
    //////////////////////////////////////////////////////////////////


    /**
     * Decodes DeltaCRLIndicator value of this extension from the byte array.
     * 
     * @exception ASN1Exception thrown if the byte array contains DeltaCRLIndicator
     *                          object in an invalid format.
     */
    protected void decodeExtValue()
        throws ASN1Exception
    {
        DERDecoder d = new DERDecoder(extVal);
        // The base CRL number is decoded as an arbitrary-size integer, so values beyond the long
        // range are kept intact.
        indicator = d.decodeInteger();
    }


    /**
     * Encodes DeltaCRLIndicator value of this extension into the byte array.
     * 
     * @exception ASN1Exception thrown if the DeltaCRLIndicator object does not
     *                          contain proper data.
     */
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
        // The indicator is expected to be non-null here. Null is the state that shouldOmitted
        // reports as omitted.
        e.encodeInteger(indicator);
        extVal = e.toByteArray();
    }


    //////////////////////////////////////////////////////////////////
    // public functions;
    //////////////////////////////////////////////////////////////////


    /**
     * Returns DeltaCRLIndicator value of this extension.
     * 
     * @return DeltaCRLIndicator value of this extension.
     */
    public BigInteger getDeltaCRLIndicator()
    {
        return indicator;
    }


    /**
     * Sets this extension to the given DeltaCRLIndicator value.
     * 
     * @param indicator DeltaCRLIndicator to be set.
     */
    public void setDeltaCRLIndicator(BigInteger indicator)
    {
        modified = true;
        this.indicator = indicator;
    }


    /**
     * Checks the current status of the underlying DeltaCRLIndicator
     * object so that it can be determined whether it should
     * be included in a certificate or not. If the
     * underlying DeltaCRLIndicator object has a meaningful value, it
     * should be included.
     * 
     * @return true if the underlying DeltaCRLIndicator should be omitted;
     *              false otherwise.
     */
    protected boolean shouldOmitted()
    {
        // Only null counts as no value. A base CRL number of zero is still included.
        if(indicator == null)
            return true;

        return false;
    }


    /**
     * Returns the String representation of the underlying
     * DeltaCRLIndicator extension inside a version 3 certificate.
     * 
     * @param output a StringBuffer where the DeltaCRLIndicator extension 
     *               inside a version 3 certificate will be stored into.
     * @param width  the number of levels.
     */
    public void toString(StringBuffer output, int width)
    {
        indent(output, width);
        output.append("X509v3 Delta CRL Indicator:");

        if (critical)
            output.append(" critical");

        output.append('\n');
        // The indent comes before the emptiness check, so both "<empty>" and the number are
        // printed one level deeper than the heading.
        indent(output, width+1);

        if(shouldOmitted())
        {
            output.append("<empty>\n");
            return;
        }

        output.append("0x");
        // The value is printed in lowercase hex without leading zeros. For example, 255 prints as
        // "0xff" and -255 as "0x-ff".
        output.append(indicator.toString(16));
        output.append('\n');
    }
}
