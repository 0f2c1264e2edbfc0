package com.quavonex.cbzbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavonex.cbzbank.view.CBZNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig2;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final AppHost host = new AppHost(null);

    /** Starts the app and answers the push consent and the permission guide as a new user does. */
    private SplashActivity startAndConsent() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = AppHost.dialog();
        assertNotNull("push consent", consent);
        consent.findViewById(R.id.btn_dialog_ok).performClick();
        AppHost.waitFor(() -> splash.layout_permission.getVisibility() == android.view.View.VISIBLE);
        splash.findViewById(R.id.button_permission_confirm).performClick();
        return splash;
    }

    @Test
    public void startPassesTheChecksAndOpensTheMainScreenWithTheServersMenu() throws Exception {
        SplashActivity splash = startAndConsent();
        assertTrue(AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity main = AppHost.next(splash);
        assertEquals(WebViewMainActivity.class, main.getClass());
        CBZNavigationView menu = main.findViewById(R.id.nav_view);
        assertEquals(2, menu.radiogroup_menu_lvl1.getChildCount());
        assertEquals("Accounts", ((RadioButton) menu.radiogroup_menu_lvl1.findViewById(R.id.radio_menu_name)).getText().toString());
        TextView balance = menu.layout_menu_lvl234.findViewById(R.id.text_menu_name);
        assertEquals("Balance", balance.getText().toString());
        balance.performClick();
        assertEquals(AppConfig2.sbizBaseUrl + AppConfig2.MENU_PATH_PREFIX + "CSBACC010000",
                shadowOf(((WebViewMainActivity) main).webView).getLastLoadedUrl());
    }

    @Test
    public void aRefusedIntegrityHandshakeEndsInTheDialogAndTheExit() throws Exception {
        host.server.appKeys.clear();
        SplashActivity splash = startAndConsent();
        assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null));
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            AppHost.dialog().findViewById(R.id.btn_dialog_ok).performClick();
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void anOlderVersionThanTheServersMinimumStopsAtTheForcedUpdate() throws Exception {
        host.server.minimumVersion = host.server.latestVersion = "2.0";
        SplashActivity splash = startAndConsent();
        assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("version 2.0"));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void aRefusedConfigEndsInTheErrorDialog() throws Exception {
        host.server.configError = "Service check";
        SplashActivity splash = startAndConsent();
        assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("98\nService check"));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
