package stubs;

import com.quariro.izmobilereader.IZMobileleader;
import com.quariro.ocr.InziFormOcrJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the form-OCR engine's native library (a Robolectric shadow of InziFormOcrJNI): the auto-crop members
 * the recognition tasks call, in Java. The page is found as the ID-reader stand-in finds a card (the largest bright
 * region, corners top-left, top-right, bottom-right, bottom-left); the crop maps the four corners onto a rectangle
 * (the longer of each pair of opposite sides) by a perspective transform; whitening turns ink black, all else white.
 * Result images are kept under handles until freed. Errors are negative.
 */
@Implements(InziFormOcrJNI.class)
public class ShadowFormOcr {
    public static final int ERR_ARGUMENT = -1;
    public static final int ERR_NO_PAGE = -2;
    private static final AtomicLong handles = new AtomicLong();

    private byte[] image;
    private int width;
    private int height;
    private final Map<Long, int[]> sizes = new HashMap<>();
    private final Map<Long, byte[]> results = new HashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int init() {
        release();
        return 0;
    }

    @Implementation
    protected void release() {
        image = null;
        sizes.clear();
        results.clear();
    }

    /** Option 24 is the object the auto-crop looks for; "0", a document page, is the only one known. */
    @Implementation
    protected int setAutoCropOption(int option, String value) {
        return option == InziFormOcrJNI.IZ_FORM_CONF_AUTOCROP_OBJECT_TYPE && !"0".equals(value) ? ERR_ARGUMENT : 0;
    }

    /** Packed 24-bit RGB; a stride of 0 means rows of width * 3 bytes. */
    @Implementation
    protected int setImage(byte[] data, int width, int height, int bpp, int stride) {
        int rowBytes = stride == 0 ? width * 3 : stride;
        if (data == null || bpp != 24 || width < 1 || height < 1 || rowBytes < width * 3
                || data.length < rowBytes * height) {
            return ERR_ARGUMENT;
        }
        image = new byte[width * height * 3];
        for (int y = 0; y < height; y++) {
            System.arraycopy(data, y * rowBytes, image, y * width * 3, width * 3);
        }
        this.width = width;
        this.height = height;
        return 0;
    }

    @Implementation
    protected int findCorners(int[] corners) {
        if (image == null || corners == null || corners.length < 8) {
            return ERR_ARGUMENT;
        }
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < luminance.length; i++) {
            luminance[i] = (byte) grey(image, i * 3);
        }
        return new IZMobileleader().findCorners(luminance, width, height, corners) == 0 ? 0 : ERR_NO_PAGE;
    }

    /** Cuts the quadrangle of corners[8] out to a rectangle, black on white when whiten is 1; out[0] is its handle. */
    @Implementation
    protected int getAutoCropResultImage(int whiten, int[] corners, long[] out) {
        if (image == null || corners == null || corners.length < 8 || out == null || out.length < 1) {
            return ERR_ARGUMENT;
        }
        double[] x = {corners[0], corners[2], corners[4], corners[6]};
        double[] y = {corners[1], corners[3], corners[5], corners[7]};
        int w = (int) Math.round(Math.max(Math.hypot(x[1] - x[0], y[1] - y[0]), Math.hypot(x[2] - x[3], y[2] - y[3])));
        int h = (int) Math.round(Math.max(Math.hypot(x[3] - x[0], y[3] - y[0]), Math.hypot(x[2] - x[1], y[2] - y[1])));
        if (w < 1 || h < 1) {
            return ERR_ARGUMENT;
        }
        // the unit square onto the quadrangle (0,0) -> corner 0, (1,0) -> 1, (1,1) -> 2, (0,1) -> 3
        double sx = x[0] - x[1] + x[2] - x[3];
        double sy = y[0] - y[1] + y[2] - y[3];
        double det = (x[1] - x[2]) * (y[3] - y[2]) - (x[3] - x[2]) * (y[1] - y[2]);
        double g = det == 0 ? 0 : (sx * (y[3] - y[2]) - (x[3] - x[2]) * sy) / det;
        double k = det == 0 ? 0 : ((x[1] - x[2]) * sy - sx * (y[1] - y[2])) / det;
        byte[] crop = new byte[w * h * 3];
        long greySum = 0;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                double u = (col + 0.5) / w;
                double v = (row + 0.5) / h;
                double z = g * u + k * v + 1;
                int px = clamp((((x[1] - x[0] + g * x[1]) * u + (x[3] - x[0] + k * x[3]) * v + x[0]) / z), width);
                int py = clamp((((y[1] - y[0] + g * y[1]) * u + (y[3] - y[0] + k * y[3]) * v + y[0]) / z), height);
                System.arraycopy(image, (py * width + px) * 3, crop, (row * w + col) * 3, 3);
                greySum += grey(crop, (row * w + col) * 3);
            }
        }
        if (whiten == 1) {
            // ink is well darker than the page's mean tone; all else is paper
            long threshold = greySum * 3 / 4 / ((long) w * h);
            for (int i = 0; i < crop.length; i += 3) {
                byte tone = (byte) (grey(crop, i) < threshold ? 0 : 255);
                crop[i] = tone;
                crop[i + 1] = tone;
                crop[i + 2] = tone;
            }
        }
        long handle = handles.incrementAndGet();
        sizes.put(handle, new int[]{w, h});
        results.put(handle, crop);
        out[0] = handle;
        return 0;
    }

    /** info[3]: width, height, bits per pixel. */
    @Implementation
    protected int getImageInfo(long handle, int[] info) {
        int[] size = sizes.get(handle);
        if (size == null || info == null || info.length < 3) {
            return ERR_ARGUMENT;
        }
        info[0] = size[0];
        info[1] = size[1];
        info[2] = 24;
        return 0;
    }

    /** The packed RGB pixels; info[4]: width, height, bits per pixel, row pitch. */
    @Implementation
    protected byte[] getImageRawData(long handle, int[] info) {
        if (getImageInfo(handle, info) != 0 || info.length < 4) {
            return null;
        }
        info[3] = info[0] * 3;
        return results.get(handle).clone();
    }

    @Implementation
    protected int freeResultImage(long handle) {
        sizes.remove(handle);
        return results.remove(handle) == null ? ERR_ARGUMENT : 0;
    }

    private static int grey(byte[] rgb, int i) {
        return ((rgb[i] & 0xff) * 299 + (rgb[i + 1] & 0xff) * 587 + (rgb[i + 2] & 0xff) * 114) / 1000;
    }

    private static int clamp(double value, int size) {
        return (int) Math.max(0, Math.min(size - 1, Math.floor(value)));
    }
}
