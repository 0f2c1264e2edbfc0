/*
 * Reasons the camera may be held; every Lock counts toward the preview lock, and camera-type ones
 * also toward the camera-open lock.
 */
package com.raltetix.rc.hardware.rcamera.control;

enum Lock {
    USER_CAMERA_LOCK(LockType.CAMERA_LOCK_TYPE),
    ACTIVITY_STATE_LOCK(LockType.CAMERA_LOCK_TYPE),
    TEXTURE_LOCK(LockType.CAMERA_LOCK_TYPE),
    USER_PREVIEW_LOCK(LockType.PREVIEW_LOCK_TYPE),
    CAMERA_DEVICE_LOCK(LockType.PREVIEW_LOCK_TYPE),;

    public final LockType type;

    Lock(LockType type) {
        this.type = type;
    }
}
