package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

/** ReasonFlags ::= BIT STRING, bits 0 unused .. 8 aACompromise (RFC 5280). */
public class ReasonFlags implements ASN1Type {
    private static final String[] NAMES = { "unused", "keyCompromise", "cACompromise", "affiliationChanged", "superseded",
            "cessationOfOperation", "certificateHold", "privilegeWithdrawn", "aACompromise" };
    private int bits;

    public boolean isAReason(int pos) { return (bits & (1 << pos)) != 0; }
    public boolean isClean() { return bits == 0; }
    public void set(int pos) { bits |= 1 << pos; }
    public void unset(int pos) { bits &= ~(1 << pos); }

    /** Sets the reasons named in a comma-separated list (e.g. "keyCompromise,superseded"). */
    public void setReasons(String list) {
        for (String name : list.split(",")) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equalsIgnoreCase(name.trim())) set(i);
            }
        }
    }

    public void encode(ASN1Encoder e) throws ASN1Exception {
        int last = 31 - Integer.numberOfLeadingZeros(bits);
        int len = last < 0 ? 0 : last / 8 + 1;
        byte[] b = new byte[len];
        for (int i = 0; i <= last; i++) {
            if (isAReason(i)) b[i / 8] |= (byte) (0x80 >> (i % 8));
        }
        e.encodeBitString(b, len == 0 ? 0 : 7 - last % 8);
    }

    public void decode(ASN1Decoder d) throws ASN1Exception {
        byte[] b = d.decodeBitString();
        bits = 0;
        for (int i = 0; i < b.length * 8 && i < NAMES.length; i++) {
            if ((b[i / 8] & (0x80 >> (i % 8))) != 0) set(i);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            if (isAReason(i)) sb.append(sb.length() > 0 ? ", " : "").append(NAMES[i]);
        }
        return sb.toString();
    }
}
