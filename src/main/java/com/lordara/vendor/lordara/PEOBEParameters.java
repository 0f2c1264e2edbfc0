package com.lordara.vendor.lordara;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.cryptox.spec.PEOBEParameterSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;

/**
 * PEOBE parameters: SEQUENCE { salt OCTET STRING, iterationCount INTEGER, objectName UTF8String,
 * keyFactorIDs SEQUENCE OF UTF8String }.
 */
public class PEOBEParameters extends AlgorithmParametersSpi {
    private PEOBEParameterSpec spec;

    protected void _engineInit(AlgorithmParameterSpec s) throws InvalidParameterSpecException {
        if (!(s instanceof PEOBEParameterSpec)) throw new InvalidParameterSpecException("Not a PEOBEParameterSpec");
        spec = (PEOBEParameterSpec) s;
    }

    protected void _engineInit(byte[] params) throws IOException {
        try {
            spec = decode(new DERDecoder(params));
        } catch (ASN1Exception e) {
            throw new IOException(e.toString());
        }
    }

    protected void _engineInit(byte[] params, String format) throws IOException {
        _engineInit(params);
    }

    protected AlgorithmParameterSpec _engineGetParameterSpec(Class c) throws InvalidParameterSpecException {
        if (c.isAssignableFrom(PEOBEParameterSpec.class)) return spec;
        throw new InvalidParameterSpecException("Not a PEOBEParameterSpec assignable spec");
    }

    protected byte[] _engineGetEncoded() throws IOException {
        try {
            DEREncoder e = new DEREncoder();
            encode(e, spec);
            return e.toByteArray();
        } catch (ASN1Exception ex) {
            throw new IOException(ex.toString());
        }
    }

    protected byte[] _engineGetEncoded(String format) throws IOException {
        return _engineGetEncoded();
    }

    protected String _engineToString() {
        return "PEOBE parameters of " + (spec == null ? "nothing" : spec.getObjectName());
    }

    static void encode(ASN1Encoder e, PEOBEParameterSpec s) throws ASN1Exception {
        int seq = e.encodeSequence();
        e.encodeOctetString(s.getSalt());
        e.encodeInteger(BigInteger.valueOf(s.getIterationCount()));
        e.encodeString(0x0C, s.getObjectName());
        int ids = e.encodeSequenceOf();
        for (String id : s.getKeyFactorIDs()) e.encodeString(0x0C, id);
        e.endOf(ids);
        e.endOf(seq);
    }

    static PEOBEParameterSpec decode(ASN1Decoder d) throws ASN1Exception {
        int seq = d.decodeSequence();
        byte[] salt = d.decodeOctetString();
        int iterations = d.decodeInteger().intValue();
        String name = d.decodeString();
        ArrayList<String> ids = new ArrayList<String>();
        int end = d.decodeSequenceOf();
        while (!d.endOf(end)) ids.add(d.decodeString());
        d.endOf(seq);
        return new PEOBEParameterSpec(salt, iterations, name, ids.toArray(new String[0]));
    }
}
