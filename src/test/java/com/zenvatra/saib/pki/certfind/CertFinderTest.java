package com.zenvatra.saib.pki.certfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.zenvatra.saib.pub.IBLCertInfo;
import com.zenvatra.saib.pub.SmartAIB;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertFinderTest {
    @Test
    public void findsTheStoredCertificateByItsSubject() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=tester,OU=personal,O=yessign,C=kr");
        byte[] cert = new JcaX509v3CertificateBuilder(name, BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                name, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
        File dir = new File(Environment.getExternalStorageDirectory(), "NPKI/yessign/User/cn=tester");
        dir.mkdirs();
        Files.write(new File(dir, "signCert.der").toPath(), cert);
        Files.write(new File(dir, "signPri.key").toPath(), pair.getPrivate().getEncoded());

        CertFinder finder = new CertFinder();
        List<IBLCertInfo> certs = finder.getUserCerts();
        assertEquals(1, certs.size());
        String subject = certs.get(0).subjectDN.toUpperCase(Locale.KOREA);
        assertTrue(subject, subject.contains("CN=TESTER"));

        SmartAIB run = new SmartAIB();
        assertNull(finder.findMatchingCert(run, subject, ""));
        assertEquals(dir.getAbsolutePath() + "/", run.certDirectory);
        assertNotNull(finder.findMatchingCert(new SmartAIB(), "CN=SOMEONE ELSE", ""));
    }
}
