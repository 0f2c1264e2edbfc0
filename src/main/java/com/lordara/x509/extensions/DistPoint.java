package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.RDN;
import com.lordara.cryptox.util.StringUtil;

/**
 * Creates a new instance of DistributionPoint in the 
 * Distribution Point extension. 
 * <br><br>
 * One can specify the distribution point name, reasons, and 
 * the issuer of the distribution list. These fields are optional;
 * if omitted, they are to be ignored.
 * <br><br>
 * Unless converting the String value into the proper form,
 * this class does not check if the form of the value is correct.
 */
public class DistPoint
    extends ASN1Object
{
    private static final long serialVersionUID = 3159464150588282555L;

    /**
     * The distribution point value.
     */
    private DistPointName distPointName = null;

    /**
     * The list of reasons for this distribution point.
     */
    private ReasonFlags reasonFlags = null;

    /**
     * The CRL issuer of this distribution point.
     */
    private GeneralNames issuer = new GeneralNames();


    /**
     * Creates a new, uninitialized instance of DistributionPoint.
     */
    public DistPoint()
    {
    }


    /**
     * Adds the URI distribution point based on the given URI.
     * GeneralName is derived from the value with type "URI".
     *
     * @param uri String of URI(s). 
     *               Must not be null.
     */
    public void addDistPointURI(String uri)
    {
        modified = true;
        GeneralName u = new GeneralName();
        // GeneralName type 6 is the uniformResourceIdentifier choice. The name object is created
        // only when it is first needed.
        u.set(6, uri); // URI

        if (distPointName == null)
            distPointName = new DistPointName();

        // Each call appends another URI, and duplicates are kept. Setting nameType to 0 switches
        // the point to the full-name form even if an RDN was set before, so getRDN then returns
        // null.
        distPointName.fullName.add(u);
        distPointName.nameType = 0; // full name
    }


    /**
     * Adds the URI distribution point based on the given set of URIs.
     * A set of GeneralName(s) is derived from the value with type "URI".
     *
     * @param uriSet a set of Strings for URI(s).
     *               Must not be null.
     */
    public void addDistPointURI(String[] uriSet)
    {
        for(int idx=0; idx<uriSet.length; idx++) 
        {
            addDistPointURI(uriSet[idx]);
        }
    }


    /**
     * Adds the directory name distribution point based on the 
     * given string. Distribution Point Name field in the 
     * certificate will have Name type.
     *
     * @param dirName a string for DirectoryName, e.g."CN=Name,O=Org,C=KR"
     *                       Must not be null.
     * @see Name
     */
    public void addDistPointName( String dirName )
    {
        modified = true;
        GeneralName u = new GeneralName();
        // GeneralName type 4 is the directoryName choice. Names added this way share the fullName
        // list with any URIs.
        u.set(4, dirName); // directory name

        if (distPointName == null)
            distPointName = new DistPointName();

        distPointName.fullName.add(u);
        distPointName.nameType = 0; // full name
    }


    /**
     * Adds the CRL issuer based on the given object.
     *
     * @param name the Name of the CRL issuer.
     * @see GeneralName
     */
    public void addIssuer( Name name )
    {
        modified = true;
        // Issuer names accumulate. Encoding writes cRLIssuer only when at least one name is
        // present.
        GeneralName u = new GeneralName(name);
        issuer.add(u);
    }


    /**
     * Adds the CRL issuer based on the given string.
     *
     * @param dirName a string for DirectoryName, e.g."CN=Name,O=Org,C=KR"
     *                Must not be null.
     * @see Name
     */
    public void addIssuer( String dirName )
    {
        modified = true;
        GeneralName u = new GeneralName();
        u.setFromString(dirName);
        issuer.add(u);
    }


    /**
     * Returns true if this DistributionPoint object contains 
     * a distribution point name that has fullName.
     * 
     * @return true if this DistributionPoint object contains 
     *         a distribution point name that has fullName.
     */
    public boolean containsFullName()
    {
        if (distPointName==null)
            return false;

        // nameType 0 means fullName and 1 means nameRelativeToCRLIssuer.
        return (distPointName.nameType==0);
    }


    //////////////////////////////////////////////////////////////////
    // implementation of the abstract methods in the ASN1Object class
    //////////////////////////////////////////////////////////////////


    /**
     * Decodes the DistributionPoint object. ASN1 structure is
     * as follows:
     * <br><br>
     * DistPoint ::= SEQUENCE { 
     *                  distPoint [0] distPointName OPTIONAL,
     *                  reasons [1] ReasonFlags OPTIONAL,
     *                  cRLIssuer [2] GeneralNames OPTIONAL 
     *                      }
     * 
     * @exception ASN1Exception thrown if the byte array contains the
     *                          DistributionPoint object in an invalid format.
     */
    public void decode( ASN1Decoder decoder )
        throws ASN1Exception
    {
        int lenContents = decoder.decodeSequence();

        // distribution point ::= [0] {
        if ( decoder.nextIsOptional(0xA0) )
        {
            // Each field is reset when its tag is absent, so a reused object does not keep values
            // from an earlier decode.
            distPointName = null;
        }
        else
        {
            distPointName = new DistPointName();

            // [0] is explicitly tagged with a constructed tag, so the wrapper must be closed with
            // endOf after the inner name is decoded.
            int lenTag0 = decoder.decodeExplicit(0xA0);
            distPointName.decode(decoder);
            decoder.endOf(lenTag0);
        }

        // reasons [1] 
        if ( decoder.nextIsOptional(0x81) )
        {
            reasonFlags = null;
        }
        else
        {
            reasonFlags = new ReasonFlags();

            // [1] is implicitly tagged: 0x81 takes the place of the flags' own tag.
            decoder.nextIsImplicit( 0x81 );
            reasonFlags.decode(decoder);
        }   
        // CRL Issuer [2]
        if ( decoder.nextIsOptional(0xA2) )
        {
            // When cRLIssuer is absent, the issuer list is emptied instead of being set to null.
            // The list is never null.
            issuer.clear();
        }
        else
        {
            decoder.nextIsImplicit(0xA2);
            issuer.decode(decoder);
        }

        // Closing the outer SEQUENCE here requires that all three optional fields were handled in
        // tag order.
        decoder.endOf( lenContents );
    }


    /**
     * Encodes this object into the given byte array.
     * ASN1 structure is as follows:
     * <br><br>
     * DistPoint ::= SEQUENCE { 
     *                  distPoint [0] distPointName OPTIONAL,
     *                  reasons [1] ReasonFlags OPTIONAL,
     *                  cRLIssuer [2] GeneralNames OPTIONAL 
     *                      }
     * 
     * @exception ASN1Exception thrown if this object does not
     *                          contain proper data.
     */
    public void encode( ASN1Encoder encoder )
        throws ASN1Exception
    {
        int lenContents = encoder.encodeSequence();

        // Fields are written in the order [0], [1], [2] to match the SEQUENCE definition and the
        // order decode reads them.
        if ( distPointName!=null )
        {
            // DistributionPoint  [0] {
            int lenTag0 = encoder.encodeExplicit( 0xA0 );
            distPointName.encode(encoder);
            encoder.endOf( lenTag0 );
        }

        // reasons [1]  
        if ( reasonFlags!=null )
        {
            encoder.nextIsImplicit(0x81);
            reasonFlags.encode(encoder);
        }

        // CRL Issuer [2]
        if ( issuer.size() > 0 )
        {
            encoder.nextIsImplicit(0xA2);
            issuer.encode(encoder);
        }
        encoder.endOf( lenContents );
    }


    /**
     * Returns the GeneralNames of this DistributionPoint. If
     * this DistributionPoint has a distributionPoint name other
     * than GeneralNames, NULL is returned.
     * 
     * @return the GeneralNames of this DistributionPoint,
     *         or NULL if this DistributionPoint has a distributionPoint 
     *         name other than GeneralNames.
     */
    public GeneralNames getFullName()
    {
        // Any nameType other than 1 returns the fullName list itself, so changes made through it
        // affect this point.
        if(distPointName==null || distPointName.nameType==1)
            return null;
        return distPointName.fullName;
    }


    /**
     * Returns the CRL issuer GeneralNames of this DistributionPoint.
     * 
     * @return the CRL issuer GeneralNames of this DistributionPoint.
     */
    public GeneralNames getIssuer()
    {
        return issuer;
    }


    /**
     * Returns the RDN value of this DistributionPoint. If this DistributionPoint
     * contains a distribution point name other than RDNAME, null
     * is returned.
     * 
     * @return the RDN value of this DistributionPoint, or
     *         null if this DistributionPoint contains a distribution
     *         point name other than RDNAME.
     */
    public RDN getRDN()
    {
        if (distPointName==null || distPointName.nameType==0)
            return null;

        return distPointName.rdn;
    }


    /**
     * Returns if this object matches one of the bit positions of the 
     * ReasonFlags object. If the reasonFlags object value is NULL,
     * it is assumed that the DistributionPoint containing all the 
     * reasons flags.
     * 
     * @return true if this object matches one of the bit positions of the 
     *         ReasonFlags object.
     */
    public boolean isAReason(int pos )
    {
        // Without reason flags, the point covers every reason, so any position matches.
        if ( reasonFlags == null )
            return true;

        return reasonFlags.isAReason(pos);
    }


    /**
     * Sets this DistributionPoint object with the RDN value.
     *
     * @param rdn the String for RDN value
     */
    public void setDistPointRDN( String rdn )
        throws IllegalArgumentException
    {
        modified = true;

        if ( distPointName == null )
            distPointName = new DistPointName();

        // The name switches to the relative form. Names already in fullName are kept, but
        // getFullName returns null while nameType is 1.
        distPointName.rdn.set(rdn);
        distPointName.nameType = 1; // relative name
    }


    /**
     * Sets one of the bit positions of the ReasonFlags object.
     */
    public void setReason( int pos )
    {
        modified = true;
        // The flags are created on first use. After that, isAReason checks only the set bits
        // instead of matching every reason.
        if (reasonFlags == null)
            reasonFlags = new ReasonFlags();
        reasonFlags.set(pos);
    }


    /**
     * Sets the ReasonFlags object from the given String.
     */
    public void setReasons( String strReasonFlags )
    {
        modified = true;
        if (reasonFlags == null)
            reasonFlags = new ReasonFlags();
        reasonFlags.setReasons(strReasonFlags);
    }


    /** 
     * Decide whether this extension needs to be omitted or not.
     *
     * @return indicate where current extension should be omitted or not.
     */
    protected boolean shouldOmitted()
    {
        if ( distPointName==null && reasonFlags==null && issuer.size()==0 )
            return true;

        return false;
    }


    /**
     * Returns the String value of this object.
     * 
     * @return a newly created String contained the String value of this object.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(40);
        toString(sb, 0);
        return new String(sb);
    }


    /**
     * Returns the String representation of the underlying
     * <code>DistributionPoint</code> inside a version 3 certificate.
     *
     * @param sb     a StringBuffer where the DistributionPoint of the certificate 
     *               will be stored to.
     * @param nLevel the number of levels.
     */
    public void toString( StringBuffer sb, int nLevel )
    {
        if (distPointName!=null) 
        {
            StringUtil.indent( sb, nLevel );
            sb.append("Distribution Point Name:\n");
            distPointName.appendTo(sb, nLevel+1);
        }

        // Reasons are printed only when the flags are not clean, while encode writes the flags
        // whenever the object is non-null.
        if(reasonFlags!=null && !reasonFlags.isClean()) 
        {
            StringUtil.indent( sb, nLevel );
            sb.append("Reasons :\n");

            StringUtil.indent( sb, nLevel+1 );
            sb.append(reasonFlags.toString());
            sb.append('\n');
        }

        if ( issuer.size() > 0 ) 
        {
            StringUtil.indent( sb, nLevel );
            sb.append("CRL Issuer :\n");
            issuer.toString(sb, nLevel+1, true);
        }
    }


    /**
     * Unset one of the bit positions of the ReasonFlags object.
     * The bit positions are specified in the class variable 
     * of the ReasonFlags.
     */
    public void unsetReason( int pos )
    {
        modified = true;

        // Creating the flags here means that unsetting a bit on a point with no flags changes
        // isAReason from always true to checking explicit bits.
        if ( reasonFlags == null )
            reasonFlags = new ReasonFlags();

        reasonFlags.unset(pos);
    }
}
