package com.quariro.form.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.quariro.form.camera.module.CameraConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** Helpers of the OCR library: logging, bitmaps to bytes, files, and mapping the guide box onto the picture. */
public class CommonUtils {
    private static final String TAG = "QuariroForm";

    /** Logs at the level named by its letter (d, i, w, e). */
    public static void log(String level, String msg) {
        switch (level) {
            case "e":
                Log.e(TAG, msg);
                break;
            case "w":
                Log.w(TAG, msg);
                break;
            case "i":
                Log.i(TAG, msg);
                break;
            default:
                if (CameraConstants.DEBUGABLE) {
                    Log.d(TAG, msg);
                }
        }
    }

    /** A copy of the bitmap with the rectangle filled in the color. */
    public static Bitmap addMasking(Bitmap bitmap, Rect rect, int color) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(out).drawRect(rect, paint);
        return out;
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The JPEG bytes of the bitmap, written through a file in the cache folder. */
    public static byte[] bitmaptoByteArrayofFileOutputStream(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "ocr_result.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            log("e", "bitmap write failed: " + e.getMessage());
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    public static void clearByteImg(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    /**
     * The guide box drawn on the preview overlay, in the picture's pixels: scaled by picture/view, with the axes
     * swapped when the picture lies the other way round than the view.
     */
    public static Rect convertDisplayROIToPictureROI(Point view, Point previewResolution, Point picture, Rect guide) {
        boolean swap = (view.x > view.y) != (picture.x > picture.y);
        float sx = (float) (swap ? picture.y : picture.x) / view.x;
        float sy = (float) (swap ? picture.x : picture.y) / view.y;
        Rect r = new Rect((int) (guide.left * sx), (int) (guide.top * sy), (int) (guide.right * sx), (int) (guide.bottom * sy));
        return swap ? new Rect(r.top, picture.y - r.right, r.bottom, picture.y - r.left) : r;
    }

    /** Copies an asset into dir/name; a missing asset is skipped. */
    public static void copyFileFromAssets(AssetManager assets, String asset, String dir, String name) {
        new File(dir).mkdirs();
        try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(readAll(in));
        } catch (IOException e) {
            log("w", "asset not copied: " + asset);
        }
    }

    public static Point[] copyPointArray(Point[] points) {
        Point[] copy = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = new Point(points[i]);
        }
        return copy;
    }

    public static Bitmap createDummyBitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    public static byte[] merge(byte[] first, byte[] second) {
        byte[] out = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    public static void saveFile(Context context, byte[] data, String folder, String name) {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        } catch (IOException e) {
            log("e", "save failed: " + e.getMessage());
        }
    }

    /** Shows the app string of that resource name. */
    public static void showToastMessage(Context context, String stringResName) {
        int id = context.getResources().getIdentifier(stringResName, "string", context.getPackageName());
        if (id != 0) {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
