package com.lordara.core.x509;

import com.lordara.core.exception.INICoreException;
import com.lordara.xsafe.util.Converter;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

/** Loading of certificates (DER, PEM or Base64) and the VID identity check. */
public class x509CertificateInfo {
    public static X509Certificate loadCertificate(byte[] data) throws Exception {
        String text = new String(data, "ISO-8859-1").trim();
        if (text.startsWith("-----BEGIN") || text.startsWith("MII")) return loadCertificate(text);
        return new X509CertImpl(data);
    }

    public static X509Certificate loadCertificate(String pemOrBase64) throws Exception {
        String b64 = pemOrBase64.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return new X509CertImpl(Base64.getDecoder().decode(b64));
    }

    public static X509Certificate loadCertificateFromFile(String path) throws Exception {
        return loadCertificate(Converter.filePathToByteArray(path));
    }

    /** The first certificate policy OID, or "" when there is none. */
    public static String getCertOID(X509Certificate cert) {
        try {
            String policy = new X509CertImpl(cert.getEncoded()).getPolicy();
            if (policy == null) return "";
            int comma = policy.indexOf(',');
            return comma < 0 ? policy : policy.substring(0, comma);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean checkVID(X509Certificate cert, String idn, byte[] random) throws INICoreException {
        return checkVID(cert, idn.toCharArray(), random);
    }

    /** Whether VID = h(h(SEQUENCE{idn PrintableString, random BIT STRING})) matches the certificate's. */
    public boolean checkVID(X509Certificate cert, char[] idn, byte[] random) throws INICoreException {
        try {
            X509CertImpl impl = new X509CertImpl(cert.getEncoded());
            ASN1Encodable data = impl.identifyData();
            byte[] vid = impl.getVid();
            if (data == null || vid == null || random == null) throw new INICoreException("the certificate carries no VID");
            ASN1ObjectIdentifier alg = findOID(data.toASN1Primitive());
            String name = alg == null ? "SHA-1" : new org.bouncycastle.operator.DefaultAlgorithmNameFinder().getAlgorithmName(new AlgorithmIdentifier(alg));
            MessageDigest md = MessageDigest.getInstance(name);
            byte[] content = new DERSequence(new ASN1Encodable[] { new DERPrintableString(new String(idn)), new DERBitString(random) }).getEncoded();
            return Arrays.equals(vid, md.digest(md.digest(content)));
        } catch (INICoreException e) {
            throw e;
        } catch (Exception e) {
            throw new INICoreException(e.toString(), e);
        }
    }

    private static ASN1ObjectIdentifier findOID(ASN1Primitive p) {
        if (p instanceof ASN1ObjectIdentifier) return (ASN1ObjectIdentifier) p;
        if (p instanceof ASN1Sequence) {
            for (ASN1Encodable e : (ASN1Sequence) p) {
                ASN1ObjectIdentifier o = findOID(e.toASN1Primitive());
                if (o != null) return o;
            }
        }
        return null;
    }
}
