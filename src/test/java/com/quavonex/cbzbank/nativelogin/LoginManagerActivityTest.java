package com.quavonex.cbzbank.nativelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;

import com.lordara.xsafe.cert.CertificateManagerTest;
import com.quavonex.cbzbank.AppHost;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.view.EditTextLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;

import unnamed.AppConfig2;
import unnamed.SecurePreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    /** A registered fingerprint device: sensor enrolled, uuid and id saved as the web registration saves them. */
    private ShadowFingerprintManager enrolledDevice() {
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(host.app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        SecurePreferences.putSecureString(host.app, "uuid", "device-1");
        SecurePreferences.putBoolean(host.app, "fingerprint_enabled", true);
        SecurePreferences.putEncryptedString(host.app, "fingerprint_hash_cust_rprsn_id", "R100");
        host.server.devices.put("device-1", new String[] {"R100", "user1", "C100"});
        return sensor;
    }

    private LoginManagerActivity start(String kind) {
        Intent intent = new Intent(host.app, LoginManagerActivity.class).putExtra("loginselected", kind);
        return Robolectric.buildActivity(LoginManagerActivity.class, intent).setup().get();
    }

    @Test
    public void fingerprintLoginSavesTheLoginAndReturnsToTheMainMenu() throws Exception {
        ShadowFingerprintManager sensor = enrolledDevice();
        LoginManagerActivity login = start(LoginManagerActivity.FRAGMENT_FINGER_PRINT);
        sensor.authenticationSucceeds();
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                shadowOf(login).getResultIntent().getStringExtra("go_menu_url"));
        assertEquals("C100", SecurePreferences.getLoggedString(host.app, "custid", ""));
        assertEquals("03", SecurePreferences.getLoggedString(host.app, "KEY_LOGIN_TYPE", ""));
    }

    @Test
    public void fingerprintLoginOfAnUnknownDeviceIsRefused() throws Exception {
        ShadowFingerprintManager sensor = enrolledDevice();
        host.server.devices.clear();
        LoginManagerActivity login = start(LoginManagerActivity.FRAGMENT_FINGER_PRINT);
        sensor.authenticationSucceeds();
        assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).toString().contains("login refused"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void simpleLoginOpensTheIdPasswordForm() throws Exception {
        LoginManagerActivity login = start(LoginManagerActivity.FRAGMENT_SIMPLE);
        assertTrue(AppHost.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.fragment_contain) instanceof FragmentLoginIdPwd));
    }

    @Test
    public void idPasswordLoginOfARegisteredIdIsAcceptedAndAnUnknownIdRefused() throws Exception {
        host.server.users.put("bizuser", new String[] {"R100", "bizuser", "C100", "1234567891"});
        LoginManagerActivity login = start(LoginManagerActivity.FRAGMENT_IDPWD);
        assertTrue(AppHost.waitFor(() -> login.findViewById(R.id.edit_id) != null));
        assertEquals(java.util.Base64.getEncoder().encodeToString(host.server.keypadKey.getPublic().getEncoded()), unnamed.DeviceUtil.lastValue);
        FragmentLoginIdPwd form = (FragmentLoginIdPwd) login.getSupportFragmentManager().findFragmentById(R.id.fragment_contain);
        EditText id = ((EditTextLayout) login.findViewById(R.id.edit_id)).getEditInput();

        id.setText("nobody");
        form.done(AppHost.keypadResult());
        assertTrue(AppHost.dialogText().contains("login refused"));

        AppConfig2.sessionStartTime = 0;
        id.setText("bizuser");
        form.done(AppHost.keypadResult());
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("C100", SecurePreferences.getLoggedString(host.app, "custid", ""));
        assertEquals("00", SecurePreferences.getLoggedString(host.app, "KEY_LOGIN_TYPE", ""));
    }

    @Test
    public void certificateLoginIsAcceptedForARegisteredCertificateAndRefusedOtherwise() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509Certificate cert = CertificateManagerTest.certificate(pair);
        byte[] signed = CertificateManagerTest.storeAndSign(host.app, cert, pair);
        host.server.users.put("bizuser", new String[] {"R100", "bizuser", "C100", "1234567891"});
        LoginManagerActivity login = start(LoginManagerActivity.FRAGMENT_CERT);
        assertTrue(AppHost.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.fragment_contain) != null));
        FragmentLoginCert form = (FragmentLoginCert) login.getSupportFragmentManager().findFragmentById(R.id.fragment_contain);
        // the keypad's password cannot be read back (its data IV is blanked), so the fragment's login step is handed
        // the signature its signing step makes with the right password
        Method actLogin = FragmentLoginCert.class.getDeclaredMethod("actLogin", byte[].class, String.class);
        actLogin.setAccessible(true);

        actLogin.invoke(form, signed, "1234");
        assertTrue(AppHost.dialogText().contains("login refused"));

        AppConfig2.sessionStartTime = 0;
        host.server.certUsers.put(cert.getSubjectX500Principal().getName(), "bizuser");
        actLogin.invoke(form, signed, "1234");
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("C100", SecurePreferences.getLoggedString(host.app, "custid", ""));
        assertEquals("02", SecurePreferences.getLoggedString(host.app, "KEY_LOGIN_TYPE", ""));
    }
}
