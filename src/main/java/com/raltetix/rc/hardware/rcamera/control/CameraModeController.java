/*
 * Worker thread that moves the camera to the most recently requested mode, either a release or an
 * open of the camera with the requested facing. The request lives in a volatile field that other
 * threads replace through changeRequest. run keeps applying whichever request is current and hands
 * each result to onModeChanged until that method returns true. Subclasses supply the device
 * operations and the error reports through the abstract methods.
 */
package com.raltetix.rc.hardware.rcamera.control;

import com.raltetix.rc.hardware.rcamera.values.CameraMode;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.util.log.RLog;

abstract class CameraModeController extends Thread {
    private static final int CAMERA_OPEN_RETRY_MAX_COUNT = 3;
    private static final long CAMERA_OPEN_RETRY_INTERVAL = 500L;

    abstract boolean hasCamera(Facing facing);
    abstract void onCameraNotExistError(Facing facing);
    abstract void onFailedToOpenCamera(Facing facing);
    abstract boolean onModeChanged(CameraMode newMode);
    abstract void openCamera(Facing facing) throws Exception;
    abstract void releaseCamera();

    /**
     * Any open failure, including a request that changed during the attempt, ends in releaseCamera
     * and a result of CAMERA_RELEASED.
     */
    private CameraMode changeMode(CameraMode request) {
        if (request == CameraMode.CAMERA_RELEASED) {
            // nothing to do
        }
        else {
            try {
                tryOpenCamera(request.toFacing());
                return request;
            }
            catch (Exception e) {
                RLog.e("Failed to try open camera :: " + e.getMessage());
            }
        }

        // release requested or failed to open
        releaseCamera();
        return CameraMode.CAMERA_RELEASED;
    }

    /**
     * The request is re-read before each attempt, so an open that is no longer wanted is
     * abandoned. Up to 3 attempts are made, with a 500 ms sleep after each failure including the
     * last, so a camera that never opens costs about 1.5 s before onFailedToOpenCamera fires.
     */
    private void tryOpenCamera(Facing facing) throws Exception {
        if (!hasCamera(facing)) {
            onCameraNotExistError(facing);
            throw new RuntimeException("Cannot find a camera [facing = " + facing + "]");
        }

        // Releases whatever camera is held before the first attempt; each failed attempt releases
        // again before the next one.
        releaseCamera();

        for (int count = 1 ; count <= CAMERA_OPEN_RETRY_MAX_COUNT; ++count) {
            final Facing currentRequest = getCurrentRequest().toFacing();
            if (facing != currentRequest) {
                throw new Exception("Request is changed [try = " + facing + ", new = " + getCurrentRequest() + "]");
            }

            try {
                openCamera(facing);
                return;
            }
            catch (Exception e) {
                RLog.e("Failed to open camera [facing = " + facing + ", count = " + count + ", msg = " + e.getMessage() + "]");
                RLog.w(e);

                releaseCamera();
            }

            Thread.sleep(CAMERA_OPEN_RETRY_INTERVAL);
        }

        onFailedToOpenCamera(facing);
        throw new RuntimeException("Failed to retry");
    }

    private volatile CameraMode currentRequest;

    CameraModeController(CameraMode request) {
        this.currentRequest = request;
    }

    void changeRequest(CameraMode request) {
        this.currentRequest = request;
    }

    CameraMode getCurrentRequest() {
        return this.currentRequest;
    }

    /**
     * A false from onModeChanged makes the loop run again with the request current at that moment.
     */
    @Override
    public void run() {
        CameraMode changedMode;

        do {
            changedMode = changeMode(getCurrentRequest());
        } while (!onModeChanged(changedMode));
    }
}
