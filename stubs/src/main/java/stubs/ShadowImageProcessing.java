package stubs;

import com.raltetix.media.image.ImageProcessing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native image library of the remote-support camera (a Robolectric shadow): the two conversions
 * the camera path uses, in Java. NV21 to ABGR writes R, G, B, A bytes per pixel; ABGR to ARGB reorders them to
 * B, G, R, A, which a little-endian int reads as 0xAARRGGBB.
 */
@Implements(ImageProcessing.class)
public class ShadowImageProcessing {
    @Implementation
    protected static void load() {
    }

    @Implementation
    protected static void convertNV21ToABGR(byte[] nv21, ByteBuffer dst, int width, int height) {
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                int uv = frame + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int c = 1192 * Math.max(0, luma);
                int i = (y * width + x) * 4;
                dst.put(i, clamp((c + 1634 * v) >> 10));
                dst.put(i + 1, clamp((c - 833 * v - 400 * u) >> 10));
                dst.put(i + 2, clamp((c + 2066 * u) >> 10));
                dst.put(i + 3, (byte) 0xff);
            }
        }
    }

    @Implementation
    protected static void convertABGRToARGB(ByteBuffer src, ByteBuffer dst, int width, int height) {
        for (int i = 0; i < width * height * 4; i += 4) {
            byte r = src.get(i);
            byte g = src.get(i + 1);
            byte b = src.get(i + 2);
            byte a = src.get(i + 3);
            dst.put(i, b);
            dst.put(i + 1, g);
            dst.put(i + 2, r);
            dst.put(i + 3, a);
        }
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
