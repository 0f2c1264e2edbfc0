/*
 * Tracks which flash modes the open camera supports and which one was last set. currentMode is
 * null until initialize runs and after release, NOT_SUPPORTED when no usable mode exists, and
 * otherwise the last mode applied. apply refuses a mode outside the supported list or equal to the
 * current mode.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.hardware.Camera;

import com.raltetix.rc.hardware.rcamera.values.FlashMode;

import java.util.ArrayList;
import java.util.List;

class FlashController {
    private final List<FlashMode> flashModeList = new ArrayList<FlashMode>();

    private FlashMode currentMode = null;

    /**
     * Modes are stored in the fixed order OFF, ON, AUTO, TORCH whatever the input order. A camera
     * reporting only off counts as having no flash: ["off"] leaves the list empty, while
     * ["torch","off"] gives [OFF, TORCH].
     */
    private void initializeFlashModeList(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (list.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            flashModeList.add(FlashMode.OFF);
        }

        if (list.contains(Camera.Parameters.FLASH_MODE_ON)) {
            flashModeList.add(FlashMode.ON);
        }

        if (list.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            flashModeList.add(FlashMode.AUTO);
        }

        if (list.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            flashModeList.add(FlashMode.TORCH);
        }

        // off only
        if (flashModeList.size() == 1 && flashModeList.contains(FlashMode.OFF)) {
            flashModeList.clear();
        }
    }

    /**
     * currentMode changes only after setParameters returns, so a failure leaves the recorded mode
     * as it was.
     */
    void apply(Camera camera, FlashMode request) throws Exception {
        if (!canControlFlash()) {
            throw new Exception("Cannot control flash :: isInitialized =" + isInitialized());
        }

        if (!isSupportedMode(request)) {
            throw new Exception(request + " is not supported mode");
        }

        if (currentMode == request) {
            throw new Exception("Current flash mode is already " + request);
        }

        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(request.getCodeName());
        camera.setParameters(params);

        currentMode = request;
    }

    boolean canControlFlash() {
        return isInitialized() && !flashModeList.isEmpty();
    }

    FlashMode getFlashMode() {
        return this.currentMode;
    }

    /**
     * OFF is recorded as the starting mode without reading or setting the camera's flash mode; a
     * null or empty list gives NOT_SUPPORTED.
     */
    void initialize(List<String> supportedList) {
        flashModeList.clear();
        initializeFlashModeList(supportedList);

        currentMode = flashModeList.isEmpty() ? FlashMode.NOT_SUPPORTED : FlashMode.OFF;
    }

    /**
     * A camera without flash counts as off.
     */
    boolean isFlashOff() {
        return currentMode == FlashMode.NOT_SUPPORTED || currentMode == FlashMode.OFF;
    }

    boolean isInitialized() {
        return currentMode != null;
    }

    boolean isSupportedMode(FlashMode flashMode) {
        return this.flashModeList.contains(flashMode);
    }

    void release() {
        flashModeList.clear();
        currentMode = null;
    }
}
