package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;

/** AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL } (parameters as DER). */
public class AlgorithmID implements ASN1Type {
    private ASN1OID algorithm;
    private byte[] parameter;

    public AlgorithmID() {
    }

    public AlgorithmID(String oid) {
        algorithm = new ASN1OID(oid);
    }

    public ASN1OID getAlgorithm() {
        return algorithm;
    }

    public void setParameter(byte[] der) {
        parameter = der == null ? null : der.clone();
    }

    public byte[] getParameter() {
        return parameter == null ? null : parameter.clone();
    }

    public void encode(ASN1Encoder e) throws ASN1Exception {
        int seq = e.encodeSequence();
        e.encodeObjectIdentifier(algorithm);
        if (parameter != null) e.encodeAny(parameter);
        e.endOf(seq);
    }

    public void decode(ASN1Decoder d) throws ASN1Exception {
        int seq = d.decodeSequence();
        algorithm = d.decodeObjectIdentifier();
        parameter = d.endOf(seq) ? null : d.decodeAny();
        d.endOf(seq);
    }
}
