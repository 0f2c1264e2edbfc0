/*
 * Attaches the camera preview output to a SurfaceHolder and detaches it by passing null. An
 * IOException is logged and not rethrown, so the caller carries on even when binding failed.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.raltetix.util.log.RLog;

import java.io.IOException;

class SurfaceContainer implements DisplayContainer {

    private final SurfaceHolder surfaceHolder;

    SurfaceContainer(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    @Override
    public void onBindDisplay(Camera camera) {
        try {
            // Preview frames start drawing into the holder's surface only after this call
            // succeeds.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException ex) {
            RLog.e("Failed to bind display :: type = SurfaceHolder, msg = " + ex.getMessage());
        }
    }

    @Override
    public void onUnbindDisplay(Camera camera) {
        try {
            // Passing null releases the camera's hold on the surface.
            camera.setPreviewDisplay(null);
        } catch (IOException ex) {
            RLog.e("Failed to unbind display :: type = SurfaceHolder, msg = " + ex.getMessage());
        }
    }

}
