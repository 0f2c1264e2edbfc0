package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import org.bouncycastle.asn1.x500.X500Name;

/** A RelativeDistinguishedName (SET OF AttributeTypeAndValue), e.g. "CN=CRL1". */
public class RDN implements ASN1Type {
    private org.bouncycastle.asn1.x500.RDN rdn;

    public void set(String s) throws IllegalArgumentException {
        org.bouncycastle.asn1.x500.RDN[] rdns = new X500Name(s).getRDNs();
        if (rdns.length != 1) throw new IllegalArgumentException("not one RDN: " + s);
        rdn = rdns[0];
    }

    public void encode(ASN1Encoder e) throws ASN1Exception {
        try {
            e.encodeAny(rdn.getEncoded());
        } catch (java.io.IOException ex) {
            throw new ASN1Exception(ex.toString());
        }
    }

    public void decode(ASN1Decoder d) throws ASN1Exception {
        byte[] der = d.decodeAny();
        der[0] = 0x31;
        try {
            rdn = org.bouncycastle.asn1.x500.RDN.getInstance(der);
        } catch (IllegalArgumentException ex) {
            throw new ASN1Exception(ex.toString());
        }
    }

    public String toString() {
        return rdn == null ? "" : new X500Name(new org.bouncycastle.asn1.x500.RDN[] { rdn }).toString();
    }
}
