package com.raltetix.rc.hardware.rcamera.callback;

import com.raltetix.rc.hardware.rcamera.values.FlashMode;

/**
 * Reports each flash mode change so listeners can track the current mode.
 */
public interface FlashModeChangeCallback {
    /**
     * This callback is called when flash mode is changed
     *
     * @param newFlashMode   Changed flash mode is given
     */
    void onCameraFlashModeChanged(FlashMode newFlashMode);
}
