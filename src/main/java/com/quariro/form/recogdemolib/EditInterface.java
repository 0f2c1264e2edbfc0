/*
 * Forwards brightness, contrast and color-matrix calls to one ImgFilter created with this object,
 * so every call acts on that same instance.
 */
package com.quariro.form.recogdemolib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quariro.form.edit.ImgFilter;

public class EditInterface {
    private ImgFilter imgFilter = new ImgFilter();

    public void adjustBrightness(Drawable drawable, int i) {
        imgFilter.adjustBrightness(drawable, i);
    }

    public void adjustContrast(Drawable drawable, float f) {
        imgFilter.adjustContrast(drawable, f);
    }

    public Bitmap createBitmapAppliedColorMatrix(Bitmap bitmap) {
        return imgFilter.createBitmapAppliedColorMatrix(bitmap);
    }

    public void resetColorMatrix() {
        imgFilter.resetColorMatrix();
    }

}
