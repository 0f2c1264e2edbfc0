package com.lordara.provider.crypto.kcdsa;

import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

/** A KCDSA private key kept as its PKCS#8 DER. */
public class KCDSAPrivateKeyImpl implements KCDSAPrivateKey {
    private final byte[] der;

    public KCDSAPrivateKeyImpl(byte[] der) {
        PrivateKeyInfo.getInstance(der);
        this.der = der.clone();
    }

    public String getAlgorithm() { return "KCDSA"; }
    public String getFormat() { return "PKCS#8"; }
    public byte[] getEncoded() { return der.clone(); }
}
