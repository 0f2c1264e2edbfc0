package com.selvetra.icrp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSUtil;
import com.selvetra.ks.KSX509Util;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.Hashtable;

import stubs.CertRelay;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KSICRProtocolTest {
    private CertRelay relay;

    @Before
    public void setUp() throws Exception {
        relay = new CertRelay();
    }

    @After
    public void tearDown() throws Exception {
        relay.stop();
    }

    private static byte[] certificate(KeyPair pair) throws Exception {
        X500Name name = new X500Name("CN=tester,OU=personal,O=yessign,C=kr");
        return new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                name, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
    }

    @Test
    public void aCertificateExportedUnderTheShownNumberIsImportedOnTheOtherSide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] cert = certificate(pair);
        byte[] key = pair.getPrivate().getEncoded();
        KSCertificateManager.saveCertAndKey(cert, key, app);
        String dn = new KSX509Util(cert).getSubjectDn();
        KSCertificate stored = new KSCertificate(new File(KSUtil.makeCertFilePath(dn)).getParentFile());

        KSICRProtocol importer = new KSICRProtocol("127.0.0.1", relay.port());
        Hashtable first = importer.import1();
        assertEquals("SC101", first.get("CODE"));
        String number = (String) first.get("RANDOMNUMBER");

        KSICRProtocol wrong = new KSICRProtocol("127.0.0.1", relay.port(), "00000000".equals(number) ? "11111111".getBytes() : "00000000".getBytes());
        assertEquals("ER302", wrong.export2(stored, dn).get("CODE"));

        KSICRProtocol exporter = new KSICRProtocol("127.0.0.1", relay.port(), number.getBytes());
        assertEquals("SC301", exporter.export1(key, cert, dn).get("CODE"));
        assertEquals("SC302", exporter.export2(stored, dn).get("CODE"));

        Hashtable second = importer.import2();
        assertEquals("SC201", second.get("CODE"));
        assertArrayEquals(cert, (byte[]) second.get("CERT"));
        assertArrayEquals(key, (byte[]) second.get("KEY"));
        assertEquals("ER201", importer.import2().get("CODE"));
    }
}
