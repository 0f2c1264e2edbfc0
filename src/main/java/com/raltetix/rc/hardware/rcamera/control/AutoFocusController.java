/*
 * Runs one auto-focus pass at a time on an android.hardware.Camera and prepares focus and
 * white-balance parameters. The pending user callback doubles as the running flag: start claims
 * it, and clearCallback hands the result back and frees it, whether the pass finishes through
 * onAutoFocus, is cancelled, or fails to start. The private helpers check a value against the
 * camera's supported list and throw. The package-level methods catch and log those errors and
 * return false, an empty list or the unchanged parameters instead.
 */
package com.raltetix.rc.hardware.rcamera.control;

import android.hardware.Camera;
import android.os.Build;

import com.raltetix.rc.hardware.rcamera.callback.AutoFocusCallback;
import com.raltetix.util.log.RLog;

import java.util.ArrayList;
import java.util.List;

class AutoFocusController implements Camera.AutoFocusCallback {
    /**
     * Continuous video focus is used from API level 14 on; older devices fall back to single-shot
     * auto focus.
     */
    private static final String DEFAULT_FOCUS_MODE = Build.VERSION.SDK_INT >= 14 ?
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO;

    /**
     * Guards the check-then-set in setCallback and the notify-then-clear in clearCallback, so two
     * threads cannot both claim or both deliver the same pass.
     */
    private final Object syncObj = new Object();
    private volatile AutoFocusCallback callback;

    /**
     * Does nothing when no pass is pending, so a cancel arriving after onAutoFocus does not notify
     * twice; the finally block frees the slot even if the user callback throws.
     */
    private void clearCallback(boolean success) {
        synchronized (syncObj) {
            if (callback == null) {
                return;
            }

            try {
                callback.onCameraAutoFocus(success);
            } finally {
                callback = null;
            }
        }
    }

    /**
     * Throws rather than returning an empty list so that setFocusMode rejects the request;
     * getSupportedFocusMode turns the throw into an empty list.
     */
    private List<String> getSupportedFocusModes(Camera.Parameters params) {
        List<String> modeList = params.getSupportedFocusModes();
        if (modeList == null || modeList.isEmpty()) {
            throw new RuntimeException("Supported focus mode list is null or empty");
        }
        return modeList;
    }

    /**
     * Rejects a null callback; the unlocked check is only a fast path, and the check inside the
     * lock decides when two callers race.
     */
    private boolean setCallback(AutoFocusCallback callback) {
        if (callback == null || isRunning()) {
            return false;
        }

        synchronized (syncObj) {
            if (isRunning()) {
                return false;
            }
            else {
                this.callback = callback;
                return true;
            }
        }
    }

    /**
     * Changes only the given parameters object; nothing reaches the camera until setParameters is
     * called with it.
     */
    private Camera.Parameters setFocusMode(Camera.Parameters params, String focusMode) {
        if (!getSupportedFocusModes(params).contains(focusMode)) {
            throw new RuntimeException("Focus mode is not supported :: " + focusMode);
        }

        params.setFocusMode(focusMode);
        RLog.v("set Focus mode :: " + focusMode);

        return params;
    }

    private Camera.Parameters setWhiteBalance(Camera.Parameters params, String whiteBalance) {
        List<String> whiteBalanceList = params.getSupportedWhiteBalance();

        if (whiteBalanceList == null || whiteBalanceList.isEmpty()) {
            throw new RuntimeException("Supported white balance list is null or empty");
        }

        if (!whiteBalanceList.contains(whiteBalance)) {
            throw new RuntimeException("White balance is not supported :: " + whiteBalance);
        }

        params.setWhiteBalance(whiteBalance);
        RLog.v("set White Balance :: " + whiteBalance);

        return params;
    }

    /**
     * The pending callback is always told false, even when the camera is null or cancelAutoFocus
     * throws; the return value reports only whether the cancel call itself succeeded.
     */
    boolean cancel(Camera camera) {
        boolean rv = false;

        try {
            if (camera == null) {
                throw new IllegalStateException("Camera is not opened");
            }

            camera.cancelAutoFocus();
            rv = true;
        }
        catch (Exception e) {
            RLog.e("Failed to cancel auto focus :: " + e.getMessage());
        }
        finally {
            clearCallback(false);
        }

        return rv;
    }

    /**
     * Returns an empty list instead of throwing when the camera is null or reports no focus modes.
     */
    List<String> getSupportedFocusMode(Camera camera) {
        try {
            if (camera == null) {
                throw new IllegalStateException("Camera is not opened");
            }
            return getSupportedFocusModes(camera.getParameters());
        }
        catch (Exception e) {
            RLog.e("Failed to get supported focus mode list :: " + e.getMessage());
        }
        return new ArrayList<String>();
    }

    boolean isRunning() {
        return callback != null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        RLog.v("onCameraAutoFocus() :: success = " + success);
        clearCallback(success);
    }

    boolean setFocusMode(Camera camera, String focusMode) {
        boolean rv = false;

        try {
            if (camera == null) {
                throw new IllegalStateException("Camera is not opened");
            }

            Camera.Parameters params = camera.getParameters();
            params = setFocusMode(params, focusMode);
            camera.setParameters(params);

            rv = true;
        }
        catch (Exception e) {
            RLog.e("Failed to set focus mode :: " + focusMode + ", " + e.getMessage());
        }

        return rv;
    }

    /**
     * Each setting is tried separately, so an unsupported focus mode still lets auto white balance
     * be set; the caller must apply the returned parameters to the camera.
     */
    Camera.Parameters setParameter(Camera.Parameters params) {
        try {
            params = setFocusMode(params, DEFAULT_FOCUS_MODE);
        }
        catch (Exception e) {
            RLog.e("Failed to set focus mode :: " + DEFAULT_FOCUS_MODE + ", " + e.getMessage());
        }

        try {
            params = setWhiteBalance(params, Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        catch (Exception e) {
            RLog.e("Failed to set white balance :: " + e.getMessage());
        }

        return params;
    }

    /**
     * Claims the callback slot before touching the camera; if the slot is taken or the callback is
     * null, returns false without notifying anyone.
     */
    boolean start(Camera camera, AutoFocusCallback callback) {
        if (!setCallback(callback)) {
            RLog.v("Auto focus is already running");
            return false;
        }

        boolean rv = false;

        try {
            try {
                if (camera == null) {
                    throw new IllegalStateException("Camera is not opened");
                }

                // Any earlier focus pass is stopped first, and a failure here is ignored so it
                // cannot block the new autoFocus call.
                try {
                    camera.cancelAutoFocus();
                } catch (Exception ignore) { }

                camera.autoFocus(this);

                rv = true;
            }
            catch (Exception e) {
                RLog.e("Failed to start auto focus :: " + e.getMessage());
            }
        }
        finally {
            // Once the slot is claimed, the callback gets one result: later through onAutoFocus or
            // cancel, or here with false when starting failed.
            if (!rv) {
                clearCallback(rv);
            }
        }

        return rv;
    }
}
