package com.lordara.provider.crypto.rsa;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;

import java.math.BigInteger;

/** An RSA private key from DER: a PKCS#8 PrivateKeyInfo or a PKCS#1 RSAPrivateKey. */
public class RSAPrivateKeyImpl implements java.security.interfaces.RSAPrivateKey {
    private final RSAPrivateCrtKeyImpl key;

    public RSAPrivateKeyImpl(byte[] der) throws java.io.IOException {
        RSAPrivateKey k;
        try {
            k = RSAPrivateKey.getInstance(PrivateKeyInfo.getInstance(der).parsePrivateKey());
        } catch (IllegalArgumentException e) {
            k = RSAPrivateKey.getInstance(der);
        }
        key = new RSAPrivateCrtKeyImpl(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(), k.getPrime1(), k.getPrime2(),
                k.getExponent1(), k.getExponent2(), k.getCoefficient());
    }

    public BigInteger getModulus() { return key.getModulus(); }
    public BigInteger getPrivateExponent() { return key.getPrivateExponent(); }
    public String getAlgorithm() { return "RSA"; }
    public String getFormat() { return "PKCS#8"; }
    public byte[] getEncoded() { return key.getEncoded(); }
}
