package com.lordara.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.KeyPurposeId;

import java.util.HashMap;

/** Names of the OIDs the toolkit's extensions name (key purposes and the any-policy OID). */
public class OIDDictionary {
    private static final HashMap<String, String> BY_NAME = new HashMap<String, String>();

    static {
        put("anyExtendedKeyUsage", KeyPurposeId.anyExtendedKeyUsage.toOID());
        put("serverAuth", KeyPurposeId.id_kp_serverAuth.toOID());
        put("clientAuth", KeyPurposeId.id_kp_clientAuth.toOID());
        put("codeSigning", KeyPurposeId.id_kp_codeSigning.toOID());
        put("emailProtection", KeyPurposeId.id_kp_emailProtection.toOID());
        put("timeStamping", KeyPurposeId.id_kp_timeStamping.toOID());
        put("OCSPSigning", KeyPurposeId.id_kp_OCSPSigning.toOID());
        put("anyPolicy", new ASN1ObjectIdentifier("2.5.29.32.0"));
    }

    private static void put(String name, ASN1ObjectIdentifier oid) {
        BY_NAME.put(name, oid.getId());
    }

    /** The dotted OID of the name, or null. */
    public static String getOIDbyName(String name) {
        return BY_NAME.get(name);
    }

    static String getNameByOID(String oid) {
        for (java.util.Map.Entry<String, String> e : BY_NAME.entrySet()) {
            if (e.getValue().equals(oid)) return e.getKey();
        }
        return null;
    }
}
