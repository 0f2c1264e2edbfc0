package com.zenvatra.saib.pki.kwpki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.CertificateManagerTest;
import com.zenvatra.saib.pub.SmartAIB;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The page's calls on the PKI bridge of SmartAIB's WebView with a certificate in the store (the library's natives run in the shadow). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KWPkiJSBridgeTest {
    private static final String ID_NUM = "8001011234567";
    private KeyPair pair;
    private X509Certificate cert;
    private KWPkiJSBridge page;

    @Before
    public void storeACertificate() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        pair = g.generateKeyPair();
        // the certificate's VID is h(h(ID number, R)); its key file holds R
        byte[] random = new byte[20];
        new SecureRandom().nextBytes(random);
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] vid = sha.digest(sha.digest(new DERSequence(new ASN1Encodable[] {new DERPrintableString(ID_NUM), new DERBitString(random)}).getEncoded()));
        ASN1Encodable identifyData = new DERSequence(new ASN1Encodable[] {new DERUTF8String("홍길동"), new DERSequence(new DERSequence(
                new DERSequence(new ASN1Encodable[] {new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new DEROctetString(vid)})))});
        cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(CertificateManagerTest.certificate(pair))
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.otherName,
                        new DERSequence(new ASN1Encodable[] {new ASN1ObjectIdentifier("1.2.410.200004.10.1"), new DERTaggedObject(true, 0, identifyData)}))))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        PrivateKeyInfo key = PrivateKeyInfo.getInstance(pair.getPrivate().getEncoded());
        key = new PrivateKeyInfo(key.getPrivateKeyAlgorithm(), key.parsePrivateKey(),
                new DERSet(new Attribute(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3"), new DERSet(new DERBitString(random)))));
        INISAFEXSAFE.setUseOnlyInternalStorage();
        INISAFEXSAFE.setUseTwoFactorEncryption(false);
        Application app = RuntimeEnvironment.getApplication();
        new CertificateManager(app).saveCertificate(x509CertificateInfo.loadCertificate(cert.getEncoded()), CertificateManagerTest.seedKeyFile(key, "a1b2c3d4!"));
        SmartAIB aib = new SmartAIB(app, null);
        aib.certDirectory = new File(new CertificateManager(app).getCertList().get(0).privKeyPath).getParent();
        aib.start("about:blank", "", new JSONObject(), 0);
        java.lang.reflect.Field webView = SmartAIB.class.getDeclaredField("webView");
        webView.setAccessible(true);
        page = (KWPkiJSBridge) shadowOf((WebView) webView.get(aib)).getJavascriptInterface("KWPki");
    }

    private String pem() throws Exception {
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n";
    }

    @Test
    public void signDataCmsGivesSignedDataThatVerifiesWithTheCertificate() throws Exception {
        String b64 = page.fly_SignDataCMS("s1", "", "a1b2c3d4!", "{\"amount\":\"1000\"}", "256");

        CMSSignedData sd = new CMSSignedData(Base64.getDecoder().decode(b64));
        assertArrayEquals("{\"amount\":\"1000\"}".getBytes(), (byte[]) sd.getSignedContent().getContent());
        assertTrue(sd.getSignerInfos().getSigners().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        assertTrue(page.fly_SignDataCMS("s1", "", "wrong", "x", "256").endsWith(" - -1"));
        String signed = page.fly_PKI_Sign3("s1", "LORDARA", "x", "", "wrong", "HEX");
        assertTrue(signed, signed.endsWith(" - -1"));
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
        String enc = page.fly_BlockEnc("7", "s1", "1", "account=1234&pin=0000", pem());

        assertEquals("account=1234&pin=0000", page.fly_BlockDec("s1", enc));
        String[] parts = enc.split("\\|");
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(parts[0])), block = Base64.getDecoder().decode(parts[1]);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(block, 0, 16));
        assertEquals("account=1234&pin=0000", new String(aes.doFinal(Arrays.copyOfRange(block, 16, block.length))));

        assertEquals("pin=****", page.BlockDecWithPatterns("s1", page.fly_BlockEnc("7", "s1", "1", "pin=1234", pem()), "UTF-8", "0000", "MASKING|^|*", null));
    }

    @Test
    public void taxSiteSignsTheLoginOnceItsSessionIsSetUp() throws Exception {
        assertTrue(page.fly_NTS_CertAuth("", "a1b2c3d4!", "login").endsWith(" - " + PKI_Result.NOT_INIT));

        assertEquals("0", page.fly_NTS_Init("1", "30", "127.0.0.1", "443", "0", ""));
        assertEquals("0", page.fly_NTS_SetHash("2"));
        assertEquals("0", page.fly_NTS_SetSessionId("NTS0001"));
        CMSSignedData sd = new CMSSignedData(Base64.getDecoder().decode(page.fly_NTS_CertAuth("", "a1b2c3d4!", "login")));
        assertArrayEquals("login".getBytes(), (byte[]) sd.getSignedContent().getContent());
        assertTrue(sd.getSignerInfos().getSigners().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
    }

    @Test
    public void sessionKeyIsMadeBeforeTheHandshakeAndSealsBothWays() throws Exception {
        assertTrue(page.fly_INI_SF_Handshake("s2", pem()).endsWith(" - " + PKI_Result.NOT_INIT));

        assertEquals("", page.fly_INI_SF_GenKey("s2"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        SecretKeySpec key = new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(page.fly_INI_SF_Handshake("s2", pem()))), "SEED");
        byte[] block = Base64.getDecoder().decode(page.fly_INI_SF_Encrypt("s2", "balance?", ""));
        Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", new BouncyCastleProvider());
        seed.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(block, 0, 16));
        assertEquals("balance?", new String(seed.doFinal(block, 16, block.length - 16)));

        seed.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        String reply = Base64.getEncoder().encodeToString(org.bouncycastle.util.Arrays.concatenate(new byte[16], seed.doFinal("1,000 won".getBytes())));
        assertEquals("1,000 won", page.fly_INI_SF_Decrypt("s2", reply, ""));
        assertEquals("1,000 won", page.fly_INI_DecryptData("s2", reply));
    }

    @Test
    public void vidInfoChecksTheIdNumberTheSessionSetOnTheOpenedCertificate() {
        assertEquals("true", page.fly_CheckCertPassword("s3", "a1b2c3d4!"));
        assertEquals("", page.fly_SetIDNum("s3", ID_NUM));
        assertEquals("True", page.fly_GetVidInfo("s3", "0"));
        page.fly_SetIDNum("s3", "8001011234568");
        assertEquals("False", page.fly_PKI_VIDInfo("s3", ""));
    }
}
