package com.quariro.form.camera.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.Toast;

import com.quariro.form.edit.ImgUtils;

import java.util.ArrayList;
import java.util.List;

/** Choosing camera sizes and orientations, and decoding the pictures. */
public class CameraUtilities {
    public static List<Point> convertCameraSizeToPoint(List<Camera.Size> sizes) {
        List<Point> points = new ArrayList<Point>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                points.add(new Point(size.width, size.height));
            }
        }
        return points;
    }

    public static Point getMaximumPictureSize(List<Point> sizes) {
        Point best = null;
        for (Point p : sizes) {
            if (best == null || p.x * p.y > best.x * best.y) {
                best = p;
            }
        }
        return best;
    }

    private static double ratio(int w, int h) {
        return (double) Math.max(w, h) / Math.max(1, Math.min(w, h));
    }

    /**
     * The size closest to desirePixels among those of the aspect ratio of width x height (within 10 %) whose pixel
     * count lies in [minPixels, maxPixels]; any size of that ratio, then the largest size, when none does.
     */
    public static Point determineBestPictureSize(List<Point> sizes, MLCameraModule module, int width, int height,
            int desirePixels, int minPixels, int maxPixels) {
        double target = ratio(width, height);
        Point best = null;
        Point sameRatio = null;
        for (Point p : sizes) {
            if (Math.abs(ratio(p.x, p.y) - target) > target * 0.1) {
                continue;
            }
            sameRatio = sameRatio == null || p.x * p.y > sameRatio.x * sameRatio.y ? p : sameRatio;
            int pixels = p.x * p.y;
            if (pixels < minPixels || pixels > maxPixels) {
                continue;
            }
            if (best == null || Math.abs(pixels - desirePixels) < Math.abs(best.x * best.y - desirePixels)) {
                best = p;
            }
        }
        return best != null ? best : sameRatio != null ? sameRatio : getMaximumPictureSize(sizes);
    }

    /** The largest size no wider than maxWidth with the ratio nearest to width x height. */
    public static Point determineBestPreviewSize(List<Point> sizes, int maxWidth, MLCameraModule module, int width,
            int height, boolean flag) {
        double target = ratio(width, height);
        Point best = null;
        for (Point p : sizes) {
            if (maxWidth > 0 && Math.max(p.x, p.y) > maxWidth) {
                continue;
            }
            if (best == null) {
                best = p;
                continue;
            }
            double d = Math.abs(ratio(p.x, p.y) - target);
            double bestD = Math.abs(ratio(best.x, best.y) - target);
            if (d < bestD - 0.01 || (Math.abs(d - bestD) <= 0.01 && p.x * p.y > best.x * best.y)) {
                best = p;
            }
        }
        return best != null ? best : getMaximumPictureSize(sizes);
    }

    public static Point determineBestThumbnailSize(List<Point> sizes, int maxWidth, MLCameraModule module, int width, int height) {
        Point best = determineBestPreviewSize(sizes, maxWidth, module, width, height, false);
        return best != null ? best : new Point(0, 0);
    }

    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The preview's display orientation for the screen rotation and the camera's mounting. */
    public static int getDisplayOrientation(int rotation, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + rotation) % 360) % 360;
        }
        return (info.orientation - rotation + 360) % 360;
    }

    /** Decodes a JPEG at no more than maxPixels pixels; null when it cannot. */
    public static Bitmap makeBitmap(byte[] jpeg, int maxPixels) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        return ImgUtils.getRotatedBitmap(bitmap, degree);
    }

    public static void showSafetyToast(final Context context, final String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
