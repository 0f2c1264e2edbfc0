package com.quariro.form.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

public class ImgUtils {
    /** The bitmap turned clockwise by degree; the same bitmap for 0. */
    public static Bitmap getRotatedBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Shrinks the view's layout size to the bitmap's aspect ratio inside viewWidth x viewHeight; returns the new size. */
    public static Point adjustViewSizeToBitmapRatio(View view, int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        int width = viewWidth;
        int height = viewWidth * bitmapHeight / Math.max(1, bitmapWidth);
        if (height > viewHeight) {
            height = viewHeight;
            width = viewHeight * bitmapWidth / Math.max(1, bitmapHeight);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        return new Point(width, height);
    }
}
