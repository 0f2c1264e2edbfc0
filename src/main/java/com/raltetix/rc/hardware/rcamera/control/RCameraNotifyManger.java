/*
 * Keeps four separate listener lists, for camera open and release, preview start and stop, flash
 * mode changes, and errors, and passes each camera event to every listener in its list, in the
 * order the listeners were added. Clients register and unregister through the public add, remove
 * and clear methods. The notify methods are package-private, so only code in this package can fire
 * events. Each list is a CopyOnWriteArrayList, so a notify loop walks a snapshot: a listener added
 * or removed while a loop is running does not change the current pass and causes no
 * ConcurrentModificationException.
 */
package com.raltetix.rc.hardware.rcamera.control;

import com.raltetix.rc.hardware.rcamera.callback.CameraErrorCallback;
import com.raltetix.rc.hardware.rcamera.callback.CameraModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.callback.FlashModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.callback.PreviewModeChangeCallback;
import com.raltetix.rc.hardware.rcamera.values.Facing;
import com.raltetix.rc.hardware.rcamera.values.FlashMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCameraNotifyManger {

    private final List<CameraModeChangeCallback> cameraModeChangeCallbackList;
    private final List<PreviewModeChangeCallback> previewModeChangeCallbackList;
    private final List<FlashModeChangeCallback> flashModeChangeCallbackList;
    private final List<CameraErrorCallback> errorCallbackList;

    /**
     * Package-private, so instances can only be created inside this package; every list starts
     * empty.
     */
    RCameraNotifyManger() {
        this.cameraModeChangeCallbackList = new CopyOnWriteArrayList<>();
        this.previewModeChangeCallbackList = new CopyOnWriteArrayList<>();
        this.flashModeChangeCallbackList = new CopyOnWriteArrayList<>();
        this.errorCallbackList = new CopyOnWriteArrayList<>();
    }

    /**
     * Duplicates are found with equals and skipped, so a listener added twice is still notified
     * only once per event.
     */
    public void addCameraErrorCallback(CameraErrorCallback callback) {
        if (errorCallbackList.contains(callback)) {
            return;
        }
        errorCallbackList.add(callback);
    }

    public void addCameraModeChangeCallback(CameraModeChangeCallback callback) {
        if (cameraModeChangeCallbackList.contains(callback)) {
            return;
        }
        cameraModeChangeCallbackList.add(callback);
    }

    public void addFlashModeChangeCallback(FlashModeChangeCallback callback) {
        if (flashModeChangeCallbackList.contains(callback)) {
            return;
        }
        flashModeChangeCallbackList.add(callback);
    }

    public void addPreviewModeChangeCallback(PreviewModeChangeCallback callback) {
        if (previewModeChangeCallbackList.contains(callback)) {
            return;
        }
        previewModeChangeCallbackList.add(callback);
    }

    /**
     * Empties all four lists; each of the single-list clear methods below can also be called on
     * its own.
     */
    public void clearCallbacks() {
        clearCameraModeChangeCallbacks();
        clearPreviewModeChangeCallbacks();
        clearFlashModeChangeCallbacks();
        clearCameraErrorCallbacks();
    }

    public void clearCameraErrorCallbacks() {
        errorCallbackList.clear();
    }

    public void clearCameraModeChangeCallbacks() {
        cameraModeChangeCallbackList.clear();
    }

    public void clearFlashModeChangeCallbacks() {
        flashModeChangeCallbackList.clear();
    }

    public void clearPreviewModeChangeCallbacks() {
        previewModeChangeCallbackList.clear();
    }

    /**
     * Removes by equals. Because the add methods refuse duplicates, at most one entry matches, and
     * an unknown callback is ignored.
     */
    public void removeCameraErrorCallback(CameraErrorCallback callback) {
        if (errorCallbackList.contains(callback)) {
            errorCallbackList.remove(callback);
        }
    }

    public void removeCameraModeChangeCallback(CameraModeChangeCallback callback) {
        if (cameraModeChangeCallbackList.contains(callback)) {
            cameraModeChangeCallbackList.remove(callback);
        }
    }

    public void removeFlashModeChangeCallback(FlashModeChangeCallback callback) {
        if (flashModeChangeCallbackList.contains(callback)) {
            flashModeChangeCallbackList.remove(callback);
        }
    }

    public void removePreviewModeChangeCallback(PreviewModeChangeCallback callback) {
        if (previewModeChangeCallbackList.contains(callback)) {
            previewModeChangeCallbackList.remove(callback);
        }
    }

    /**
     * The loop iterates the snapshot in registration order. If a callback throws, the exception
     * leaves this method and later callbacks for the same event are not called; the same holds for
     * every notify method below.
     */
    void notifyBackCameraNotExist() {
        for (CameraErrorCallback callback : errorCallbackList) {
            callback.onBackCameraExistError();
        }
    }

    void notifyCameraNotExist() {
        for (CameraErrorCallback callback : errorCallbackList) {
            callback.onCameraNotExistError();
        }
    }

    /**
     * The facing of the camera that was opened is passed unchanged to every camera-mode listener.
     */
    void notifyCameraOpened(Facing facing) {
        for (CameraModeChangeCallback callback : cameraModeChangeCallbackList) {
            callback.onCameraOpened(facing);
        }
    }

    void notifyCameraReleased() {
        for (CameraModeChangeCallback callback : cameraModeChangeCallbackList) {
            callback.onCameraReleased();
        }
    }

    /**
     * The state code is passed to listeners exactly as received; it is not checked or translated
     * here.
     */
    void notifyCameraServiceError(int state) {
        for (CameraErrorCallback callback : errorCallbackList) {
            callback.onCameraServiceError(state);
        }
    }

    /**
     * Error listeners receive the facing that could not be opened, so they can tell a front-camera
     * failure from a back-camera failure.
     */
    void notifyFailedToOpenCamera(Facing facing) {
        for (CameraErrorCallback callback : errorCallbackList) {
            callback.onFailedToOpenCamera(facing);
        }
    }

    void notifyFlashModeChanged(FlashMode flashMode) {
        for (FlashModeChangeCallback callback : flashModeChangeCallbackList) {
            callback.onCameraFlashModeChanged(flashMode);
        }
    }

    void notifyFrontCameraNotExist() {
        for (CameraErrorCallback callback : errorCallbackList) {
            callback.onFrontCameraExistError();
        }
    }

    void notifyPreviewStarted() {
        for (PreviewModeChangeCallback callback : previewModeChangeCallbackList) {
            callback.onPreviewStarted();
        }
    }

    void notifyPreviewStopped() {
        for (PreviewModeChangeCallback callback : previewModeChangeCallbackList) {
            callback.onPreviewStopped();
        }
    }

}
