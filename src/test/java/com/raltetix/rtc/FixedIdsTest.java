package com.raltetix.rtc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FixedIdsTest {
    @Test
    public void pinnedIdsResolveToTheirNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("layout/rsup_autoconn", res.getResourceTypeName(R.layout.rsup_autoconn) + "/" + res.getResourceEntryName(R.layout.rsup_autoconn));
        assertEquals("access_code_view", res.getResourceEntryName(R.id.access_code_view));
        assertEquals("rsup_about_version", res.getResourceEntryName(R.string.rsup_about_version));
        assertEquals("camera_view", res.getResourceEntryName(R.attr.camera_view));
        assertEquals("cardBackgroundColor", res.getResourceEntryName(androidx.cardview.R.attr.cardBackgroundColor));
    }
}
