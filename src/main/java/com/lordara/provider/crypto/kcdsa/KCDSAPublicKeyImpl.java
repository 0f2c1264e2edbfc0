package com.lordara.provider.crypto.kcdsa;

import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/** A KCDSA public key kept as its X.509 SubjectPublicKeyInfo DER. */
public class KCDSAPublicKeyImpl implements KCDSAPublicKey {
    private final byte[] der;

    public KCDSAPublicKeyImpl(byte[] der) {
        SubjectPublicKeyInfo.getInstance(der);
        this.der = der.clone();
    }

    public String getAlgorithm() { return "KCDSA"; }
    public String getFormat() { return "X.509"; }
    public byte[] getEncoded() { return der.clone(); }
}
