package com.telsarix.v3mobileplus.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V3MobilePlusCtlTest {
    private final List<String> events = new ArrayList<>();

    private final V3MobilePlusResultListener listener = new V3MobilePlusResultListener() {
        @Override public void OnV3MobilePlusStarted() { events.add("started"); }
        @Override public void OnPatchState(boolean patchResult) { events.add("patch " + patchResult); }
        @Override public void OnInstallCompleted() { events.add("installed"); }
    };

    /** The anti-virus app's service as the device would bind it. */
    private final IV3MobilePlusCommand.Stub service = new IV3MobilePlusCommand.Stub() {
        @Override public void setConfig(Bundle config) { events.add("config"); }
        @Override public void registerCallback(IV3MobileRemoteCallBack callback) { }
        @Override public void unregisterCallback(IV3MobileRemoteCallBack callback) { }
        @Override public String doTask(String authKey, int command, String packageName, String licenseKey) {
            events.add("task " + command + " " + packageName + " " + licenseKey + " " + (authKey != null));
            return "0";
        }
    };

    private void installProduct(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.telsarix.v3mobileplus";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.telsarix.v3mobileplus", "com.telsarix.v3mobileplus.interfaces.AppInterfaceService"), service);
    }

    @Test
    public void startBindsTheServiceSendsTheCommandAndTellsListeners() throws Exception {
        java.lang.reflect.Field instance = V3MobilePlusCtl.class.getDeclaredField("instance"); // an app test may have started it
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        installProduct(app);
        V3MobilePlusCtl ctl = V3MobilePlusCtl.getInstance(app);
        ctl.registerResultListener(listener);
        assertEquals(V3MobilePlusCtl.ERR_SUCCESS, ctl.RmCtlV3MobilePlus(1, "licence"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("config", events.get(0));
        assertEquals("task 1 " + app.getPackageName() + " licence true", events.get(1));
        assertTrue(events.contains("started"));
        ctl.unRegisterResultListener(listener);
    }

    @Test
    public void refusesAMissingLicenceOrProductAndReportsThePatchState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        V3MobilePlusCtl ctl = V3MobilePlusCtl.getInstance(app);
        assertEquals(V3MobilePlusCtl.ERR_INVALIED_LICENSEKEY, ctl.RmCtlV3MobilePlus(1, null));
        assertEquals(V3MobilePlusCtl.ERR_NOT_INSTALLED, ctl.RmCtlV3MobilePlus(1, "licence"));

        ctl.registerResultListener(listener);
        ctl.checkV3MPatchVersion();
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[patch false]", events.toString());
        ctl.unRegisterResultListener(listener);
    }
}
