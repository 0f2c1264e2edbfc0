package com.raltetix.rc.hardware.rcamera.callback;

import com.raltetix.rc.hardware.rcamera.values.Facing;

/**
 * Error reports from camera lookup and opening; none of these carry an exception.
 */
public interface CameraErrorCallback {
    /**
     * This callback is called when camera service is not available.
     *
     * @param errorCode error code of the camera service
     */
    void onCameraServiceError(int errorCode);

    /** This callback is called when camera has some trouble and failed to open */
    void onFailedToOpenCamera(Facing facing);

    /** This callback is called when there is no camera */
    void onCameraNotExistError();

    /** This callback is called when there is no camera that matches the facing */
    void onBackCameraExistError();

    /** This callback is called when there is no camera that matches the facing */
    void onFrontCameraExistError();
}
