/*
 * Holds one process-wide camera orientation mode, starting at CameraConstants.DEFAULT_CAMERA_MODE;
 * CameraManagerFroyo.setFixedOrientationMode writes it and the getter returns the last value set.
 */
package com.quariro.form.camera.module;

public class CameraOrientationMode
{
    private static volatile CameraOrientationMode instance;

    private CameraConstants.MLCameraMode orientationMode = CameraConstants.DEFAULT_CAMERA_MODE;

    public static CameraOrientationMode getInstance ()
    {
        // Double-check Locking
        if (instance == null) {
            synchronized (CameraOrientationMode.class) {
                // Rechecked under the lock so threads racing past the first check create only one
                // instance.
                if (instance == null) {
                    instance = new CameraOrientationMode();
                }
            }
        }
        return instance;
    }

    public CameraConstants.MLCameraMode getOrientationFixedMode ()
    {
        return orientationMode;
    }
    public void setOrientationFixedMode (CameraConstants.MLCameraMode fixedOrientationMode)
    {
        this.orientationMode = fixedOrientationMode;
    }
}
