package com.lordara.asn1;

/** Reads DER values. */
public class DERDecoder extends BERDecoder {
    public DERDecoder(byte[] data) {
        super(data);
    }
}
