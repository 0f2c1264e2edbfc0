package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.cryptox.util.StringUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * PolicyInformation ::= SEQUENCE { policyIdentifier OID, policyQualifiers SEQUENCE OF
 * PolicyQualifierInfo OPTIONAL }, with CPS URI and user notice (explicitText) qualifiers.
 */
public class PolicyInfo implements ASN1Type {
    public static String anyPolicy = "2.5.29.32.0";
    private static final ASN1OID CPS = new ASN1OID("1.3.6.1.5.5.7.2.1");
    private static final ASN1OID UNOTICE = new ASN1OID("1.3.6.1.5.5.7.2.2");
    private ASN1OID policyID;
    private String cpsUri;
    private String noticeText;
    /** Qualifiers of other kinds, kept as read: their OID and DER value. */
    private final ArrayList<Object[]> others = new ArrayList<Object[]>();

    public PolicyInfo() {
    }

    public PolicyInfo(String oid) {
        setPolicyID(oid);
    }

    public ASN1OID getPolicyID() { return policyID; }
    public void setPolicyID(String oid) { policyID = new ASN1OID(oid); }

    /** Takes the qualifiers "&lt;prefix&gt;cps" (a CPS URI) and "&lt;prefix&gt;unotice" (notice text) into target. */
    public void loadQualifiers(String prefix, Properties p, PolicyInfo target) {
        target.cpsUri = p.getProperty(prefix + "cps");
        target.noticeText = p.getProperty(prefix + "unotice");
    }

    public void encode(ASN1Encoder e) throws ASN1Exception {
        int seq = e.encodeSequence();
        e.encodeObjectIdentifier(policyID);
        if (cpsUri != null || noticeText != null || !others.isEmpty()) {
            int qs = e.encodeSequenceOf();
            if (cpsUri != null) {
                int q = e.encodeSequence();
                e.encodeObjectIdentifier(CPS);
                e.encodeString(0x16, cpsUri);
                e.endOf(q);
            }
            if (noticeText != null) {
                int q = e.encodeSequence();
                e.encodeObjectIdentifier(UNOTICE);
                int n = e.encodeSequence();
                e.encodeString(0x0C, noticeText);
                e.endOf(n);
                e.endOf(q);
            }
            for (Object[] o : others) {
                int q = e.encodeSequence();
                e.encodeObjectIdentifier((ASN1OID) o[0]);
                e.encodeAny((byte[]) o[1]);
                e.endOf(q);
            }
            e.endOf(qs);
        }
        e.endOf(seq);
    }

    public void decode(ASN1Decoder d) throws ASN1Exception {
        int seq = d.decodeSequence();
        policyID = d.decodeObjectIdentifier();
        if (!d.endOf(seq)) {
            int qs = d.decodeSequenceOf();
            while (!d.endOf(qs)) {
                int q = d.decodeSequence();
                ASN1OID id = d.decodeObjectIdentifier();
                if (id.equals(CPS)) {
                    cpsUri = d.decodeString();
                } else if (id.equals(UNOTICE)) {
                    int n = d.decodeSequence();
                    while (!d.endOf(n)) {
                        if (d.peekTag() == 0x30) d.decodeAny(); // noticeRef
                        else noticeText = d.decodeString();
                    }
                } else {
                    others.add(new Object[] { id, d.decodeAny() });
                }
                d.endOf(q);
            }
        }
        d.endOf(seq);
    }

    public void toString(StringBuffer sb, int width) {
        StringUtil.indent(sb, width);
        sb.append("Policy: ").append(policyID).append('\n');
        if (cpsUri != null) {
            StringUtil.indent(sb, width);
            sb.append("CPS: ").append(cpsUri).append('\n');
        }
        if (noticeText != null) {
            StringUtil.indent(sb, width);
            sb.append("User Notice: ").append(noticeText).append('\n');
        }
    }

    /** Equal to a PolicyInfo or an ASN1OID of the same policy OID. */
    public boolean equals(Object o) {
        if (o instanceof PolicyInfo) return policyID != null && policyID.equals(((PolicyInfo) o).policyID);
        if (o instanceof ASN1OID) return o.equals(policyID);
        return false;
    }

    public int hashCode() {
        return policyID == null ? 0 : policyID.hashCode();
    }
}
