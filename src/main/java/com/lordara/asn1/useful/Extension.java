package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Exception;
import com.lordara.cryptox.util.StringUtil;

/** A certificate or CRL extension: its OID, criticality and DER value (extnValue's contents). */
public abstract class Extension {
    protected byte[] extVal;
    protected boolean modified;
    protected boolean critical;
    private String extensionID;

    public void setExtensionID(String oid) {
        extensionID = oid;
    }

    public String getExtensionID() {
        return extensionID;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public boolean isCritical() {
        return critical;
    }

    /** The DER value, encoded anew when it was changed; null when the extension would be empty. */
    public byte[] getExtValue() throws ASN1Exception {
        if (shouldOmitted()) return null;
        if (modified || extVal == null) {
            encodeExtValue();
            modified = false;
        }
        return extVal.clone();
    }

    /** Reads the fields from extVal. */
    protected void decodeExtValue0() throws ASN1Exception {
        decodeExtValue();
        modified = false;
    }

    protected abstract void decodeExtValue() throws ASN1Exception;

    protected abstract void encodeExtValue() throws ASN1Exception;

    protected abstract boolean shouldOmitted();

    public abstract void toString(StringBuffer output, int width);

    protected void indent(StringBuffer output, int width) {
        StringUtil.indent(output, width);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        toString(sb, 0);
        return sb.toString();
    }
}
