package com.lordara.inisafesign;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.cert.X509Certificate;

/** PKCS#7/CMS EnvelopedData (SEED-CBC content key sent under the recipient's RSA key). */
public class PKCS7Manager {
    /** The data enveloped for the certificate's holder; the time, key and password take no part in it. */
    public byte[] envelop_encrypt(byte[] data, X509Certificate cert, String requestTime, byte[] b64Key, byte[] pw) throws Exception {
        CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
        gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert));
        return gen.generate(new CMSProcessableByteArray(data),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.SEED_CBC).setProvider(new BouncyCastleProvider()).build()).getEncoded();
    }
}
