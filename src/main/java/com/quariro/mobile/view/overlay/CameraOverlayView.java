package com.quariro.mobile.view.overlay;

import android.content.Context;
import android.graphics.Rect;

/** The guide overlay of the ID reader camera: the form library's overlay plus the screen area it covers. */
public abstract class CameraOverlayView extends com.quariro.form.view.overlay.CameraOverlayView {
    public CameraOverlayView(Context context) {
        super(context);
    }

    /** The screen area the guide is drawn on: the whole view unless a subclass knows better. */
    public Rect getScreenRoi() {
        return new Rect(0, 0, getWidth(), getHeight());
    }
}
