package com.lordara.provider.crypto.rsa;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.math.BigInteger;

/** An RSA private key with its CRT values; encoded as PKCS#8. */
public class RSAPrivateCrtKeyImpl implements java.security.interfaces.RSAPrivateCrtKey {
    private final BigInteger n, e, d, p, q, dp, dq, qinv;

    public RSAPrivateCrtKeyImpl(BigInteger n, BigInteger e, BigInteger d, BigInteger p, BigInteger q, BigInteger dp, BigInteger dq, BigInteger qinv) {
        this.n = n; this.e = e; this.d = d; this.p = p; this.q = q; this.dp = dp; this.dq = dq; this.qinv = qinv;
    }

    public BigInteger getModulus() { return n; }
    public BigInteger getPublicExponent() { return e; }
    public BigInteger getPrivateExponent() { return d; }
    public BigInteger getPrimeP() { return p; }
    public BigInteger getPrimeQ() { return q; }
    public BigInteger getPrimeExponentP() { return dp; }
    public BigInteger getPrimeExponentQ() { return dq; }
    public BigInteger getCrtCoefficient() { return qinv; }
    public String getAlgorithm() { return "RSA"; }
    public String getFormat() { return "PKCS#8"; }

    public byte[] getEncoded() {
        try {
            return new PrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                    new RSAPrivateKey(n, e, d, p, q, dp, dq, qinv)).getEncoded();
        } catch (java.io.IOException ex) {
            return null;
        }
    }
}
