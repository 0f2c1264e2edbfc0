package com.raltetix.rc.hardware.rcamera.control;

import android.hardware.Camera;

/**
 * Binds a display to the camera and unbinds it.
 */
interface DisplayContainer {
    /** on bind a display to the camera */
    void onBindDisplay(Camera camera);

    /** on unbind display to the camera */
    void onUnbindDisplay(Camera camera);
}
