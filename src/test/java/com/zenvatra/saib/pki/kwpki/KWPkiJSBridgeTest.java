package com.zenvatra.saib.pki.kwpki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.CertificateManagerTest;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The page's calls on the PKI bridge with a certificate in the store (the library's natives run in the shadow). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KWPkiJSBridgeTest {
    private KeyPair pair;
    private X509Certificate cert;
    private KWPkiJSBridge page;

    @Before
    public void storeACertificate() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        pair = g.generateKeyPair();
        cert = CertificateManagerTest.certificate(pair);
        INISAFEXSAFE.setUseOnlyInternalStorage();
        INISAFEXSAFE.setUseTwoFactorEncryption(false);
        Application app = RuntimeEnvironment.getApplication();
        new CertificateManager(app).saveCertificate(x509CertificateInfo.loadCertificate(cert.getEncoded()), CertificateManagerTest.seedKeyFile(pair, "a1b2c3d4!"));
        String dir = new File(new CertificateManager(app).getCertList().get(0).privKeyPath).getParent();
        page = new KWPkiJSBridge(null, new KWPki(), dir);
    }

    @Test
    public void signDataCmsGivesSignedDataThatVerifiesWithTheCertificate() throws Exception {
        String b64 = page.fly_SignDataCMS("s1", "", "a1b2c3d4!", "{\"amount\":\"1000\"}", "256");

        CMSSignedData sd = new CMSSignedData(Base64.getDecoder().decode(b64));
        assertArrayEquals("{\"amount\":\"1000\"}".getBytes(), (byte[]) sd.getSignedContent().getContent());
        assertTrue(sd.getSignerInfos().getSigners().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        assertTrue(page.fly_SignDataCMS("s1", "", "wrong", "x", "256").endsWith(" - -1"));
    }

    @Test
    public void certInfoReadsTheStoredCertificate() {
        assertEquals("1234", page.fly_CertInfo("s1", "0", "", "1"));
        assertEquals(cert.getSubjectX500Principal().getName(), page.fly_CertInfo("s1", "0", "", "16384"));
        assertEquals("1.2.410.200005.1.1.4", page.fly_CertInfo("s1", "0", "", "65536"));
    }

    @Test
    public void checkCertPasswordTellsTheRightFromAWrongOne() {
        assertEquals("true", page.fly_CheckCertPassword("s1", "a1b2c3d4!"));
        assertEquals("false", page.fly_CheckCertPassword("s1", "a1b2c3d4?"));
    }

    @Test
    public void blockEncThenDecGivesThePlainTextBackAndTheServerCanUnwrapTheKey() throws Exception {
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n";
        String enc = page.fly_BlockEnc("7", "s1", "1", "account=1234&pin=0000", pem);

        assertEquals("account=1234&pin=0000", page.fly_BlockDec("s1", enc));
        String[] parts = enc.split("\\|");
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(parts[0])), block = Base64.getDecoder().decode(parts[1]);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(block, 0, 16));
        assertEquals("account=1234&pin=0000", new String(aes.doFinal(Arrays.copyOfRange(block, 16, block.length))));
    }
}
