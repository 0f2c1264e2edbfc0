package com.raltetix.rc.hardware.rcamera.callback;

import com.raltetix.rc.hardware.rcamera.values.Facing;

/**
 * Reports when the camera is opened and when it is released.
 */
public interface CameraModeChangeCallback {
    /** This callback is called when camera is opened */
    void onCameraOpened(Facing facing);

    /** This callback is called when camera is released */
    void onCameraReleased();
}
