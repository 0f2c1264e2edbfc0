package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.OIDDictionary;
import com.lordara.asn1.useful.Extension;

import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Creates a new instance of Extended Key Usage, which enables developers to
 * specify a set of OIDs to identify which of the use of these certificates may 
 * be used for.
 * <br><br>
 * The loadExtension() method takes a list of OIDs (dotted form or names)
 * separated by whitespace or commas, for example
 * <p><blockquote><pre>
 * 1.3.6.1.5.5.7.3.2, 1.3.6.1.5.5.7.3.4
 * </pre></blockquote></p>
 *
 * @see Extension
 * @see ASN1OID
 */
public class ExtKeyUsage extends Extension 
    implements SettableExtension
{
    private static final long serialVersionUID = 3264856312796481315L;

    /**
     * Stores the OID of this extension.
     */
    public static final String OID = "2.5.29.37";

    /**
     * The KeyPurposeId for TLS WWW server authentication
     */
    public static final String SERVER_AUTH = "1.3.6.1.5.5.7.3.1";

    /**
     * The KeyPurposeId for TLS WWW client authentication
     */		
    public static final String CLIENT_AUTH = "1.3.6.1.5.5.7.3.2";

    /**
     * The KeyPurposeId for Signing of downloadable executable code
     */
    public static final String CODE_SIGNING = "1.3.6.1.5.5.7.3.3";

    /**
     * The KeyPurposeId for Email protection
     */
    public static final String EMAIL_PROTECTION = "1.3.6.1.5.5.7.3.4";

    /**
     * The KeyPurposeId for IPSec End System
     */
    public static final String IPSEC_END_SYSTEM = "1.3.6.1.5.5.7.3.5";

    /**
     * The KeyPurposeId for IPSec Tunnel
     */
    public static final String IPSEC_TUNNEL = "1.3.6.1.5.5.7.3.6";

    /**
     * The KeyPurposeId for IPSec User
     */
    public static final String IPSEC_USER = "1.3.6.1.5.5.7.3.7";

    /**
     * The KeyPurposeId for Timestamping
     */
    public static final String TIME_STAMPING = "1.3.6.1.5.5.7.3.8";

    /**
     * The KeyPurposeId for OCSP Signing
     */
    public static final String OCSP_SIGNING = "1.3.6.1.5.5.7.3.9";

    /**
     * The KeyPurposeId for KISA HSM
     */
    public static final String KISA_HSM = "1.2.410.200004.10.1.2";

    /**
     * The KeyPurposeId where all key purposes are valid.
     */
    public static final String ANY_EXTENDED_KEY_USAGE = "2.5.29.37.0";

    /**
     * The KeyPurposeId where all key purposes are valid.
     * @see #ANY_EXTENDED_KEY_USAGE
     */
    public static final ASN1OID anyExtendedKeyUsage = new ASN1OID(ANY_EXTENDED_KEY_USAGE);

    /**
     * usages keeps order and duplicates for encoding. usageTable is keyed by the dotted OID string
     * for lookups, and every add updates both.
     */
    private Vector usages;  // Vector of ASN1OIDs
    private Hashtable usageTable;


    /**
     * Creates a new, uninitialized ExtKeyUsage object.
     */
    public ExtKeyUsage()
    {
        // The default is non-critical.
        this(false);
    }


    /**
     * Creates a new, uninitialized ExtKeyUsage object 
     * with the given critical flag.
     * 
     * @param critical indicates whether the extension is critical
     *                 or non-critical.
     */
    public ExtKeyUsage(boolean critical)
    {
        usages = new Vector();
        usageTable = new Hashtable();
        setExtensionID(OID);
        setCritical(critical);
    }


    /**
     * Creates a new ExtKeyUsage with the byte-encoded value of the certificate
     * extension.
     * 
     * @param value a byte-encoded array containing the value of
     *              this extension.
     */
    public ExtKeyUsage(byte[] value)
        throws ASN1Exception
    {
        this();
        extVal = (byte[])value.clone();
        decodeExtValue0();
    }


    //////////////////////////////////////////////////////////////////
    // public functions;
    //////////////////////////////////////////////////////////////////


    /**
     * Adds a new interpretation of a key usage to this ExtKeyUsage object.
     *
     * @param propertyID an ASN1OID object to be added
     */
    public void addUsage(ASN1OID propertyID)
    {
        // Adding the same OID twice puts it in usages twice, so it is encoded twice, while
        // usageTable still holds one key. This overload does not set modified.
        usages.addElement(propertyID);
        usageTable.put(propertyID.get(), propertyID);
    }


    /**
     * Adds a new interpretation of a key usage to this ExtKeyUsage object.
     *
     * @param propertyID an OID (either in form of a dotted-numbers, or the name)
     */
    public void addUsage(String propertyID)
    {
        // A name is resolved to its dotted OID through OIDDictionary. An unknown name throws
        // before modified is set, so the state stays unchanged.
        if(!ASN1OID.isOID(propertyID))
        {
            String oid = OIDDictionary.getOIDbyName(propertyID);
            if(oid == null)
                throw new IllegalArgumentException("Invalid Object Identifier : " + propertyID);
            propertyID = oid;
        }

        modified = true;
        addUsage(new ASN1OID(propertyID));
    }


    /**
     * Tests if anyExtendedKeyUsage is one of the key usages.
     *
     * @return true if anyExtendedKeyUsage is one of the key usages.
     */
    public boolean containsAnyExtendedKeyUsage()
    {
        // The lookup is by dotted string, so any ASN1OID with the same value matches, not only
        // this constant.
        return usageTable.get(anyExtendedKeyUsage.get()) != null;
    }


    //////////////////////////////////////////////////////////////////
    // implementation of the abstract methods in the Extension class
    //////////////////////////////////////////////////////////////////


    /**
     * Decodes ExtKeyUsage value of this extension from the byte array.
     * 
     * @exception ASN1Exception throws if the byte array contains ExtKeyUsage 
     *                                  object in an invalid format.
     */
    protected void decodeExtValue()
        throws ASN1Exception
    {
        DERDecoder d = new DERDecoder(extVal);
        usages.removeAllElements();
        usageTable.clear();
        int sequenceLen = d.decodeSequenceOf();

        // endOf returns false while OIDs remain in the SEQUENCE OF. Each pass reads one OID.
        while(d.endOf(sequenceLen) == false)
        {
            ASN1OID obj = d.decodeObjectIdentifier();
            usages.addElement(obj);
            usageTable.put(obj.get(), obj);
        }
    }


    /**
     * Encodes ExtKeyUsage value of this extension into the byte array.
     * 
     * @exception ASN1Exception throws if the ExtKeyUsage object does not
     *                                  contain proper data.
     */
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
        int sequenceLen = e.encodeSequenceOf();

        for(Enumeration keys = usages.elements(); keys.hasMoreElements(); )
        {
            ASN1OID obj = (ASN1OID)keys.nextElement();
            // OIDs are encoded in the order they were added or decoded, duplicates included.
            e.encodeObjectIdentifier(obj);
        }

        e.endOf(sequenceLen);
        extVal = e.toByteArray();
    }


    /**
     * Checks if the specified OID is one of the key usages.
     * 
     * @param propertyID an ASN1OID to check against the usages of this extension.
     * @return true if the given ASN1OID is one of the key usages.
     */
    public boolean isProperUsage(ASN1OID propertyID)
    {
        // Only the dotted string is compared, so a different ASN1OID instance with the same value
        // matches.
        return usageTable.get(propertyID.get()) != null;
    }


    /**
     * Checks if the specified OID is one of the key usages.
     * 
     * @param propertyID a String of OID to check against the usages of this extension.
     * @return true if the given String is one of the key usages.
     */
    public boolean isProperUsage(String propertyID)
    {
        if(!ASN1OID.isOID(propertyID))
        {
            // An unresolvable name returns false instead of throwing, unlike addUsage(String).
            propertyID = OIDDictionary.getOIDbyName(propertyID);
            if(propertyID == null)                       
                return false;                
        }

        return usageTable.get(propertyID) != null;
    }


    /**
     * Loads extension from a list of OIDs. Names that cannot be
     * resolved to an OID are skipped.
     *
     * @param markCritical      true if this extension is to be marked as critical
     * @param userValue         OIDs or OID names separated by whitespace or commas
     * @param caCert            not used
     * @return true if the extension has a value.
     */
    public boolean loadExtension(boolean markCritical, String userValue, X509Certificate caCert)
    {
        setCritical(markCritical);

        // Tabs, newlines, carriage returns, form feeds, commas and spaces all separate tokens.
        // "1.3.6.1.5.5.7.3.2, 1.3.6.1.5.5.7.3.4" gives two tokens, and an empty string gives none.
        StringTokenizer tok = new StringTokenizer(userValue, "\t\n\r\f, ");
        while(tok.hasMoreTokens())
        {
            String propertyID = tok.nextToken();
            if(!ASN1OID.isOID(propertyID))
            {
                propertyID = OIDDictionary.getOIDbyName(propertyID);
                if(propertyID == null)
                    continue;
            }
            // The token is already in dotted form at this point, so the name check inside addUsage
            // passes and nothing is thrown.
            addUsage(propertyID);
        }

        // The count also includes usages added before this call.
        return usages.size() > 0;
    }


    /**
     * Checks the current status of the underlying ExtKeyUsage
     * object so that it can be determined whether it should be included
     * in the Certificate object or not. If the underlying ExtKeyUsage
     * has one or more key usages, it should be included.
     * 
     * @return true if the underlying ExtKeyUsage should be omitted;
     *              false otherwise.
     */
    protected boolean shouldOmitted()
    {
        if(usages.size() == 0)
            return true;

        return false;
    }


    /**
     * Returns the String representation of the underlying
     * ExtKeyUsage extension inside a version 3 certificate.
     * 
     * @param output a StringBuffer where the ExtKeyUsage extension 
     *               inside a version 3 certificate will be stored into.
     * @param width  the number of levels.
     */
    public void toString(StringBuffer output, int width)
    {
        indent(output, width);
        output.append("X509v3 Extended Key Usage:");

        if (critical)
            output.append(" critical");

        output.append('\n');
        indent(output, width+1);

        // All usages are printed on one indented line, using each OID's name.
        if(usages.size() == 0)
            output.append("<empty>");
        else
        {
            for(int i=0; i<usages.size(); i++)
            {
                ASN1OID obj = (ASN1OID)usages.elementAt(i);
                output.append(obj.getName());
                // The separator goes only between entries, so three usages print as "a, b, c" with
                // no trailing comma.
                if(i < usages.size()-1)
                {
                    output.append(',');
                    output.append(' ');
                }
            }
        }
        output.append('\n');
    }
}
