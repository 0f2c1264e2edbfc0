package com.quariro.form.recogdemolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;

import com.quariro.form.data.MProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraPreviewInterfaceTest {
    @Test
    public void theCaptureScreenClosesWithoutAnEngineLicence() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new CameraPreviewInterface(screen, new CameraPreviewInterface.MoveToRecognizeActivityListener() {
            @Override public void callback(Rect rect, int checkLicense) { }
            @Override public void onCameraStarted() { }
        });
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    /** The shutter beep set in the profile stays on after the screen pauses, so resuming makes it again. */
    @Test
    public void beepStaysOnAcrossAPause() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CameraPreviewInterface capture = new CameraPreviewInterface(screen, new CameraPreviewInterface.MoveToRecognizeActivityListener() {
            @Override public void callback(Rect rect, int checkLicense) { }
            @Override public void onCameraStarted() { }
        });
        MProfile.getInstance().SET_USE_BEEP_SOUND = true;
        try {
            capture.onPause();
            assertTrue(MProfile.getInstance().SET_USE_BEEP_SOUND);
        } finally {
            MProfile.getInstance().SET_USE_BEEP_SOUND = false;
        }
    }
}
