package com.lordara.xsafe.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;

/** The login signature: a CMS SignedData of the data, signed at the server's time, that verifies with the certificate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XSafeSignTest {
    @Test
    public void authSignGivesVerifiableSignedDataAtTheRequestTime() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        KeyPair pair = g.generateKeyPair();
        X509Certificate cert = CertificateManagerTest.certificate(pair);
        File dir = Files.createTempDirectory("npki").toFile();
        File certFile = new File(dir, "signCert.der"), keyFile = new File(dir, "signPri.key");
        Files.write(certFile.toPath(), cert.getEncoded());
        Files.write(keyFile.toPath(), CertificateManagerTest.seedKeyFile(pair, "a1b2c3d4!"));
        byte[] tbs = "login=user01".getBytes("UTF-8");

        byte[] b64 = XSafeSign.authSign(certFile.getPath(), keyFile.getPath(), "a1b2c3d4!", tbs, "20261219093000", true, 0);

        CMSSignedData sd = new CMSSignedData(Base64.getDecoder().decode(b64));
        assertArrayEquals(tbs, (byte[]) sd.getSignedContent().getContent());
        SignerInformation signer = sd.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        Attribute time = signer.getSignedAttributes().get(CMSAttributes.signingTime);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        assertEquals("20261219093000", f.format(Time.getInstance(time.getAttrValues().getObjectAt(0)).getDate()));
    }
}
