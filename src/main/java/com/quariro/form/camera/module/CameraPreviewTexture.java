package com.quariro.form.camera.module;

import android.content.Context;
import android.view.TextureView;

/** The camera preview on a texture, for the managers that draw there. */
public class CameraPreviewTexture extends TextureView {
    public CameraPreviewTexture(Context context) {
        super(context);
    }
}
