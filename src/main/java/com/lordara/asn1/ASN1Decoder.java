package com.lordara.asn1;

import java.math.BigInteger;

/** Reads ASN.1 values in order. decodeSequence/decodeSequenceOf/decodeExplicit return the value's end for endOf. */
public interface ASN1Decoder {
    int decodeSequence() throws ASN1Exception;
    int decodeSequenceOf() throws ASN1Exception;
    int decodeExplicit(int tag) throws ASN1Exception;
    /** Whether the optional value with this tag is absent: the next value has another tag, or the data ends. */
    boolean nextIsOptional(int tag) throws ASN1Exception;
    /** The next value carries this tag instead of its own. */
    void nextIsImplicit(int tag) throws ASN1Exception;
    /** Whether the value that ends at end is read through. */
    boolean endOf(int end) throws ASN1Exception;
    byte[] decodeOctetString() throws ASN1Exception;
    /** The bits of a BIT STRING, the unused bits of its last byte cleared. */
    byte[] decodeBitString() throws ASN1Exception;
    BigInteger decodeInteger() throws ASN1Exception;
    int decodeEnumeration() throws ASN1Exception;
    ASN1OID decodeObjectIdentifier() throws ASN1Exception;
    /** The tag of the next value. */
    int peekTag() throws ASN1Exception;
    String decodeString() throws ASN1Exception;
    /** The next value whole (tag, length and contents). */
    byte[] decodeAny() throws ASN1Exception;
}
