package com.bradevan.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.bradevan.mobile.android.info.DeviceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.FdsCollector;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class I3GServiceProcTest {
    @Test
    public void sendsTheDeviceRecordAndReportsTheCollectorsAnswer() throws Exception {
        FdsCollector collector = new FdsCollector();
        try {
            Application app = RuntimeEnvironment.getApplication();
            I3GServiceProc proc = new I3GServiceProc();
            AtomicReference<DeviceResult> result = new AtomicReference<>();
            proc.delegate = result::set;
            proc.i3GGetEXData(app, "127.0.0.1", collector.port(), 3000, "", 1000, "1.0.0", "0", "1", "");
            for (int i = 0; i < 300 && result.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("127.0.0.1", result.get().getNatip());
            assertFalse(result.get().getResultStr().isEmpty());
            assertEquals(1, collector.records.size());
            Map<Integer, String> record = collector.records.get(0);
            assertEquals(Build.MODEL, record.get(81));
            assertEquals(app.getPackageName(), record.get(110));
            assertEquals("1.0.0", record.get(113));
        } finally {
            collector.stop();
        }
    }
}
