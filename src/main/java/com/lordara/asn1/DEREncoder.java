package com.lordara.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;

/** Writes DER. Each open constructed value collects its contents until endOf. */
public class DEREncoder implements ASN1Encoder {
    private final ArrayList<ByteArrayOutputStream> open = new ArrayList<ByteArrayOutputStream>();
    private final ArrayList<Integer> tags = new ArrayList<Integer>();
    private int implicitTag = -1;

    public DEREncoder() {
        open.add(new ByteArrayOutputStream());
        tags.add(0);
    }

    public byte[] toByteArray() {
        return open.get(0).toByteArray();
    }

    private int tag(int own) {
        int t = implicitTag < 0 ? own : implicitTag;
        implicitTag = -1;
        return t;
    }

    private int begin(int tag) {
        tags.add(tag(tag));
        open.add(new ByteArrayOutputStream());
        return open.size() - 1;
    }

    public int encodeSequence() { return begin(0x30); }
    public int encodeSequenceOf() { return begin(0x30); }
    public int encodeExplicit(int tag) { return begin(tag); }

    public void nextIsImplicit(int tag) {
        implicitTag = tag;
    }

    public void endOf(int mark) throws ASN1Exception {
        if (mark != open.size() - 1 || mark == 0) throw new ASN1Exception("endOf out of order");
        byte[] content = open.remove(mark).toByteArray();
        write(tags.remove(mark), content);
    }

    private void write(int tag, byte[] content) {
        ByteArrayOutputStream out = open.get(open.size() - 1);
        out.write(tag);
        int len = content.length;
        if (len < 0x80) {
            out.write(len);
        } else {
            byte[] l = BigInteger.valueOf(len).toByteArray();
            int skip = l[0] == 0 ? 1 : 0;
            out.write(0x80 | (l.length - skip));
            out.write(l, skip, l.length - skip);
        }
        out.write(content, 0, len);
    }

    public void encodeOctetString(byte[] value) { write(tag(0x04), value); }

    public void encodeBitString(byte[] value, int unusedBits) {
        byte[] c = new byte[value.length + 1];
        c[0] = (byte) unusedBits;
        System.arraycopy(value, 0, c, 1, value.length);
        write(tag(0x03), c);
    }

    public void encodeInteger(BigInteger value) { write(tag(0x02), value.toByteArray()); }
    public void encodeEnumeration(int value) { write(tag(0x0A), BigInteger.valueOf(value).toByteArray()); }

    public void encodeObjectIdentifier(ASN1OID oid) throws ASN1Exception {
        try {
            byte[] tlv = new ASN1ObjectIdentifier(oid.get()).getEncoded();
            byte[] content = new byte[tlv.length - 2];
            System.arraycopy(tlv, 2, content, 0, content.length);
            write(tag(0x06), content);
        } catch (java.io.IOException e) {
            throw new ASN1Exception(e.toString());
        }
    }

    public void encodeString(int tag, String value) {
        write(tag(tag), value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Writes a whole value; an implicit tag set before replaces its tag. */
    public void encodeAny(byte[] der) {
        byte[] v = der.clone();
        v[0] = (byte) tag(v[0] & 0xff);
        open.get(open.size() - 1).write(v, 0, v.length);
    }
}
