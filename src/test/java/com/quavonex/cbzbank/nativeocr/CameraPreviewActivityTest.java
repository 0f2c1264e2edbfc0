package com.quavonex.cbzbank.nativeocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quavonex.cbzbank.AppHost;
import com.quavonex.cbzbank.comm.CBZActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    @Test
    public void documentCaptureClosesAtTheEngineLicenceCheck() throws Exception {
        CBZActivity web = Robolectric.buildActivity(CBZActivity.class).setup().get();
        web.goOcr(0);
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(CameraPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // an activity that finishes in onCreate is not started or resumed, only destroyed
        ActivityController<CameraPreviewActivity> camera = Robolectric.buildActivity(CameraPreviewActivity.class, intent).create();
        assertTrue(camera.get().isFinishing());
        assertEquals(1, shadowOf(camera.get()).getResultCode());
        camera.destroy();
        // the resume the screen posted before the check runs, and leaves the camera closed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
