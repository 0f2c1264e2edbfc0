package com.lordara.provider.crypto;

import com.lordara.core.INISAFECore;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

/**
 * The toolkit's JCA provider. Its entries are BouncyCastle's implementations under the names the
 * toolkit asks for; it also offers SEED to callers that name no provider.
 */
public class LordaraProvider extends Provider {
    public static final String NAME = "Lordara";
    private static final String BC = "org.bouncycastle.jcajce.provider.";

    public LordaraProvider() {
        super(NAME, "1.0", "SEED, LEA, hash DRBG and digests of the certificate toolkit");
        put("SecretKeyFactory.SEED", BC + "symmetric.SEED$KeyFactory");
        put("Cipher.SEED", BC + "symmetric.SEED$ECB");
        put("SecureRandom.HASHDRBGSHA256", BC + "drbg.DRBG$Default");
        put("SecureRandom.FIPS186-2Appendix3", BC + "drbg.DRBG$Default");
        put("MessageDigest.SHA256", BC + "digest.SHA256$Digest");
        put("KeyGenerator.LEA", "com.lordara.provider.crypto.cipher.LeaKeyGenerator");
        put("AlgorithmParameters.LEA", "com.lordara.provider.crypto.cipher.LEAParameters");
        put("AlgorithmParameters.PEOBE", "com.lordara.vendor.lordara.PEOBEParameters");
        put("Cipher.PEOBE", "com.lordara.vendor.lordara.PEOBEWithSHA1AndSeedcbc");
        put("AlgorithmParameters.DESede", "com.lordara.provider.crypto.cipher.DESedeParameters");
    }

    public static synchronized void addAsProvider() {
        if (Security.getProvider(NAME) == null) Security.addProvider(new LordaraProvider());
    }

    /** Leaves validated mode: algorithms outside the validated set may be used. */
    public static void changeMode() {
        INISAFECore.setChangeMode(true);
    }

    /** Refuses a random source that is not one of the approved DRBGs (in validated mode). */
    public static void checkKSXRandom(SecureRandom random) {
        String alg = random.getAlgorithm();
        if (!INISAFECore.isChangeMode() && !"HASHDRBGSHA256".equals(alg) && !"FIPS186-2Appendix3".equals(alg))
            throw new SecurityException("not an approved random source: " + alg);
    }
}
