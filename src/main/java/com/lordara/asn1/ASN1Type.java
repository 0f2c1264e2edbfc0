package com.lordara.asn1;

/** A value that writes itself to, and reads itself from, DER. */
public interface ASN1Type {
    void encode(ASN1Encoder encoder) throws ASN1Exception;

    void decode(ASN1Decoder decoder) throws ASN1Exception;
}
