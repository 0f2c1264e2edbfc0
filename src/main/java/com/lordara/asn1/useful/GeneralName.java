package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;



import javax.security.auth.x500.X500Principal;

/**
 * GeneralName: 1 rfc822Name, 2 dNSName, 4 directoryName, 6 uniformResourceIdentifier, 7 iPAddress
 * (as text), 8 registeredID.
 */
public class GeneralName implements ASN1Type {
    private static final String[] PREFIX = { "othername", "email", "DNS", "X400", "DirName", "EdiParty", "URI", "IP", "RID" };
    private int type = -1;
    private String value;

    public GeneralName() {
    }

    public GeneralName(Name name) {
        set(4, name.toString());
    }

    public void set(int type, String value) {
        if (type != 1 && type != 2 && type != 4 && type != 6 && type != 7 && type != 8) throw new IllegalArgumentException("unsupported name type " + type);
        this.type = type;
        this.value = value;
    }

    /** "email:…", "DNS:…", "URI:…", "IP:…", "RID:…" or "DirName:…"; without a prefix, a directory name. */
    public void setFromString(String s) {
        int colon = s.indexOf(':');
        if (colon > 0) {
            for (int t = 0; t < PREFIX.length; t++) {
                if (PREFIX[t].equalsIgnoreCase(s.substring(0, colon))) {
                    set(t, s.substring(colon + 1));
                    return;
                }
            }
        }
        set(4, s);
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void encode(ASN1Encoder e) throws ASN1Exception {
        if (type == 4) {
            int t = e.encodeExplicit(0xA4);
            e.encodeAny(new X500Principal(value).getEncoded());
            e.endOf(t);
        } else if (type == 7) {
            try {
                e.nextIsImplicit(0x87);
                e.encodeOctetString(java.net.InetAddress.getByName(value).getAddress());
            } catch (java.net.UnknownHostException ex) {
                throw new ASN1Exception(ex.toString());
            }
        } else if (type == 8) {
            e.nextIsImplicit(0x88);
            e.encodeObjectIdentifier(new com.lordara.asn1.ASN1OID(value));
        } else {
            e.encodeString(0x80 | type, value);
        }
    }

    public void decode(ASN1Decoder d) throws ASN1Exception {
        int tag = d.peekTag();
        type = tag & 0x1f;
        if (type == 4) {
            int t = d.decodeExplicit(0xA4);
            value = new X500Principal(d.decodeAny()).getName(X500Principal.RFC2253);
            d.endOf(t);
        } else if (type == 7) {
            d.nextIsImplicit(tag);
            try {
                value = java.net.InetAddress.getByAddress(d.decodeOctetString()).getHostAddress();
            } catch (java.net.UnknownHostException ex) {
                throw new ASN1Exception(ex.toString());
            }
        } else if (type == 8) {
            d.nextIsImplicit(tag);
            value = d.decodeObjectIdentifier().get();
        } else if (type == 1 || type == 2 || type == 6) {
            value = d.decodeString();
        } else {
            throw new ASN1Exception("unsupported name type " + type);
        }
    }

    public String toString() {
        return PREFIX[type] + ":" + value;
    }
}
