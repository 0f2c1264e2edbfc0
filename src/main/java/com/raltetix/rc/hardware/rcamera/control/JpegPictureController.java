/*
 * Runs one JPEG capture at a time. tackPicture stores the user callback with the facing and
 * orientations, and the camera then calls onShutter and onPictureTaken on this object. A non-null
 * callback marks a capture in progress.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.hardware.Camera;

import com.raltetix.rc.hardware.rcamera.callback.JpegPictureCallback;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.rc.hardware.rcamera.values.PreviewInfo;

class JpegPictureController implements Camera.ShutterCallback, Camera.PictureCallback {
    private JpegPictureCallback callback = null;
    private Facing facing;
    private int cameraOrientation;
    private int displayOrientation;

    boolean isRunning() {
        return callback != null;
    }

    @Override
    public void onPictureTaken(byte[] jpegData, Camera camera) {
        // The PreviewInfo carries the preview size, not the size of the captured picture.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();

        PreviewInfo info = new PreviewInfo(previewSize.width, previewSize.height, facing, cameraOrientation, displayOrientation);
        // The slot is cleared before the user is notified, so the callback may start the next
        // capture right away.
        JpegPictureCallback pending = callback;
        callback = null;
        pending.onJpegPictureTaken(jpegData, info);
    }

    @Override
    public void onShutter() {
        callback.onCameraShutter();
    }

    void tackPicture(Camera camera, JpegPictureCallback callback, Facing facing, int cameraOrientation, int displayOrientation) {
        if (this.callback != null) {
            throw new RuntimeException("Taking Picture is already started");
        }

        this.callback = callback;
        this.facing = facing;
        this.cameraOrientation = cameraOrientation;
        this.displayOrientation = displayOrientation;

        try {
            // No raw callback is requested; this object receives both the shutter and the JPEG
            // data.
            camera.takePicture(this, null, this);
        }
        catch (Exception e) {
            // Frees the slot on failure so a later capture is not refused.
            this.callback = null;
            throw e;
        }
    }
}
