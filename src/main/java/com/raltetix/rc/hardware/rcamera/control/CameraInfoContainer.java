/*
 * Queries the device's cameras once, at construction, and keeps the id and sensor orientation of
 * the first back-facing and the first front-facing camera. Callers look up by Facing and get null
 * when no such camera was found.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.hardware.Camera;

import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.util.log.RLog;

class CameraInfoContainer {
    public class Info {
        public final Facing facing;
        public final int id;
        public final int orientation;

        Info(Facing facing, int id, int orientation) {
            this.facing = facing;
            this.id = id;
            this.orientation = orientation;
        }
    }

    private Info backCameraInfo;
    private Info frontCameraInfo;

    CameraInfoContainer() {
        initializeCameraInfo();
    }

    /**
     * The scan stops as soon as both facings are filled. The warning branch runs for a facing that
     * is neither back nor front, and also for a second camera of an already recorded facing: with
     * ids 0 back, 1 back, 2 front, id 1 is logged and id 2 becomes the front camera.
     */
    private void initializeCameraInfo() {
        final int CAMERA_COUNT = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();

        for (int i = 0; i < CAMERA_COUNT; ++i) {
            if (backCameraInfo != null && frontCameraInfo != null) {
                // back camera info and front camera info are complete
                break;
            }

            Camera.getCameraInfo(i, info);

            if (info.facing == Facing.BACK.toCode() && backCameraInfo == null) {
                backCameraInfo = new Info(Facing.BACK, i, info.orientation);
                info = new Camera.CameraInfo();
            }
            else if (info.facing == Facing.FRONT.toCode() && frontCameraInfo == null) {
                frontCameraInfo = new Info(Facing.FRONT, i, info.orientation);
                info = new Camera.CameraInfo();
            }
            else {
                RLog.wtf("Unknown Camera Facing :: id = " + i + ", facing = " + info.facing);
            }
        }

        RLog.v("Camera Info is initialized");
    }

    /**
     * Returns null for a facing that was not found and for any facing other than BACK or FRONT.
     */
    Info getCameraInfo(Facing facing) {
        if (facing == Facing.BACK) {
            return backCameraInfo;
        }
        else if (facing == Facing.FRONT) {
            return frontCameraInfo;
        }
        else {
            return null;
        }
    }

    boolean hasCamera() {
        return backCameraInfo != null || frontCameraInfo != null;
    }

    boolean hasCamera(Facing facing) {
        return getCameraInfo(facing) != null;
    }
}
