package com.quavonex.cbzbank.nativefindid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.quavonex.cbzbank.AppHost;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.natvicecrtificate.CertListActivity;
import com.quavonex.cbzbank.view.EditTextLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindIdSearchActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    @Test
    public void certificateTabChecksTheBusinessNumberBeforeOpeningTheCertificateList() throws Exception {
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
    }
}
