/*
 * Converts between a camera facing and a camera state. toMode maps BACK and FRONT to the matching
 * opened state and any other value, including null, to CAMERA_RELEASED. toFacing does the reverse.
 */
package com.raltetix.rc.hardware.rcamera.values;

public enum CameraMode {

    // Status of Camera
    BACK_FACING_CAMERA_OPENED, FRONT_FACING_CAMERA_OPENED, CAMERA_RELEASED;

    public static CameraMode toMode(Facing cameraFacing) {
        if (cameraFacing == Facing.BACK) {
            return BACK_FACING_CAMERA_OPENED;
        }

        if (cameraFacing == Facing.FRONT) {
            return FRONT_FACING_CAMERA_OPENED;
        }

        return CAMERA_RELEASED;
    }

    public Facing toFacing() {
        if (this == BACK_FACING_CAMERA_OPENED) {
            return Facing.BACK;
        }

        if (this == FRONT_FACING_CAMERA_OPENED) {
            return Facing.FRONT;
        }

        // CAMERA_RELEASED has no facing, so callers must handle a null result.
        return null;
    }

}
