package com.quavonex.cbzbank.nativefindid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lordara.xsafe.cert.CertificateManagerTest;
import com.quavonex.cbzbank.AppHost;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.natvicecrtificate.CertListActivity;
import com.quavonex.cbzbank.view.EditTextLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;

@RunWith(RobolectricTestRunner.class)
public class FindIdSearchActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    @Test
    public void certificateTabChecksTheBusinessNumberThenAnswersTheIdOfTheSigner() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509Certificate cert = CertificateManagerTest.certificate(pair);
        String signed = new String(CertificateManagerTest.storeAndSign(host.app, cert, pair));
        host.server.users.put("bizuser", new String[] {"R100", "bizuser", "C100", "1234567891"});
        FindIdSearchActivity screen = Robolectric.buildActivity(FindIdSearchActivity.class).setup().get();
        screen.findViewById(R.id.text_tab_cert).performClick();
        EditTextLayout bizNo = screen.findViewById(R.id.edit_cert_biz_no);

        bizNo.getEditInput().setText("1234567890"); // check digit should be 1
        screen.findViewById(R.id.text_cert_confirm).performClick();
        Dialog dialog = AppHost.dialog();
        assertNotNull(dialog);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.alert_msg_req_biz_no_2)));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        dialog.dismiss();

        bizNo.getEditInput().setText("1234567891");
        screen.findViewById(R.id.text_cert_confirm).performClick();
        Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CertListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(8, list.getIntExtra("purpose_of_intent", -1));
        // what the certificate sign screen answers
        Intent signature = new Intent().putExtra("ResultData", new JSONObject().put("pkcs7signeddata", signed).toString());

        shadowOf(screen).receiveResult(list, Activity.RESULT_OK, signature);
        assertTrue(AppHost.dialogText().contains("No ID is registered for this certificate and business number."));

        host.server.certUsers.put(cert.getSubjectX500Principal().getName(), "bizuser");
        shadowOf(screen).receiveResult(list, Activity.RESULT_OK, signature);
        assertTrue(AppHost.dialogText().contains("bizuser"));
    }

    @Test
    public void otpTabAnswersTheIdOfARegisteredBusinessNumber() throws Exception {
        host.server.users.put("bizuser", new String[] {"R100", "bizuser", "C100", "1234567891"});
        FindIdSearchActivity screen = Robolectric.buildActivity(FindIdSearchActivity.class).setup().get();
        // the keypad stops at its licence check and counts no input: its result is handed over and the request sent
        // as the confirm button sends it
        Method send = FindIdSearchActivity.class.getDeclaredMethod("actFindIdOtp");
        send.setAccessible(true);
        EditTextLayout bizNo = screen.findViewById(R.id.edit_otp_biz_no);

        bizNo.getEditInput().setText("2208162517");
        screen.done(AppHost.keypadResult());
        send.invoke(screen);
        assertTrue(AppHost.dialogText().contains("No ID is registered for this business number and OTP."));

        bizNo.getEditInput().setText("1234567891");
        screen.done(AppHost.keypadResult());
        send.invoke(screen);
        assertTrue(AppHost.dialogText().contains("bizuser"));
    }
}
