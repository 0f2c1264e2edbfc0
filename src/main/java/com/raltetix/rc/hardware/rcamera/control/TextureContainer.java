/*
 * Attaches the camera preview output to a SurfaceTexture and detaches it by passing null. An
 * IOException is only logged, so a failed bind or unbind does not interrupt the caller.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.raltetix.util.log.RLog;

import java.io.IOException;

class TextureContainer implements DisplayContainer {

    private final SurfaceTexture texture;

    TextureContainer(SurfaceTexture texture) {
        this.texture = texture;
    }

    @Override
    public void onBindDisplay(Camera camera) {
        try {
            // Frames go into the texture, where a matrix such as PreviewInfo's can later rotate or
            // mirror them.
            camera.setPreviewTexture(texture);
        } catch (IOException ex) {
            RLog.e("Failed to bind display :: type = SurfaceTexture, msg = " + ex.getMessage());
        }
    }

    @Override
    public void onUnbindDisplay(Camera camera) {
        try {
            camera.setPreviewTexture(null);
        } catch (IOException ex) {
            RLog.e("Failed to unbind display :: type = SurfaceTexture, msg = " + ex.getMessage());
        }
    }

}
