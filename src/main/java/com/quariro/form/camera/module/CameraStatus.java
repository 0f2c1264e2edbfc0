package com.quariro.form.camera.module;

/** The camera's current state, shared by the handler and the camera manager. */
public class CameraStatus {
    public static boolean isFocusSuccess = false;
    public static int cameraState = 0;
}
