package com.quariro.form.camera.module;

import android.app.Activity;

/**
 * The camera manager of devices with the camera2 API. CameraAPILevelHelper keeps that path off, so it works as
 * CameraManager does; the lifecycle calls MLCameraHandler makes for it have nothing more to do.
 */
public class CameraManager2 extends CameraManager {
    public CameraManager2(Activity activity, MLCameraModule module, int cameraSide) {
        super(activity, module, cameraSide);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
