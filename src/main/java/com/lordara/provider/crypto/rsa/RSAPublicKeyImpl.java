package com.lordara.provider.crypto.rsa;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.math.BigInteger;

/** An RSA public key; from DER it takes an X.509 SubjectPublicKeyInfo or a PKCS#1 RSAPublicKey. */
public class RSAPublicKeyImpl implements java.security.interfaces.RSAPublicKey {
    private final BigInteger modulus, exponent;

    public RSAPublicKeyImpl(BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public RSAPublicKeyImpl(byte[] der) throws java.io.IOException {
        RSAPublicKey k;
        try {
            k = RSAPublicKey.getInstance(SubjectPublicKeyInfo.getInstance(der).parsePublicKey());
        } catch (IllegalArgumentException e) {
            k = RSAPublicKey.getInstance(der);
        }
        modulus = k.getModulus();
        exponent = k.getPublicExponent();
    }

    public BigInteger getModulus() { return modulus; }
    public BigInteger getPublicExponent() { return exponent; }
    public String getAlgorithm() { return "RSA"; }
    public String getFormat() { return "X.509"; }

    public byte[] getEncoded() {
        try {
            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                    new RSAPublicKey(modulus, exponent)).getEncoded();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
