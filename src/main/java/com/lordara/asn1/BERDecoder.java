package com.lordara.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.math.BigInteger;
import java.util.Arrays;

/** Reads definite-length BER/DER values in order. */
public class BERDecoder implements ASN1Decoder {
    private final byte[] data;
    private int pos;
    private int implicitTag = -1;

    public BERDecoder(byte[] data) {
        this.data = data;
    }

    public int peekTag() throws ASN1Exception {
        if (pos >= data.length) throw new ASN1Exception("no more data");
        return data[pos] & 0xff;
    }

    /** Reads the header of a value with the expected tag; gives its content length. */
    private int header(int own) throws ASN1Exception {
        int expected = implicitTag < 0 ? own : implicitTag;
        implicitTag = -1;
        int tag = peekTag();
        if (tag != expected) throw new ASN1Exception("tag " + Integer.toHexString(tag) + " where " + Integer.toHexString(expected) + " is expected");
        pos++;
        if (pos >= data.length) throw new ASN1Exception("truncated");
        int len = data[pos++] & 0xff;
        if (len >= 0x80) {
            int n = len & 0x7f;
            if (n == 0 || n > 3) throw new ASN1Exception("unsupported length");
            len = 0;
            for (int i = 0; i < n; i++) len = (len << 8) | (data[pos++] & 0xff);
        }
        if (pos + len > data.length) throw new ASN1Exception("truncated");
        return len;
    }

    private byte[] content(int own) throws ASN1Exception {
        int len = header(own);
        byte[] c = Arrays.copyOfRange(data, pos, pos + len);
        pos += len;
        return c;
    }

    public int decodeSequence() throws ASN1Exception { int len = header(0x30); return pos + len; }
    public int decodeSequenceOf() throws ASN1Exception { return decodeSequence(); }
    public int decodeExplicit(int tag) throws ASN1Exception { int len = header(tag); return pos + len; }

    public boolean nextIsOptional(int tag) {
        return pos >= data.length || (data[pos] & 0xff) != tag;
    }

    public void nextIsImplicit(int tag) {
        implicitTag = tag;
    }

    public boolean endOf(int end) throws ASN1Exception {
        if (pos > end) throw new ASN1Exception("read past the end of a value");
        return pos == end;
    }

    public byte[] decodeOctetString() throws ASN1Exception { return content(0x04); }

    public byte[] decodeBitString() throws ASN1Exception {
        byte[] c = content(0x03);
        if (c.length == 0) throw new ASN1Exception("empty BIT STRING");
        byte[] bits = Arrays.copyOfRange(c, 1, c.length);
        if (bits.length > 0) bits[bits.length - 1] &= (byte) (0xff << (c[0] & 7));
        return bits;
    }

    public BigInteger decodeInteger() throws ASN1Exception { return new BigInteger(content(0x02)); }
    public int decodeEnumeration() throws ASN1Exception { return new BigInteger(content(0x0A)).intValue(); }

    public ASN1OID decodeObjectIdentifier() throws ASN1Exception {
        byte[] c = content(0x06);
        byte[] tlv = new byte[c.length + 2];
        tlv[0] = 0x06;
        tlv[1] = (byte) c.length;
        System.arraycopy(c, 0, tlv, 2, c.length);
        try {
            return new ASN1OID(ASN1ObjectIdentifier.getInstance(tlv).getId());
        } catch (IllegalArgumentException e) {
            throw new ASN1Exception(e.toString());
        }
    }

    public String decodeString() throws ASN1Exception {
        return new String(content(peekTag()), java.nio.charset.StandardCharsets.UTF_8);
    }

    public byte[] decodeAny() throws ASN1Exception {
        int start = pos;
        int len = header(peekTag());
        pos += len;
        return Arrays.copyOfRange(data, start, pos);
    }
}
