package com.quavonex.cbzbank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarix.v3mobileplus.interfaces.IV3MobilePlusCommand;
import com.telsarix.v3mobileplus.interfaces.IV3MobileRemoteCallBack;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.BankServer;
import unnamed.AppConfig2;
import unnamed.CommonDialog;

/**
 * The device around the app for the start command and the tests (a JUnit rule): the bank server stand-in with the
 * app's settings pointed at it, the anti-virus companion installed, the permissions granted; and
 * ways to wait for screens, read them and press what they show.
 */
public class AppHost extends ExternalResource {
    private final String menuList;
    public BankServer server;
    public Application app;

    /**
     * @param menuList the config's menu list as the start leaves it in AppConfig2.deviceUuid: null for runs that go
     *        through the start, "[]" for screens opened directly (they close when the start has not answered)
     */
    public AppHost(String menuList) {
        this.menuList = menuList;
    }

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BankServer(0);
        AppConfig2.sbizBaseUrl = server.url();
        AppConfig2.authPageUrl = server.url() + "/appsuit";
        AppConfig2.pushUrl = server.url() + "/push";
        AppConfig2.deviceUuid = menuList;
        AppConfig2.certificateList = null;
        AppConfig2.sessionStartTime = 0;
        server.addMenu("CSBMAN000000", "", 1, "Accounts", false);
        server.addMenu("CSBACC010000", "CSBMAN000000", 2, "Balance", true);
        server.addMenu("CSBTRN000000", "", 1, "Transfer", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.telsarix.v3mobileplus";
        shadowOf(app.getPackageManager()).installPackage(companion);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(companion.packageName, "com.telsarix.v3mobileplus.interfaces.AppInterfaceService"),
                new IV3MobilePlusCommand.Stub() {
                    @Override public void setConfig(Bundle config) { }
                    @Override public void registerCallback(IV3MobileRemoteCallBack callback) { }
                    @Override public void unregisterCallback(IV3MobileRemoteCallBack callback) { }
                    @Override public String doTask(String authKey, int command, String packageName, String licenseKey) {
                        return "0";
                    }
                });
    }

    @Override
    protected void after() {
        // the app's own V3Close: the companion binding lives in a singleton that outlasts the test
        com.telsarix.v3mobileplus.interfaces.V3MobilePlusCtl.getInstance(app).RmCtlV3MobilePlus(2, "");
        server.stop();
    }

    /**
     * Runs the main looper, its clock going along with real time, until the condition holds (the app's threads and
     * servers answer on their own time).
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next screen the activity started, created and shown as the system would. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The message dialog on top (one with buttons, not the progress spinner), if one shows. */
    public static Dialog dialog() {
        Dialog dialog = CommonDialog.getInstance();
        if (dialog == null || !dialog.isShowing()) {
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ll_dialog_btn_container) != null ? dialog : null;
    }

    /** Waits for the message dialog, closes it and answers its texts. */
    public static String dialogText() throws InterruptedException {
        org.junit.Assert.assertTrue("a dialog", waitFor(() -> dialog() != null));
        Dialog dialog = dialog();
        String text = texts(dialog.getWindow().getDecorView()).toString();
        dialog.dismiss();
        return text;
    }

    /**
     * What the secure keypad's done() hands its listener: the cipher text of what was entered, its length and the
     * keypad's key. The keypad itself stops at its licence check, so screens are handed this directly.
     */
    public static Intent keypadResult() {
        return new Intent().putExtra("mTK_cipherData", "9f1c0b7e5a3d2c4b8e6f1a0d3c5b7e9f")
                .putExtra("mTK_dataLength", 10).putExtra("mTK_secureKey", new byte[16]);
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
