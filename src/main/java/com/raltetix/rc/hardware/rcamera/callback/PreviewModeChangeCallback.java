/*
 * Notifies a listener when camera preview starts and when it stops.
 */
package com.raltetix.rc.hardware.rcamera.callback;

public interface PreviewModeChangeCallback {
    void onPreviewStarted();
    void onPreviewStopped();
}
