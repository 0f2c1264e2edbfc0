package com.raltetix.rc.hardware.rcamera.callback;

/**
 * Receives one result per auto-focus request, including cancelled ones.
 */
public interface AutoFocusCallback {
    /**
     * Called when the camera auto focus completes or is cancelled.
     *
     * @param success true if focus was achieved, false otherwise
     */
    void onCameraAutoFocus(boolean success);
}
