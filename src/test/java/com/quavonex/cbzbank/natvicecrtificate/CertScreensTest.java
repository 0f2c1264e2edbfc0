package com.quavonex.cbzbank.natvicecrtificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.CertificateManagerTest;
import com.quavonex.cbzbank.AppHost;
import com.quavonex.cbzbank.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class CertScreensTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    @Test
    public void certificateInfoPickReturnsTheStoredCertificate() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        new CertificateManager(host.app).saveCertificate(
                x509CertificateInfo.loadCertificate(CertificateManagerTest.certificate(pair).getEncoded()),
                CertificateManagerTest.seedKeyFile(pair, "a1b2c3d4!"));
        Intent intent = new Intent(host.app, CertListActivity.class).putExtra("callbackid", "cb7").putExtra("purpose_of_intent", 6);
        CertListActivity list = Robolectric.buildActivity(CertListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.list_cert);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("1", result.getStringExtra("code"));
        assertEquals("cb7", result.getStringExtra("callbackid"));
        assertEquals("1234", new JSONObject(result.getStringExtra("ResultData")).getString("serialnumber"));
    }

    @Test
    public void certificateImportStopsAtItsPasswordKeypad() throws Exception {
        Intent intent = new Intent(host.app, CertImportActivity.class).putExtra("callbackid", "cb9")
                .putExtra("importcode", "00001234").putExtra("pkcs12data", "MIIB").putExtra("purpose_of_intent", 4);
        CertImportActivity screen = Robolectric.buildActivity(CertImportActivity.class, intent).setup().get();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull("licence refusal", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.security_keypad_keypadContainer)).getChildCount());
        screen.onBackPressed();
        assertEquals(130, shadowOf(screen).getResultCode());
        assertEquals("-2", shadowOf(screen).getResultIntent().getStringExtra("code"));
    }
}
