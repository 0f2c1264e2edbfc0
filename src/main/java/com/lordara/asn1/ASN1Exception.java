package com.lordara.asn1;

/** Malformed or unexpected ASN.1 data. */
public class ASN1Exception extends Exception {
    public ASN1Exception(String msg) {
        super(msg);
    }
}
