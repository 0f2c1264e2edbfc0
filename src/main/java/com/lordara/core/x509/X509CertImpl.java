package com.lordara.core.x509;

import com.lordara.asn1.useful.Name;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.PolicyInformation;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A DER X.509 certificate whose subject and issuer are {@link Name}s, with the policy OIDs and the
 * VID (KISA identify data in subjectAltName otherName 1.2.410.200004.10.1) read from its extensions.
 */
public class X509CertImpl extends X509Certificate {
    private static final String IDENTIFY_DATA = "1.2.410.200004.10.1";
    private final X509Certificate cert;

    public X509CertImpl(byte[] der) throws CertificateException {
        cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** The certificate policy OIDs joined by ", ", or null when it has none. */
    public String getPolicy() throws Exception {
        byte[] ext = cert.getExtensionValue(Extension.certificatePolicies.getId());
        if (ext == null) return null;
        StringBuilder sb = new StringBuilder();
        for (PolicyInformation pi : CertificatePolicies.getInstance(ASN1OctetString.getInstance(ext).getOctets()).getPolicyInformation()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(pi.getPolicyIdentifier().getId());
        }
        return sb.toString();
    }

    /** The VID's hash value, or null when the certificate carries none. */
    public byte[] getVid() throws Exception {
        ASN1Encodable data = identifyData();
        ASN1OctetString vid = data == null ? null : findOctets(data.toASN1Primitive());
        return vid == null ? null : vid.getOctets();
    }

    /** The identify data's content, or null. */
    ASN1Encodable identifyData() throws Exception {
        byte[] ext = cert.getExtensionValue(Extension.subjectAlternativeName.getId());
        if (ext == null) return null;
        for (GeneralName gn : GeneralNames.getInstance(ASN1OctetString.getInstance(ext).getOctets()).getNames()) {
            if (gn.getTagNo() != GeneralName.otherName) continue;
            ASN1Sequence other = ASN1Sequence.getInstance(gn.getName());
            if (IDENTIFY_DATA.equals(other.getObjectAt(0).toString())) {
                return ASN1TaggedObject.getInstance(other.getObjectAt(1)).getExplicitBaseObject();
            }
        }
        return null;
    }

    static ASN1OctetString findOctets(ASN1Primitive p) {
        if (p instanceof ASN1OctetString) return (ASN1OctetString) p;
        if (p instanceof ASN1TaggedObject) return findOctets(((ASN1TaggedObject) p).getBaseObject().toASN1Primitive());
        if (p instanceof ASN1Sequence) {
            for (ASN1Encodable e : (ASN1Sequence) p) {
                ASN1OctetString o = findOctets(e.toASN1Primitive());
                if (o != null) return o;
            }
        }
        return null;
    }

    public Principal getSubjectDN() { return new Name(cert.getSubjectX500Principal().toString()); }
    public Principal getIssuerDN() { return new Name(cert.getIssuerX500Principal().toString()); }
    public X500Principal getSubjectX500Principal() { return cert.getSubjectX500Principal(); }
    public X500Principal getIssuerX500Principal() { return cert.getIssuerX500Principal(); }
    public void checkValidity() throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException { cert.checkValidity(); }
    public void checkValidity(Date d) throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException { cert.checkValidity(d); }
    public int getVersion() { return cert.getVersion(); }
    public BigInteger getSerialNumber() { return cert.getSerialNumber(); }
    public Date getNotBefore() { return cert.getNotBefore(); }
    public Date getNotAfter() { return cert.getNotAfter(); }
    public byte[] getTBSCertificate() throws java.security.cert.CertificateEncodingException { return cert.getTBSCertificate(); }
    public byte[] getSignature() { return cert.getSignature(); }
    public String getSigAlgName() { return cert.getSigAlgName(); }
    public String getSigAlgOID() { return cert.getSigAlgOID(); }
    public byte[] getSigAlgParams() { return cert.getSigAlgParams(); }
    public boolean[] getIssuerUniqueID() { return cert.getIssuerUniqueID(); }
    public boolean[] getSubjectUniqueID() { return cert.getSubjectUniqueID(); }
    public boolean[] getKeyUsage() { return cert.getKeyUsage(); }
    public int getBasicConstraints() { return cert.getBasicConstraints(); }
    public byte[] getEncoded() throws java.security.cert.CertificateEncodingException { return cert.getEncoded(); }
    public void verify(PublicKey key) throws java.security.cert.CertificateException, java.security.NoSuchAlgorithmException, java.security.InvalidKeyException, java.security.NoSuchProviderException, java.security.SignatureException { cert.verify(key); }
    public void verify(PublicKey key, String provider) throws java.security.cert.CertificateException, java.security.NoSuchAlgorithmException, java.security.InvalidKeyException, java.security.NoSuchProviderException, java.security.SignatureException { cert.verify(key, provider); }
    public String toString() { return cert.toString(); }
    public PublicKey getPublicKey() { return cert.getPublicKey(); }
    public boolean hasUnsupportedCriticalExtension() { return cert.hasUnsupportedCriticalExtension(); }
    public Set<String> getCriticalExtensionOIDs() { return cert.getCriticalExtensionOIDs(); }
    public Set<String> getNonCriticalExtensionOIDs() { return cert.getNonCriticalExtensionOIDs(); }
    public byte[] getExtensionValue(String oid) { return cert.getExtensionValue(oid); }
}
