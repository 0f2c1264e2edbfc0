package com.raltetix.rc.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltetix.rc.rcve.core.stream.encode.JSDP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H264SWEncoderTest {
    private static boolean hasNal(byte[] stream, int type) {
        for (int i = 0; i + 3 < stream.length; i++) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1 && (stream[i + 3] & 0x1f) == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cameraFramesBecomeAStreamHeaderAndAKeyFrame() throws Exception {
        List<byte[]> headers = new CopyOnWriteArrayList<>();
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        CountDownLatch framed = new CountDownLatch(1);
        int[] picture = new int[64 * 48];
        java.util.Arrays.fill(picture, 0xff3366cc);
        H264SWEncoder encoder = new H264SWEncoder();
        encoder.start(RuntimeEnvironment.getApplication(),
                new H264SWEncoderConfig.Builder().setDisplaySize(64, 48).setGop(10).setBitrate(100000).setMaxFps(10).build(),
                headers::add, () -> picture, data -> {
                    frames.add(data);
                    framed.countDown();
                });
        assertTrue(framed.await(10, TimeUnit.SECONDS));
        encoder.finish();

        JSDP sdp = new JSDP(headers.get(0));
        assertEquals(7, sdp.getSPSData()[0] & 0x1f);
        assertEquals(8, sdp.getPPSData()[0] & 0x1f);
        assertTrue(hasNal(frames.get(0), 5));
    }
}
