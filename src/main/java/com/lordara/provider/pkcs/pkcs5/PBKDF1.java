package com.lordara.provider.pkcs.pkcs5;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

/** PBKDF1 (PKCS#5 v2.0, 5.1): T = H^c(P || S), the key is its first dkLen bytes. */
public class PBKDF1 {
    protected MessageDigest messageDigest;
    protected byte[] password;
    protected byte[] salt;
    protected int iterationCount;
    protected int dkLen;

    public PBKDF1(PBEKey key, PBEParameterSpec params, MessageDigest md) throws InvalidParameterException {
        this(key, params, md, 0);
    }

    public PBKDF1(PBEKey key, PBEParameterSpec params, MessageDigest md, int dkLen) throws InvalidParameterException {
        this.password = key.getEncoded();
        this.salt = params.getSalt();
        this.iterationCount = params.getIterationCount();
        this.dkLen = dkLen;
        setMD(md);
    }

    public void setMD(MessageDigest md) throws InvalidParameterException {
        messageDigest = md;
        int hLen = md.getDigestLength();
        if (dkLen == 0) dkLen = hLen;
        else if (dkLen > hLen) throw new InvalidParameterException("the key may be at most as long as the digest");
    }

    public byte[] process() {
        messageDigest.update(password);
        byte[] t = messageDigest.digest(salt);
        for (int i = 1; i < iterationCount; i++) t = messageDigest.digest(t);
        byte[] dk = new byte[dkLen];
        System.arraycopy(t, 0, dk, 0, dkLen);
        return dk;
    }
}
