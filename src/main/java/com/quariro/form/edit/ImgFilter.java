package com.quariro.form.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/** Brightness and contrast applied to a drawable through one color matrix. */
public class ImgFilter {
    private final ColorMatrix matrix = new ColorMatrix();

    public void adjustBrightness(Drawable drawable, int value) {
        ColorMatrix brightness = new ColorMatrix(new float[] {
                1, 0, 0, 0, value, 0, 1, 0, 0, value, 0, 0, 1, 0, value, 0, 0, 0, 1, 0});
        matrix.postConcat(brightness);
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public void adjustContrast(Drawable drawable, float value) {
        float shift = (1 - value) * 128;
        ColorMatrix contrast = new ColorMatrix(new float[] {
                value, 0, 0, 0, shift, 0, value, 0, 0, shift, 0, 0, value, 0, shift, 0, 0, 0, 1, 0});
        matrix.postConcat(contrast);
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public Bitmap createBitmapAppliedColorMatrix(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public void resetColorMatrix() {
        matrix.reset();
    }
}
