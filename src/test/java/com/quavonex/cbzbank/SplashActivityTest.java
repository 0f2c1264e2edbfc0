package com.quavonex.cbzbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startPassesConsentGuideAndChecksAndOpensTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = AppHost.dialog();
        assertNotNull("push consent", consent);
        consent.findViewById(R.id.btn_dialog_ok).performClick();
        AppHost.waitFor(() -> splash.layout_permission.getVisibility() == android.view.View.VISIBLE);
        splash.findViewById(R.id.button_permission_confirm).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity main = AppHost.next(splash);
        assertEquals(WebViewMainActivity.class, main.getClass());
    }
}
