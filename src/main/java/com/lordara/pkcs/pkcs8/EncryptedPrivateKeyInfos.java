package com.lordara.pkcs.pkcs8;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;

import java.util.ArrayList;
import java.util.HashMap;

/** EncryptedPrivateKeyInfos ::= SEQUENCE OF EncryptedPrivateKeyInfo, each found by its PEOBE object name. */
public class EncryptedPrivateKeyInfos {
    private final ArrayList<EncryptedPrivateKeyInfo> infos = new ArrayList<EncryptedPrivateKeyInfo>();

    public EncryptedPrivateKeyInfos() {
    }

    public EncryptedPrivateKeyInfos(byte[] der) throws ASN1Exception {
        DERDecoder d = new DERDecoder(der);
        int end = d.decodeSequenceOf();
        while (!d.endOf(end)) {
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo();
            info.decode(d);
            infos.add(info);
        }
    }

    public void addEncryptedPrivateKeyInfo(EncryptedPrivateKeyInfo info) throws Exception {
        removeEncryptedPrivateKeyInfo(info.getParameterSpec().getObjectName());
        infos.add(info);
    }

    public void removeEncryptedPrivateKeyInfo(String objectName) {
        EncryptedPrivateKeyInfo info = getEncryptedPrivateKeyInfo(objectName);
        if (info != null) infos.remove(info);
    }

    /** The entry of the object name, or null. */
    public EncryptedPrivateKeyInfo getEncryptedPrivateKeyInfo(String objectName) {
        for (EncryptedPrivateKeyInfo info : infos) {
            try {
                if (info.getParameterSpec().getObjectName().equals(objectName)) return info;
            } catch (Exception e) {
                // an entry without readable parameters has no name
            }
        }
        return null;
    }

    public String[] getKeyFactorIDs(String objectName) {
        EncryptedPrivateKeyInfo info = getEncryptedPrivateKeyInfo(objectName);
        try {
            return info == null ? null : info.getParameterSpec().getKeyFactorIDs();
        } catch (Exception e) {
            return null;
        }
    }

    /** Each object name with its key factor IDs. */
    public HashMap getObjectNames() {
        HashMap<String, String[]> names = new HashMap<String, String[]>();
        for (EncryptedPrivateKeyInfo info : infos) {
            try {
                names.put(info.getParameterSpec().getObjectName(), info.getParameterSpec().getKeyFactorIDs());
            } catch (Exception e) {
                // skipped: no readable parameters
            }
        }
        return names;
    }

    public byte[] getEncoded() throws ASN1Exception {
        DEREncoder e = new DEREncoder();
        int seq = e.encodeSequenceOf();
        for (EncryptedPrivateKeyInfo info : infos) info.encode(e);
        e.endOf(seq);
        return e.toByteArray();
    }
}
