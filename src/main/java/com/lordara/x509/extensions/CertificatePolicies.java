package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Creates a new instance of CertificatePolicies to provide a list of 
 * policies upon which the certificate may be used. 
 * <br><br>
 * Each policy is specified with a PolicyInfo object. The policy 
 * information provides the policy identifier and optional policy qualifiers.
 * A CertificatePolicies object can have multiple PolicyInfo objects. 
 * <br><br> 
 * To check if the CertificatePolicies object contains the anyPolicy
 * PolicyInfo, use containsAnyPolicy() method.
 * <br><br> 
 * Use loadExtension() method to create the extension from properties
 * of the form <i>prefix</i>#.policyid and <i>prefix</i>#.qualifier.*,
 * numbered consecutively from 1.
 */
public class CertificatePolicies extends Extension 
    implements MultiValueExtension
{
    private static final long serialVersionUID = 3739757046105978778L;

    /**
     * Stores the OID of this extension.
     */
    public static final String OID = "2.5.29.32";

    /**
     * Stores a common <code>PolicyInfo</code> object for the
     * anyPolicy identifier.
     */
    public static final PolicyInfo anyPolicy = new PolicyInfo(PolicyInfo.anyPolicy);
    /**
     * PolicyInfo objects are kept in insertion or decode order, and encodeExtValue writes them in
     * that same order.
     */
    private Vector policies; // Vector (PolicyInfo)


    /**
     * Creates a new, uninitialized CertificatePolicies object.
     */
    public CertificatePolicies()
    {
        setExtensionID(OID);
        setCritical(false);
        policies = new Vector();
    }


    /**
     * Creates a new CertificatePolicies object with the byte-encoded 
     * value of the CertificatePolicies extension.
     * 
     * @param value a byte-encoded array containing the value of
     *             this extension.
     */
    public CertificatePolicies(byte[] value)
        throws ASN1Exception
    {
        this();
        // The input array is cloned, and the vector is created by this() before decodeExtValue0 is
        // called.
        extVal = (byte[])value.clone();
        decodeExtValue0();
    }


    //////////////////////////////////////////////////////////////////
    // public functions;
    //////////////////////////////////////////////////////////////////


    /**
     * Adds a new <code>PolicyInfo</code> to the <code>CertificatePolicies</code>
     * object.
     * 
     * @param blck a new <code>PolicyInfo</code> to be added.
     */
    public void add(PolicyInfo blck)
    {
        modified = true;
        policies.addElement(blck);
    }


    /**
     * Removes all <code>PolicyInfo</code> objects.
     */
    public void clear()
    {
        modified = true;
        policies.removeAllElements();
    }


    /**
     * Checks if the <code>CertificatePolicies</code> object contains
     * a <code>PolicyInfo</code> object equal to anyPolicy.
     * 
     * @return true if the <code>CertificatePolicies</code> object 
     *         contains a <code>PolicyInfo</code> object equal to
     *         anyPolicy; false otherwise.
     * @see #anyPolicy
     */
    public boolean containsAnyPolicy()
    {
        for(int i=0; i<policies.size(); i++)
        {
            PolicyInfo obj = (PolicyInfo)policies.elementAt(i);
            // Each entry is compared with the shared anyPolicy constant using PolicyInfo.equals.
            // The first match ends the scan.
            if(obj.equals(anyPolicy))
                return true;
        }
        return false;
    }


    /**
     * Returns an <code>Enumeration</code> of one or more
     * <code>PolicyInfo</code> objects in the <code>CertificatePolicies</code> object.
     *
     * @return an <code>Enumeration</code> of <code>PolicyInfo</code> objects.
     */
    public Enumeration elements()
    {
        return policies.elements();
    }


    /**
     * Returns the <code>PolicyInfo</code> object with the given ObjectIdentifier,
     * if any exists in the <code>CertificatePolicies</code> object.
     * 
     * @param oid the ASN.1 object identifier.
     * @return a <code>PolicyInfo</code> object with the given ObjectIdentifier.
     */
    public PolicyInfo getPolicy(ASN1OID oid)
    {
        for(int i=0; i<policies.size(); i++)
        {
            PolicyInfo obj = (PolicyInfo)policies.elementAt(i);
            // Returns the first PolicyInfo that PolicyInfo.equals reports equal to the OID, or
            // null when none matches.
            if(obj.equals(oid))
                return obj;
        }
        return null;
    }


    /**
     * Returns an array of ObjectIdentifiers of the <code>PolicyInfo</code> 
     * objects included in this extension.
     *
     * @return an array of ObjectIdentifiers of the <code>PolicyInfo</code>
     *         objects included in this extension.
     */    
    public ASN1OID[] getPolicyIDs()
    {
        // The array length equals the policy count, so an extension with no policies yields an
        // empty array, not null.
        int cnt = policies.size();
        ASN1OID[] arrPolicyOID = new ASN1OID[cnt];

        for(int i = 0; i < cnt; i++)
            arrPolicyOID[i] = policyAt(i).getPolicyID();
        return arrPolicyOID;
    }


    /**
     * Adds the policies of this CertificatePolicy extension from the properties.
     *
     * @param critical          not used.
     * @param certPolicy        not used.
     * @param caCert            not used.
     * @param theUsername       the prefix of the property names to be read.
     * @param theProperties     a Properties that includes the configuration data.
     * @return true if there is a value for this extension.
     */
    public boolean loadExtension(boolean critical, String certPolicy, X509Certificate caCert, String theUsername, Properties theProperties)
    {
        // Properties are read as prefix + number + ".policyid", starting at 1 and stopping at the
        // first missing number. With prefix "cp" it reads "cp1.policyid", then "cp2.policyid", and
        // so on. If only 1 and 3 are defined, only 1 is loaded.
        boolean retVal = true;
        int iCnt = 1;
        for( ; ; ) {

            PolicyInfo obj = new PolicyInfo();

            String objectID = theProperties.getProperty(theUsername + iCnt + ".policyid");
            if(objectID == null) {

                // The size also counts policies added before this call, so the method returns true
                // if any policy is present at all.
                if( policies.size() <=0 ) 
                    retVal = false;

                return retVal;
            }

            obj.setPolicyID(objectID);
            // Qualifiers for entry n are read under prefix + n + ".qualifier.", for example
            // "cp1.qualifier.".
            obj.loadQualifiers(theUsername + iCnt + ".qualifier.", theProperties, obj);
            // Loaded policies are appended to the existing list, and modified is not set.
            policies.addElement(obj);
            iCnt++;
        }
    }


    /**
     * Returns the <code>PolicyInfo</code> object at the specified index,
     * if any exists in the <code>CertificatePolicies</code> object.
     * 
     * @param index   the index of the <code>PolicyInfo</code> object to retrieve.
     * @return the <code>PolicyInfo</code> object at the specified index.
     */
    public PolicyInfo policyAt(int index)
    {
        // An out-of-range index returns null instead of throwing.
        if(index < 0 || index >= policies.size())         
            return null;        

        return (PolicyInfo)policies.elementAt(index);
    }


    /**
     * Returns the number of <code>PolicyInfo</code> objects in this extension.
     *
     * @return the number of <code>PolicyInfo</code> objects in this extension.  
     */    
    public int size()
    {
        return policies.size();
    }


    /**
     * Decodes CertificatePolicies value of this extension from the byte array.
     * 
     * @exception ASN1Exception throws if the byte array contains a CertificatePolicies
     *                                  object in an invalid format.
     */
    protected void decodeExtValue()
        throws ASN1Exception
    {
        // The list is emptied first so that decoding replaces the earlier content rather than
        // appending to it.
        policies.removeAllElements();

        DERDecoder d = new DERDecoder(extVal);
        int sequenceLen = d.decodeSequenceOf();
        // endOf returns false while bytes of the SEQUENCE OF remain. Each pass consumes exactly
        // one PolicyInfo.
        while(d.endOf(sequenceLen) == false)
        {
            PolicyInfo obj = new PolicyInfo();
            obj.decode(d);
            policies.addElement(obj);
        }
    }


    /**
     * Encodes CertificatePolicies value of this extension into the byte array.
     * 
     * @exception ASN1Exception throws if the CertificatePolicies object does not
     *                                  contain proper data.
     */
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder encoder = new DEREncoder();
        // The value returned here must be handed back to endOf after all entries are written. With
        // no policies, an empty SEQUENCE OF is produced.
        int sequenceLen = encoder.encodeSequenceOf();
        for(int i=0; i<policies.size(); i++)
        {
            PolicyInfo obj = (PolicyInfo)policies.elementAt(i);
            obj.encode(encoder);
        }
        encoder.endOf(sequenceLen);
        extVal = encoder.toByteArray();
    }


    /**
     * Checks the current status of the underlying CertificatePolicies
     * object so that it can be determined whether it should be included
     * in the Certificate object or not. If the underlying CertificatePolicies
     * has one or more policies, it should be included.
     * 
     * @return true if the underlying CertificatePolicies should be omitted;
     *              false otherwise.
     */
    protected boolean shouldOmitted()
    {
        if(policies.size() == 0)
            return true;

        return false;
    }


    /**
     * Returns the String representation of the underlying
     * CertificatePolicies extension inside a version 3 certificate.
     * 
     * @param output a StringBuffer where the CertificatePolicies extension 
     *               inside a version 3 certificate will be stored into.
     * @param width  the number of levels.
     */
    public void toString(StringBuffer output, int width)
    {
        indent(output, width);
        output.append("X509v3 Certificate Policies:");

        if (critical)
            output.append(" critical");

        output.append('\n');

        if(shouldOmitted()) 
        {
            indent(output, width+1);
            output.append("<empty>\n");
            return;
        }

        // Each policy gets its own "Policy Information:" header, and its fields are indented one
        // further level.
        for(int i=0; i<policies.size(); i++)
        {
            PolicyInfo obj = (PolicyInfo)policies.elementAt(i);
            indent(output, width+1);
            output.append("Policy Information:\n");
            obj.toString(output, width+2);
        }
    }
}
