package com.quariro.form.data;

import android.graphics.Rect;

/** One area of a result image to cover, and its color. */
public class Masker {
    public Rect area;
    public int color;
}
