package com.quariro.form.camera.module;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** The camera preview surface: it keeps the preview's aspect ratio and tells the module when its size changes. */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final MLCameraModule module;
    private double aspectRatio;

    public CameraPreview(Context context, MLCameraModule module) {
        super(context);
        this.module = module;
        getHolder().addCallback(this);
    }

    /** Width over height; 0 fills the space given. */
    public void setAspectRatio(double ratio) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (aspectRatio > 0 && width > 0 && height > 0) {
            if (width > height * aspectRatio) {
                width = (int) (height * aspectRatio);
            } else {
                height = (int) (width / aspectRatio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (module != null) {
            module.notifyPreviewChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
