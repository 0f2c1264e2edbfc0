package com.quariro.form.camera.module;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;

import java.util.List;

/** Class which abstracts how to access Camera on all platforms. */
public abstract class CameraManagerAccessor {

    /**
     * Instantiates a new CameraManagerAccessor.
     *
     * @param act the activity
     * @param module the camera module
     * @param cameraFacing the camera facing
     */
    public static CameraManagerAccessor newInstance(Activity act, MLCameraModule module, final int cameraFacing) {

        CameraManagerAccessor cma;

        // API 21 and later is checked first, so CameraManager2 wins whenever it applies.
        // Gingerbread or earlier always gets the Froyo implementation.
        if (CameraAPILevelHelper.isSupportAPI21()) {
            cma = new CameraManager2(act, module, cameraFacing);
        } else if (CameraAPILevelHelper.isGingerbreadOrEarlier()) {
            cma = new CameraManagerFroyo(act, module, cameraFacing);
        } else {
            // If the CameraManager constructor throws, the Froyo implementation is built instead,
            // so the caller still receives an accessor.
            try {
                cma = new CameraManager(act, module, cameraFacing);
            } catch (Exception e) {
                cma = new CameraManagerFroyo(act, module, cameraFacing);
                e.printStackTrace();
            }
        }

        return cma;
    }

    /**
     * Gets the id of the selected camera or -1 if no camera with the wanted facing was found.
     *
     * @return the id of the selected camera
     */
    abstract int getCameraId();

    /**
     * Request auto focus at the given location.
     *
     * @return 0 if auto focus was started with a callback, -1 otherwise
     */
    abstract int requestAutoFocus(Handler handler, int autoFocusCallbackWhat, CameraManager.AreaFocusData areaFocusData);

    /**
     * Smooth zoom to.
     *
     * @param zoomValue the zoom value
     */
    abstract void smoothZoomTo(int zoomValue);

    /**
     * Register sensor callback.
     *
     * @param handler the handler
     * @param sensorResultWhat the sensor result what
     */
    abstract void registerSensorCallback(Handler handler, int sensorResultWhat);

    /**
     * Sets the fixedOrientationMode.
     *
     * @param fixedOrientationMode the fixed orientation mode
     */
    abstract void setFixedOrientationMode(CameraConstants.MLCameraMode fixedOrientationMode);

    /**
     * Sets the flash mode.
     *
     * @param flashMode the new flash mode
     */
    abstract void setFlashMode(String flashMode);

    abstract void setFocusMode2(String focusMode);

    abstract int autoFocus(Handler handler, int autoFocusCallbackWhat);

    abstract CameraProfile getProfile();

    /**
     * Gets the max zoom.
     *
     * @return the max zoom
     */
    abstract int getMaxZoom2();

    abstract void requestOneShotPreview(Handler handler, int previewCallbackWhat);

    abstract void requestPreviewCallback(Handler handler, int previewCallbackWhat);

    /**
     * Take picture.
     *
     * @param handler the handler
     * @param cameraShutterCallbackWhat the camera shutter callback what
     * @return 0 if the picture was requested with callbacks, -1 otherwise
     */
    abstract int takePicture(Handler handler, int cameraShutterCallbackWhat);

    /**
     * Change camera side.
     */
    public abstract void changeCameraSide();

    abstract Point getPictureSize();

    abstract Point getPreviewResolution();

    abstract View getPreviewTexture();

    /**
     * Gets the camera preview view.
     *
     * @return the camera preview view
     */
    abstract View getPreview();

    abstract Point getViewSize();

    abstract boolean isSmoothZoomSupported2();

    abstract int getZoom2();

    abstract boolean isZoomSupported2();

    abstract void cancelAutoFocus();

    abstract void stopPreview();

    abstract void resumePreview();

    abstract boolean isInitCamera();

    abstract void unregisterSensorCallback();

    public abstract int getDeviceOrientation();

    abstract int getPreviewOrientation();

    public abstract void changePreviewOrientation(final int orientation);

    abstract int getPreviewFormat();

    public abstract String getFlashMode();

    public abstract int getJpegQuality();

    public abstract void setJpegQuality(int in_nJpegQuality);

    public abstract List<Point> getPictureResolutionList();

    public abstract Camera.Size getPreviewPictureSize();

    public abstract void setPictureDesireResolution(int in_nDesireWidth);

    public abstract void setPictureMinResolution(int in_nMinWidth);

    public abstract void setPictureMaxResolution(int in_nMaxWidth);

    public abstract void setPictureSizeMaxWidth(int in_nMaxWidth);

    public abstract void setPreviewSizeMaxWidth(int in_nMaxWidth);

    public abstract void changePictureResolution(Point point);

    public abstract void setCameraState(int state);

    abstract void setZoom(int zoomLevel);

    /**
     * Returns the index in getZoomRatios() whose ratio is nearest to DEFAULT_ZOOM_RATIO. On an
     * empty list it returns -1. Ties keep the lower index because the comparison is strict. For
     * example, with ratios 100, 150, 200 and a default of 130, the differences are 30, 20, 70, so
     * index 1 is returned.
     */
    protected int checkZoomValue(Camera.Parameters param) {
        List<Integer> zoomRatios = param.getZoomRatios();
        int zoomIndex = -1;
        int diffZoom = -1;

        int valZoomRatio;

        // pick the zoom ratio closest to the default one
        for (int index = 0 ; index < zoomRatios.size(); index++) {
            valZoomRatio = Math.abs(zoomRatios.get(index) - CameraConstants.DEFAULT_ZOOM_RATIO);

            // diffZoom starts at -1, which no absolute difference is below, so zoomIndex < 0 is
            // what seeds the first candidate.
            if (zoomIndex < 0 || valZoomRatio < diffZoom) {
                diffZoom = valZoomRatio;
                zoomIndex = index;
            }
        }

        // The result is a list index, the same unit Camera.Parameters.setZoom takes, not a ratio.
        return zoomIndex;
    }
}
