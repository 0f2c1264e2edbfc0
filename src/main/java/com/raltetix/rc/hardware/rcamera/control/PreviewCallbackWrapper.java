/*
 * Adapts the camera's preview callback to PreviewCallback. The first frame is delivered with a
 * PreviewInfo built from the camera's preview size and the facing and orientations fixed at
 * construction. Later frames are passed on alone.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.hardware.Camera;

import com.raltetix.rc.hardware.rcamera.callback.PreviewCallback;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.rc.hardware.rcamera.values.PreviewInfo;
import com.raltetix.util.log.RLog;

class PreviewCallbackWrapper implements Camera.PreviewCallback {
    private final PreviewCallback userPreviewCallback;

    private final Facing facing;
    private final int cameraOrientation;
    private final int displayOrientation;
    private PreviewInfo previewInfo;

    PreviewCallbackWrapper(PreviewCallback callback, Facing facing, int cameraOrientation, int displayOrientation) {
        this.userPreviewCallback = callback;
        this.facing = facing;
        this.cameraOrientation = cameraOrientation;
        this.displayOrientation = displayOrientation;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // previewInfo doubles as the first-frame flag; if reading the preview size fails, the
        // frame is dropped and the next frame is treated as the first again.
        if (previewInfo == null) {
            Camera.Size previewSize;

            try {
                previewSize = camera.getParameters().getPreviewSize();
            }
            catch (Exception e) {
                RLog.w(e);
                return;
            }

            previewInfo = new PreviewInfo(previewSize.width, previewSize.height, this.facing, this.cameraOrientation, this.displayOrientation);
            userPreviewCallback.onFirstPreviewFrame(data, previewInfo);
        }
        else {
            userPreviewCallback.onPreviewFrame(data);
        }
    }
}
