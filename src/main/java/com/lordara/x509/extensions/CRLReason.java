package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * Creates a new instance of X.509 v3 Certificate Extension 
 * for CRL Entry: CRL Reason Code which reveals one of the 
 * following reasons for revocation as an explicit value.
 * <ul>
 * <li>unspecified</li>
 * <li>keyCompromise</li>
 * <li>cACompromise</li>
 * <li>affiliationChanged</li>
 * <li>superseded</li>
 * <li>cessationOfOperation</li>
 * <li>certificateHold</li>
 * <li>removeFromCRL</li>
 * <li>privilegeWithdrawn</li>
 * <li>aACompromise</li>
 * </ul>
 */
public class CRLReason extends Extension
{
    private static final long serialVersionUID = 1080289119649303067L;

    /**
     * Stores the OID of this extension.
     */
    public static final String OID = "2.5.29.21";

    /**
     * The value for the Unspecified reason code.
     */
    public static final int UNSPECIFIED = 0;

    /**
     * The value for the KeyCompromise reason code.
     */
    public static final int KEY_COMPROMISE = 1;

    /**
     * The value for the CACompromise reason code.
     */
    public static final int CA_COMPROMISE = 2;

    /**
     * The value for the AffiliationChanged reason code.
     */
    public static final int AFFILIATION_CHANGED = 3;

    /**
     * The value for the Superseded reason code.
     */
    public static final int SUPERSEDED = 4;

    /**
     * The value for the CessationOfOperation reason code.
     */
    public static final int CESSATION_OF_OPERATION = 5;

    /**
     * The value for the CertificateHold reason code.
     */
    public static final int CERTIFICATE_HOLD = 6;

    /**
     * The value for the RemoveFromCRL reason code.
     */
    public static final int REMOVE_FROM_CRL = 8;

    /**
     * The value for the PrivilegeWithdrawn reason code.
     */
    public static final int PRIVILEGE_WITHDRAWN = 9;

    /**
     * The value for the AACompromise reason code.
     */
    public static final int AA_COMPROMISE = 10;


    /**
     * Stores the revocation reason.
     */
    private int reason = UNSPECIFIED;


    /**
     * Creates a new, uninitialized CRLReason object.
     */
    public CRLReason()
    {
        // Every other constructor chains through this one, so each instance starts with the
        // extension OID set and is non-critical unless changed later.
        setExtensionID(OID);
        setCritical(false);
    }


    /**
     * Creates a new CRLReason with the given reason.
     * 
     * @param reason the CRLReason to be set.
     */
    public CRLReason(int reason)
    {
        this();
        // The value is stored without a range check, so any int is accepted, including 7 and
        // numbers above 10 that have no constant here.
        this.reason = reason;
    }


    /**
     * Creates a new CRLReason object with the byte-encoded value of
     * the CRLReason extension.
     * 
     * @param value a byte-encoded array containing the value of
     *              this extension.
     */
    public CRLReason(byte[] value) 
        throws ASN1Exception
    {
        this();
        // The caller's array is cloned, so later changes to it do not affect the stored encoding.
        // extVal is assigned before decodeExtValue0 runs because this class's decode step reads
        // from extVal.
        extVal = (byte[])value.clone();
        decodeExtValue0();
    }


    /**
     * Returns CRLReason value from a given String.
     * 
     * @param reason a String representing revocation reason
     * @return one CRLReason value defined in this class. Otherwise,
     *         UNSPECIFIED value is returned.
     */
    public static int getCRLReason(String reason)
    {
        // Matching ignores case, but the name must be written as one word. "keycompromise" gives
        // 1, while "Key Compromise" and "key_compromise" fall through to UNSPECIFIED. A null
        // reason throws NullPointerException.
        if (reason.equalsIgnoreCase("KEYCOMPROMISE"))
            return KEY_COMPROMISE;
        if (reason.equalsIgnoreCase("CACOMPROMISE"))
            return CA_COMPROMISE;
        if (reason.equalsIgnoreCase("AFFILIATIONCHANGED"))
            return AFFILIATION_CHANGED;
        if (reason.equalsIgnoreCase("SUPERSEDED"))
            return SUPERSEDED;
        if (reason.equalsIgnoreCase("CESSATIONOFOPERATION"))
            return CESSATION_OF_OPERATION;
        if (reason.equalsIgnoreCase("CERTIFICATEHOLD"))
            return CERTIFICATE_HOLD;
        if (reason.equalsIgnoreCase("REMOVEFROMCRL"))
            return REMOVE_FROM_CRL;
        if (reason.equalsIgnoreCase("PRIVILEGEWITHDRAWN"))
            return PRIVILEGE_WITHDRAWN;
        if (reason.equalsIgnoreCase("AACOMPROMISE"))
            return AA_COMPROMISE;
        // Unknown text, an empty string and "unspecified" all end up here as 0, so the caller
        // cannot tell a bad name from an explicit Unspecified.
        return UNSPECIFIED;
    }


