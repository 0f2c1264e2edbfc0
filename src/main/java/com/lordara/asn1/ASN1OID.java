package com.lordara.asn1;

/** An OBJECT IDENTIFIER in dotted form. */
public class ASN1OID {
    private final String oid;

    public ASN1OID(String oid) {
        if (!isOID(oid)) throw new IllegalArgumentException("not an OID: " + oid);
        this.oid = oid;
    }

    public static boolean isOID(String s) {
        return s != null && s.matches("[0-2](\\.\\d+)+");
    }

    public String get() {
        return oid;
    }

    /** Its name in the OID dictionary, or the dotted form. */
    public String getName() {
        String name = OIDDictionary.getNameByOID(oid);
        return name == null ? oid : name;
    }

    public String toString() {
        return oid;
    }

    public boolean equals(Object o) {
        return o instanceof ASN1OID && oid.equals(((ASN1OID) o).oid);
    }

    public int hashCode() {
        return oid.hashCode();
    }
}
