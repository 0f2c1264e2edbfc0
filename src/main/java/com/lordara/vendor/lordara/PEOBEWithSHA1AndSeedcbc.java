/*
 * A SEED-CBC cipher whose only working init takes a password key and PBE parameters. It derives a
 * 16-byte SEED key with SHA-1 through PBKDF, switches to PKCS5 padding and initialises the parent
 * CBC cipher. The other two init overloads always throw, so callers must pass an
 * AlgorithmParameterSpec.
 */
package com.lordara.vendor.lordara;

import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.cipher.SeedKey;
import com.lordara.provider.crypto.cipher.Seedcbc;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.NoSuchPaddingException;

public class PEOBEWithSHA1AndSeedcbc extends Seedcbc {

    public PEOBEWithSHA1AndSeedcbc()
            throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
    }

    public void engineInit(int opmode, java.security.Key key,
                              java.security.AlgorithmParameters params,
                              SecureRandom random)
            throws java.security.InvalidKeyException,
            java.security.InvalidAlgorithmParameterException {
        throw new InvalidAlgorithmParameterException("PEOBEParameterSpec is needed");
    }

    public void engineInit(int opmode, java.security.Key key,
                              java.security.SecureRandom random)
            throws java.security.InvalidKeyException {
        throw new InvalidKeyException("PEOBEParameterSpec is needed");
    }

    public void engineInit(int opmode, java.security.Key key,
                              java.security.spec.AlgorithmParameterSpec params,
                              java.security.SecureRandom random)
            throws java.security.InvalidKeyException,
            java.security.InvalidAlgorithmParameterException {
        // iv16 holds the same 16 ASCII bytes on every call, so encryption and decryption line up
        // without an IV being supplied.
        byte[] key16 = new byte[16];
        byte[] iv16 = "0123456789012345".getBytes();

        try {
            System.out.println(params.toString());
            // A key that is not a PBEKey, or a spec that is not a PBEParameterSpec, raises
            // ClassCastException, which the catch below does not cover.
            PBEKey pbeKey = (PBEKey) key;
            PBEParameterSpec parm = (PBEParameterSpec) params;
            MessageDigest md = MessageDigest.getInstance("SHA1");

            // With keyLength 16, the first 16 derived bytes come straight from the iterated SHA-1
            // value. The derived array is wiped once those bytes are in key16.
            PBKDF pbkdf = new PBKDF(pbeKey, parm, md, 16);
            byte[] keyByte = pbkdf.process();
            System.arraycopy(keyByte, 0, key16, 0, 16);
            for (int i = 0; i < keyByte.length; i++) keyByte[i] = 0;
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidAlgorithmParameterException("No SHA1");
        }

        try {
            // PKCS5Padding is forced on every init, before the parent is initialised with the
            // derived key.
            this.engineSetPadding("PKCS5Padding");
        } catch (NoSuchPaddingException npe) {
            throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
        }

        java.security.Key cipherKey = new SeedKey(key16);
        super.engineInit(opmode, cipherKey, new IvParameterSpec(iv16), random);
    }
}