    //////////////////////////////////////////////////////////////////
    // implementation of the abstract methods in the Extension class
    //////////////////////////////////////////////////////////////////


    /**
     * Decodes CRLReason value of this extension from the byte array.
     * 
     * @exception ASN1Exception thrown if the byte array contains CRLReason
     *                          object in an invalid format.
     */
    protected void decodeExtValue()
        throws ASN1Exception
    {
        DERDecoder d = new DERDecoder(extVal);
        // The decoded number replaces reason as it is, even if it matches none of the constants.
        reason = d.decodeEnumeration();
    }


    /**
     * Encodes CRLReason value of this extension into the byte array.
     * 
     * @exception ASN1Exception thrown if the CRLReason object does not
     *                          contain proper data.
     */
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
        // Any int is encoded, including values outside the defined constants.
        e.encodeEnumeration(reason);

        extVal = e.toByteArray();
    }


    //////////////////////////////////////////////////////////////////
    // public functions;
    //////////////////////////////////////////////////////////////////


    /**
     * Returns CRLReason value of this extension.
     * 
     * @return CRLReason value of this extension.
     */
    public int getCRLReason()
    {
        return reason;
    }


    /**
     * Sets this extension to the given CRLReason value.
     * 
     * @param reason CRLReason value to be set.
     */
    public void setCRLReason(int reason)
    {
        // Only this setter marks the extension as modified. The int constructor assigns the same
        // field without doing so.
        modified = true;
        this.reason = reason;
    }


    /**
     * Checks the current status of the underlying CRLReason
     * object so that it can be determined whether it should
     * be included in a certificate or not. If the
     * underlying CRLReason object has a meaningful value, it
     * should be included.
     * 
     * @return true if the underlying CRLReason should be omitted;
     *              false otherwise.
     */
    protected boolean shouldOmitted()
    {
        // A reason of 0 counts as having no value. Such an extension is omitted, and this includes
        // one decoded from bytes that carry 0.
        if (reason == UNSPECIFIED)
            return true;

        return false;
    }


    /**
     * Returns the String representation of the underlying
     * CRLReason extension inside a version 3 certificate.
     * 
     * @param output a StringBuffer where the CRLReason extension 
     *               inside a version 3 certificate will be stored into.
     * @param width  the number of levels.
     */
    public void toString(StringBuffer output, int width)
    {
        indent(output, width);
        output.append("X509v3 CRL Reason:");

        if (critical)
            output.append(" critical");

        output.append('\n');
        indent(output, width + 1);
        switch(reason)
        {
            case AA_COMPROMISE :
                output.append("AA Compromise\n");
                break;

            case AFFILIATION_CHANGED :
                output.append("Affiliation Changed\n");
                break;

            case KEY_COMPROMISE :
                output.append("Key Compromise\n");
                break;

            case CESSATION_OF_OPERATION :
                output.append("Cessation Of Operation\n");
                break;

            case CA_COMPROMISE :
                output.append("CA Compromise\n");
                break;

            case SUPERSEDED :
                output.append("Superseded\n");
                break;

            case CERTIFICATE_HOLD :
                output.append("Certificate Hold\n");
                break;

            case REMOVE_FROM_CRL :
                output.append("Remove From CRL\n");
                break;

            case PRIVILEGE_WITHDRAWN :
                output.append("Privilege Withdrawn\n");
                break;

            case UNSPECIFIED :
                output.append("Unspecified\n");
                break;

            // Values with no case here, such as 7 or 11, add nothing after the indent. The output
            // then ends at the indentation with no newline.
            default :
                break;
        }
    }
}
