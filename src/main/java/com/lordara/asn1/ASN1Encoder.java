package com.lordara.asn1;

import java.math.BigInteger;

/** Writes ASN.1 values. encodeSequence/encodeSequenceOf/encodeExplicit open a value that endOf closes. */
public interface ASN1Encoder {
    int encodeSequence() throws ASN1Exception;
    int encodeSequenceOf() throws ASN1Exception;
    int encodeExplicit(int tag) throws ASN1Exception;
    /** The next value is written with this tag instead of its own. */
    void nextIsImplicit(int tag) throws ASN1Exception;
    void endOf(int mark) throws ASN1Exception;
    void encodeOctetString(byte[] value) throws ASN1Exception;
    void encodeBitString(byte[] value, int unusedBits) throws ASN1Exception;
    void encodeInteger(BigInteger value) throws ASN1Exception;
    void encodeEnumeration(int value) throws ASN1Exception;
    void encodeObjectIdentifier(ASN1OID oid) throws ASN1Exception;
    void encodeString(int tag, String value) throws ASN1Exception;
    void encodeAny(byte[] der) throws ASN1Exception;
}
