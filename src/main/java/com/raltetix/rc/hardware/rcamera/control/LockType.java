package com.raltetix.rc.hardware.rcamera.control;

enum LockType {
    CAMERA_LOCK_TYPE,   // close camera when this lock type is locked
    PREVIEW_LOCK_TYPE   // stop preview when this lock type is locked
}
