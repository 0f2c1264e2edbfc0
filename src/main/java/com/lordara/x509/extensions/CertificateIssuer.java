package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;

import java.util.Enumeration;

/**
 * Creates a new instance of X.509 v3 Certificate Extension
 * for CRL Entry: Certificate Issuer, which identifies the
 * certificate issuer associated with an entry in an indirect CRL.
 */
public class CertificateIssuer extends Extension
{
    private static final long serialVersionUID = 899481235951259769L;

    /**
     * Stores the OID of this extension.
     */
    public static final String OID = "2.5.29.29";

    /**
     * Stores GeneralNames which identify the issuer of the
     * certificate.
     */
    private GeneralNames issuerNames;


    /**
     * Creates a new, uninitialized CertificateIssuer object.
     */
    public CertificateIssuer()
    {
        setExtensionID(OID);
        setCritical(false);
        issuerNames = new GeneralNames();
    }


    /**
     * Creates a new CertificateIssuer object with the GeneralNames
     * which identify the Certificate Issuer.
     * 
     * @param names GeneralNames to be set in this extension.
     */
    public CertificateIssuer(GeneralNames names)
    {
        setExtensionID(OID);
        setCritical(false);
        // The given GeneralNames is kept by reference, so later changes made through the caller's
        // object show up here. A null argument makes size, encode and toString throw
        // NullPointerException.
        issuerNames = names;
    }


    /**
     * Creates a new CertificateIssuer object with the byte-encoded value 
     * of the CertificateIssuer extension.
     * 
     * @param values a byte-encoded array containing the value of
     *             this extension.
     */
    public CertificateIssuer(byte[] values)
        throws ASN1Exception
    {
        this();
        // The input is cloned so that later changes to the caller's array do not alter extVal. The
        // default constructor runs first so that issuerNames exists before decoding fills it.
        extVal = (byte[])values.clone();
        decodeExtValue0();
    }


    //////////////////////////////////////////////////////////////////
    // implementation of the abstract methods in the Extension class
    //////////////////////////////////////////////////////////////////


    /**
     * Decodes CertificateIssuer value of this extension from the byte array.
     * 
     * @exception ASN1Exception thrown if the byte array contains an CertificateIssuer
     *                          object in an invalid format.
     */
    protected void decodeExtValue()
        throws ASN1Exception
    {
        DERDecoder decoder = new DERDecoder(extVal);
        // The names are decoded into the GeneralNames instance created by the constructor, not
        // into a new one.
        issuerNames.decode(decoder);
    }


    /**
     * Encode the underlying GeneralNames value of this extension 
     * into the byte array.
     * 
     * @exception ASN1Exception thrown if the CertificateIssuer object does not
     *                          contain proper data.
     */
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
        issuerNames.encode(e);

        extVal = e.toByteArray();
    }


    /**
     * Checks the current status of the underlying Certificate Issuer object
     * so that it can be determined whether it should be included
     * in a certificate or not. If the underlying Certificate
     * Issuer has one or more entries, it should be included.
     * 
     * @return true if the underlying Certificate Issuer should be omitted;
     *              false otherwise.
     */
    protected boolean shouldOmitted()
    {
        // An issuer list with no names is omitted, and toString shows it as "<empty>".
        if (issuerNames.size() == 0)
            return true;

        return false;
    }


    /**
     * Returns the String representation of the underlying
     * CertificateIssuer extension inside a version 3 certificate.
     * 
     * @param output a StringBuffer where the CertificateIssuer extension 
     *               inside a version 3 certificate will be stored into.
     * @param width  the number of levels.
     */
    public void toString(StringBuffer output, int width)
    {
        indent(output, width);
        output.append("X509v3 Certificate Issuer:");

        if (critical)
            output.append(" critical");

        output.append('\n');

        // The same emptiness test decides both whether the extension is omitted and whether
        // "<empty>" is printed, so the two stay consistent.
        if (shouldOmitted())
        {
            indent(output, width + 1);
            output.append("<empty>\n");
            return;
        }

        issuerNames.toString(output, width + 1, true);
    }


    //////////////////////////////////////////////////////////////////
    // public functions;
    //////////////////////////////////////////////////////////////////


    /**
     * Adds one GeneralName to the GeneralNames that identify 
     * the certificate issuer.
     * 
     * @param type  type of the name. See the GeneralName class for
     *                the possible types of the GeneralName.
     * @param value String representation of the name
     * @see GeneralName
     */
    public void add(int type, String value)
    {
        // Each call appends a name, and duplicates are not rejected.
        modified = true;
        GeneralName objName = new GeneralName();
        objName.set(type, value);
        issuerNames.add(objName);
    }


    /**
     * Adds one GeneralName to the GeneralNames that identify the certificate issuer.
     * 
     * @param obj GeneralName to be added.
     */
    public void add(GeneralName obj)
    {
        modified = true;
        issuerNames.add(obj);
    }


    /**
     * Removes all existing GeneralNames.
     */
    public void clear()
    {
        // Unlike the add methods, this does not set modified.
        issuerNames.clear();
    }


    /**
     * Returns an Enumeration of the list of GeneralNames that identify 
     * the certificate issuer. 
     *
     * @return an Enumeration of GeneralName objects.
     */
    public Enumeration elements()
    {
        // The enumeration comes straight from the underlying list, not from a snapshot.
        return issuerNames.elements();
    }


    /**
     * Returns the number of GeneralName objects in the underlying
     * CertificateIssuer object.
     * 
     * @return the number of GeneralName objects.
     */
    public int size()
    {
        return issuerNames.size();
    }
}
