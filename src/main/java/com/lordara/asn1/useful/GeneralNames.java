package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.cryptox.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

/** GeneralNames ::= SEQUENCE OF GeneralName. */
public class GeneralNames {
    private final Vector<GeneralName> names = new Vector<GeneralName>();

    public void add(GeneralName name) { names.add(name); }
    public void clear() { names.clear(); }
    public int size() { return names.size(); }
    public Enumeration elements() { return names.elements(); }

    public void decode(ASN1Decoder d) throws ASN1Exception {
        names.clear();
        int end = d.decodeSequenceOf();
        while (!d.endOf(end)) {
            GeneralName n = new GeneralName();
            n.decode(d);
            names.add(n);
        }
    }

    public void encode(ASN1Encoder e) throws ASN1Exception {
        int seq = e.encodeSequenceOf();
        for (GeneralName n : names) n.encode(e);
        e.endOf(seq);
    }

    /** One name a line at the level (or all on one line, comma-separated, when lineByLine is false). */
    public void toString(StringBuffer sb, int level, boolean lineByLine) {
        for (int i = 0; i < names.size(); i++) {
            if (lineByLine) {
                StringUtil.indent(sb, level);
            } else if (i > 0) {
                sb.append(", ");
            }
            sb.append(names.get(i));
            if (lineByLine) sb.append('\n');
        }
    }
}
