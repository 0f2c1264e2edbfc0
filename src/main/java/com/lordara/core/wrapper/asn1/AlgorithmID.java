package com.lordara.core.wrapper.asn1;

/** An algorithm named by its OID. */
public class AlgorithmID {
    private final String oid;

    public AlgorithmID(String oid) {
        this.oid = oid;
    }

    public String getOID() {
        return oid;
    }
}
