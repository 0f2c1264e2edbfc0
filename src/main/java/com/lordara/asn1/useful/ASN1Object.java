package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Type;

/** An ASN.1 value that records whether it was changed since it was decoded. */
public abstract class ASN1Object implements ASN1Type {
    protected boolean modified;
}
