package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.iniplugin.CMPResult;
import com.lordara.xsafe.iniplugin.INIPluginCertHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.CmpCa;

/**
 * The app's certificate jobs over the toolkit, each screen making its own wrapper as the app's screens do: issue from
 * the CA (a wrong authorization code refused), list, check the password, export, delete, import again and renew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateWrapperTest {
    private CmpCa ca;

    @After
    public void tearDown() throws Exception {
        CertificateManager.setIssuerDnFilter("O");
        ca.stop();
    }

    @Test
    public void issuedCertificateIsStoredAndGoesOutAndBackAsPkcs12() throws Exception {
        ca = new CmpCa(0);
        ca.addUser("REF001", "AUTH-7731", "C=kr,O=yessign,OU=personal4IB,CN=Kim()0022");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CertificateWrapper wrapper = new CertificateWrapper(screen);

        CMPResult refused = new INIPluginCertHandler().IssueCertificate("127.0.0.1", ca.getPort(), "REF001", "WRONG-CODE", "pass-w0rd!", 1, 0);
        assertFalse(refused.isSuccess());

        CMPResult issued = new INIPluginCertHandler().IssueCertificate("127.0.0.1", ca.getPort(), "REF001", "AUTH-7731", "pass-w0rd!", 1, 0);
        assertTrue(issued.getErrorMsg(), issued.isSuccess());
        wrapper.saveCert(issued.getX509UserCert(), issued.getEncPrivateKey());
        wrapper = new CertificateWrapper(screen);
        assertEquals("Kim()0022", wrapper.getCertList2().get(0).user);
        assertTrue(wrapper.checkPassword(0, "pass-w0rd!", 0));
        assertFalse(wrapper.checkPassword(0, "pass-w0rd?", 0));

        String pkcs12 = wrapper.exportCert(0, "pass-w0rd!", 0);
        assertTrue(wrapper.deleteCert(0));
        wrapper = new CertificateWrapper(screen);
        assertEquals(0, wrapper.getCertList2().size());
        assertTrue(wrapper.importCert(pkcs12, "pass-w0rd!", 0));
        wrapper = new CertificateWrapper(screen);
        assertEquals("Kim()0022", wrapper.getCertList2().get(0).user);
        assertTrue(wrapper.checkPassword(0, "pass-w0rd!", 0));

        // renewed in the CA flow of UpdateCertificateTask, with the password in plain: signed with the confirmed
        // certificate, under the same subject
        CMPResult renewed = new INIPluginCertHandler().UpdateCertificate("127.0.0.1", ca.getPort(), null, null,
                wrapper.getCertPath(0), wrapper.getPrivateKeyPath(0), "pass-w0rd!".toCharArray(), 1);
        assertTrue(renewed.getErrorMsg(), renewed.isSuccess());
        assertEquals(issued.getX509UserCert().getSubjectX500Principal(), renewed.getX509UserCert().getSubjectX500Principal());
    }
}
