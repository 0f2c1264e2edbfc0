package com.lordara.xsafe.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.xsafe.INISAFEXSAFE;

import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.kisa.KISAObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

/** The certificate store: a saved certificate is listed, and its key file opens only with its password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateManagerTest {
    public static final String SUBJECT = "C=kr,O=yessign,OU=personal4IB,CN=홍길동()0011";

    /** A bank certificate (policy 1.2.410.200005.1.1.4) of the pair, issued by a yessign CA. */
    public static X509Certificate certificate(KeyPair pair) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("C=kr,O=yessign,OU=AccreditedCA,CN=yessignCA Class 2"), BigInteger.valueOf(1234),
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L * 365),
                new X500Name(SUBJECT), pair.getPublic())
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation))
                .addExtension(Extension.certificatePolicies, false, new DERSequence(new PolicyInformation(new ASN1ObjectIdentifier("1.2.410.200005.1.1.4"))))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }

    /** The key as a PKCS#8 EncryptedPrivateKeyInfo: PBES2 (PBKDF2) with SEED-CBC. */
    public static byte[] seedKeyFile(KeyPair pair, String password) throws Exception {
        return seedKeyFile(PrivateKeyInfo.getInstance(pair.getPrivate().getEncoded()), password);
    }

    public static byte[] seedKeyFile(PrivateKeyInfo key, String password) throws Exception {
        return new PKCS8EncryptedPrivateKeyInfoBuilder(key)
                .build(new JcePKCSPBEOutputEncryptorBuilder(KISAObjectIdentifiers.id_seedCBC).setProvider(new BouncyCastleProvider())
                        .build(password.toCharArray())).getEncoded();
    }

    /**
     * Stores the certificate with its key sealed under "a1b2c3d4!" and signs with them as the app's certificate login
     * and sign screens do (empty message, the time now): the Base64 SignedData.
     */
    public static byte[] storeAndSign(android.content.Context context, X509Certificate cert, KeyPair pair) throws Exception {
        new CertificateManager(context).saveCertificate(x509CertificateInfo.loadCertificate(cert.getEncoded()), seedKeyFile(pair, "a1b2c3d4!"));
        String[] key = new CertificateManager(context).getSeletedUserKey(0);
        return XSafeSign.authSign(key[0], key[1], "a1b2c3d4!", new byte[0],
                new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), true, 0);
    }

    @Test
    public void savedCertificateIsListedAndItsKeyOpensOnlyWithItsPassword() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        KeyPair pair = g.generateKeyPair();
        INISAFEXSAFE.setUseOnlyInternalStorage();
        INISAFEXSAFE.setUseTwoFactorEncryption(false);
        CertificateManager.setIssuerDnFilter("O"); // the default; app tests before this one leave the app's "CN"
        Application app = RuntimeEnvironment.getApplication();
        new CertificateManager(app).saveCertificate(x509CertificateInfo.loadCertificate(certificate(pair).getEncoded()), seedKeyFile(pair, "a1b2c3d4!"));

        CertificateManager manager = new CertificateManager(app);
        ArrayList<CertInfo> list = manager.getCertList();
        assertEquals(1, list.size());
        assertEquals("홍길동()0011", list.get(0).user);
        assertEquals("yessign", list.get(0).issuer);
        assertEquals("은행/보험용", list.get(0).type);
        assertTrue(list.get(0).privKeyPath.contains("NPKI/yessign/USER/cn=홍길동()0011,ou=personal4IB,o=yessign,c=kr"));
        assertTrue(manager.checkPassword(0, "a1b2c3d4!".toCharArray(), 0));
        assertFalse(manager.checkPassword(0, "a1b2c3d4?".toCharArray(), 0));

        assertTrue(manager.changePassword(0, "a1b2c3d4!", "new-pass9", 0));
        assertFalse(manager.checkPassword(0, "a1b2c3d4!".toCharArray(), 0));
        assertTrue(manager.checkPassword(0, "new-pass9".toCharArray(), 0));
    }

    @Test
    public void aLicenceThatCannotBeVerifiedIsRefused() throws Exception {
        assertFalse(INISAFEXSAFE.checkLicense(new java.io.ByteArrayInputStream(new byte[0]), null));
        assertFalse(INISAFEXSAFE.checkLicense(new java.io.ByteArrayInputStream("INISAFEMobilianWeb(J) expires=29991231".getBytes()), null));
        try {
            new CertificateManager(RuntimeEnvironment.getApplication(), new java.io.ByteArrayInputStream("licence".getBytes()));
            org.junit.Assert.fail("a CertificateManager was made without a valid licence");
        } catch (INIXSAFEException e) {
            assertEquals("9001", e.getErrorCode());
        }
    }
}
