package com.quavonex.cbzbank.nativenfi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavonex.cbzbank.AppHost;
import com.quavonex.cbzbank.comm.CBZActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.DataBundle;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    @Test
    public void idCardCaptureClosesAtTheReaderLicenceCheck() throws Exception {
        CBZActivity web = Robolectric.buildActivity(CBZActivity.class).setup().get();
        DataBundle contents = new DataBundle();
        contents.tertiary = "C0001";
        contents.octonary = "01";
        contents.extra = "A01";
        web.goNativeNoneFaceToFace("cb1", 3, contents);
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(CameraPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // an activity that finishes in onCreate is not started or resumed, only destroyed
        ActivityController<CameraPreviewActivity> camera = Robolectric.buildActivity(CameraPreviewActivity.class, intent).create();
        assertTrue(camera.get().isFinishing());
        assertEquals(1, shadowOf(camera.get()).getResultCode());
        camera.destroy();
    }
}
