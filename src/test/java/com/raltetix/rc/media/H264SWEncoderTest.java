package com.raltetix.rc.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltetix.rc.rcve.core.stream.Bitrate;
import com.raltetix.rc.rcve.core.stream.encode.JSDP;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.Yuv420jToRgb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Random;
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

    /** A grey picture of 64x48 with noise, another on each call. */
    private static int[] noise(Random random) {
        return random.ints(64 * 48, 0, 64).map(grey -> grey * 0x010101).toArray();
    }

    /** Runs the encoder as VEEncoder starts it, until it has given count frames, and returns those. */
    private static List<byte[]> encode(int bitrate, H264SWEncoder.ColorInputStream source, int count,
                                       List<byte[]> headers) throws InterruptedException {
        return encode(new H264SWEncoderConfig.Builder().setDisplaySize(64, 48).setGop(10).setBitrate(bitrate)
                .setMaxFps(10).build(), source, count, headers);
    }

    private static List<byte[]> encode(H264SWEncoderConfig config, H264SWEncoder.ColorInputStream source, int count,
                                       List<byte[]> headers) throws InterruptedException {
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        CountDownLatch framed = new CountDownLatch(count);
        H264SWEncoder encoder = new H264SWEncoder();
        encoder.start(RuntimeEnvironment.getApplication(), config, headers::add, source, data -> {
                    frames.add(data);
                    framed.countDown();
                });
        assertTrue(framed.await(10, TimeUnit.SECONDS));
        encoder.finish();
        return frames.subList(0, count);
    }

    @Test
    public void cameraFramesBecomeAStreamHeaderAndAKeyFrame() throws Exception {
        List<byte[]> headers = new CopyOnWriteArrayList<>();
        int[] picture = new int[64 * 48];
        java.util.Arrays.fill(picture, 0xff3366cc);
        List<byte[]> frames = encode(100000, () -> picture, 1, headers);

        JSDP sdp = new JSDP(headers.get(0));
        assertEquals(7, sdp.getSPSData()[0] & 0x1f);
        assertEquals(8, sdp.getPPSData()[0] & 0x1f);
        assertTrue(hasNal(frames.get(0), 5));
    }

    @Test
    public void aLowerBitRateGivesSmallerFrames() throws Exception {
        Random low = new Random(1);
        Random high = new Random(1);
        int lowBytes = 0;
        for (byte[] frame : encode(Bitrate.LOW.val, () -> noise(low), 5, new CopyOnWriteArrayList<>())) {
            lowBytes += frame.length;
        }
        int highBytes = 0;
        for (byte[] frame : encode(Bitrate.HIGH.val, () -> noise(high), 5, new CopyOnWriteArrayList<>())) {
            highBytes += frame.length;
        }
        assertTrue(lowBytes + " < " + highBytes, lowBytes < highBytes);
    }

    @Test
    public void aTwoColourPictureKeepsItsColoursAtTheDefaultBitRate() throws Exception {
        int[] picture = new int[480 * 640];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = i % 480 < 240 ? 0xff30b050 : 0xffd02890;
        }
        List<byte[]> headers = new CopyOnWriteArrayList<>();
        List<byte[]> frames = encode(new H264SWEncoderConfig.Builder().setDisplaySize(480, 640).build(),
                () -> picture, 5, headers);

        H264Decoder decoder = new H264Decoder();
        Picture decoded = null;
        for (byte[] frame : frames) {
            decoded = decoder.decodeFrame(ByteBuffer.wrap(frame), Picture.create(480, 640, ColorSpace.YUV420J).getData());
        }
        Picture rgb = Picture.create(480, 640, ColorSpace.RGB);
        new Yuv420jToRgb().transform(decoded, rgb);
        byte[] plane = rgb.getPlaneData(0);
        int middle = 320 * 480;
        for (int x : new int[]{120, 360}) {
            int expected = picture[middle + x];
            for (int channel = 0; channel < 3; channel++) {
                int want = (expected >> (16 - 8 * channel)) & 0xff;
                int got = plane[(middle + x) * 3 + channel] + 128;
                assertTrue(x + "," + channel + ": " + got + " for " + want, Math.abs(got - want) <= 15);
            }
        }
    }
}
