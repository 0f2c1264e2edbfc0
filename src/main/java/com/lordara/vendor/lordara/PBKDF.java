/*
 * Derives a key by repeated hashing of the inherited password and salt. process copies the first
 * keyLength bytes straight from the final hash, fills the rest from a hash of that hash's leftover
 * bytes, then zeroes the password.
 */
package com.lordara.vendor.lordara;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF1;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

public class PBKDF extends PBKDF1 {

    /**
     * Number of output bytes taken directly from the iterated hash; it must not exceed the digest
     * length.
     */
    public int keyLength = 0;

    public PBKDF(PBEKey pbeKey, PBEParameterSpec params, MessageDigest md,
                 int keyLength) throws InvalidParameterException {
        super(pbeKey, params, md);
        this.keyLength = keyLength;
    }

    public PBKDF(PBEKey pbeKey, PBEParameterSpec params, MessageDigest md,
                 int dkLen, int keyLength) throws InvalidParameterException {
        super(pbeKey, params, md, dkLen);
        this.keyLength = keyLength;
        // The tail comes from a single extra digest, so dkLen may exceed keyLength by at most one
        // digest length.
        if (this.dkLen > md.getDigestLength() + keyLength) {
            throw new InvalidParameterException(
                    "Derived Key length must be shorter than message " +
                            "digest algorithm output plus cipher keyLength");
        }
    }

    public byte[] process() {
        byte[] T, U1, U2;
        messageDigest.update(password);
        messageDigest.update(salt);
        T = messageDigest.digest();

        // With SHA-1 (20 bytes), keyLength 16 and dkLen 32, T is hashed iterationCount times in
        // all and U1 gets T[0..16). T[16..20) is then hashed into U2, whose first 16 bytes fill
        // U1[16..32).
        for (int i = 1; i < iterationCount; i++) {
            T = messageDigest.digest(T);
        }

        U1 = new byte[dkLen];
        System.arraycopy(T, 0, U1, 0, keyLength);

        // the remainder of the key is filled from a digest of the unused tail of T
        int rest = messageDigest.getDigestLength() - keyLength;
        byte[] block = new byte[rest];
        System.arraycopy(T, keyLength, block, 0, rest);
        U2 = messageDigest.digest(block);

        System.arraycopy(U2, 0, U1, keyLength, dkLen - keyLength);

        for (int i = 0; i < T.length; i++) T[i] = 0;
        // Wiping the inherited password array means a second process call would hash zeros.
        for (int i = 0; i < password.length; i++) password[i] = 0;

        return U1;
    }

    public void setMD(MessageDigest messageDigest)
            throws InvalidParameterException {
        this.messageDigest = messageDigest;
        int T = this.dkLen;
        int hLen = messageDigest.getDigestLength();
        // A zero dkLen defaults to one digest length, and any value above twice the digest length
        // is rejected.
        if (T == 0) {
            this.dkLen = hLen;
        } else if (T > 2 * hLen) {
            throw new InvalidParameterException(
                    "Derived Key length must be shorter than message " +
                            "digest algorithm output plus cipher keyLength");
        }
    }
}
