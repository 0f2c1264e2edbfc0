package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.RDN;
import com.lordara.cryptox.util.StringUtil;

/** DistributionPointName ::= CHOICE { fullName [0] GeneralNames, nameRelativeToCRLIssuer [1] RDN }; nameType 0 or 1. */
public class DistPointName implements ASN1Type {
    GeneralNames fullName = new GeneralNames();
    int nameType;
    RDN rdn = new RDN();

    public void encode(ASN1Encoder e) throws ASN1Exception {
        e.nextIsImplicit(nameType == 0 ? 0xA0 : 0xA1);
        if (nameType == 0) fullName.encode(e);
        else rdn.encode(e);
    }

    public void decode(ASN1Decoder d) throws ASN1Exception {
        nameType = d.peekTag() == 0xA0 ? 0 : 1;
        d.nextIsImplicit(nameType == 0 ? 0xA0 : 0xA1);
        if (nameType == 0) fullName.decode(d);
        else rdn.decode(d);
    }

    void appendTo(StringBuffer sb, int level) {
        if (nameType == 0) {
            fullName.toString(sb, level, true);
        } else {
            StringUtil.indent(sb, level);
            sb.append(rdn).append('\n');
        }
    }
}
