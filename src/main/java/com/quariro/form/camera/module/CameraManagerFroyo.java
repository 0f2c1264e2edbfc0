/*
 * Runs a device camera through the legacy android.hardware.Camera API behind the
 * CameraManagerAccessor contract, keeping wanted settings in a CameraProfile. getPreview builds a
 * CameraPreview whose surface callback opens the camera when the surface is created and releases
 * it when the surface is destroyed. startCameraPreview stops any running preview, sets display
 * orientation, pushes profile settings in one setParameters call, binds the surface holder and
 * starts. Setters write the profile first and touch the camera only while it is open, so a closed
 * camera picks them up at the next preview start. Results reach a caller's Handler through
 * CameraCallBack wrappers tagged with a "what" code.
 */
package com.quariro.form.camera.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.quariro.form.util.CommonUtils;

import java.io.IOException;
import java.util.List;

/** The Class CameraManagerFroyo. Settings compatible for Android Froyo(2.2) */
public class CameraManagerFroyo extends CameraManagerAccessor {
    private static final String TAG = "ML_CAMERA";

    /**
     * Looked up once in the constructor and registered together under one listener by
     * registerSensorCallback.
     */
    private final Sensor accelerometerSensor, magneticSensor;
    private Activity activity;
    private Camera camera;

    private MLCameraModule cameraModule;
    /**
     * Source of every wanted setting read by applyCameraSettings; determinePictureSize also stores
     * the supported picture sizes here.
     */
    public CameraProfile mCameraProfile;
    public int mDeviceOrientation = 0;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Stays -1 below API 9, where surfaceCreated opens the camera without an id, and also when
     * findCameraId finds no camera with the wanted facing.
     */
    private int cameraId = -1;
    private int pictureSizeMaxWidth  = 2048;
    /**
     * Passed to determineBestPreviewSize, but configurePreviewSize overwrites it from the
     * profile's previewMaxSize before each use, so setPreviewSizeMaxWidth only holds until the
     * next preview start.
     */
    private int previewSizeMaxWidth  = 2048;

    // Sensor
    SensorEventListener sensorListener;

    // Preview Size
    private Point previewResolution; // Current Working Width, Height values of camera
    /**
     * Null until applyCameraSettings has run once, so getPictureSize needs a started preview
     * first.
     */
    private Point pictureResolution;
    // Camera View
    private View preview;
    // SurfaceHolder used for preview.
    private SurfaceHolder surfaceHolder;
    /**
     * Kept as a field so the holder callback created in getPreview stays reachable from this
     * manager.
     */
    private SurfaceCallback surfaceCallback;

    private SensorManager sensorManager;

    /**
     * Instantiates a new camera manager froyo.
     *
     * @param activity the activity
     */
    public CameraManagerFroyo(Activity activity, MLCameraModule module, int cameraFacing) {
        // No camera is opened here; that waits for surfaceCreated on the view returned by
        // getPreview.
        this.activity = activity;
        this.cameraModule = module;

        // The requested facing is honoured only on API 9 and later; below that cameraFacing keeps
        // its back-facing default.
        if (CameraAPILevelHelper.isSupportAPI9()) {
            this.cameraFacing = cameraFacing;
            cameraId = findCameraId(this.cameraFacing);
        }

        this.mCameraProfile = new CameraProfile();

        // sensor setting
        sensorManager = ((SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE));
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Determines the picture size from the sizes supported by the camera.
     *
     * @param parameters the camera parameters
     * @return the chosen picture size
     */
    private Point determinePictureSize(Camera.Parameters parameters, int desireWidth, int desireHeight,
                                                           int desireResolution, int minResolution, int maxResolution) {
        Point bestPictureSize = null;
        List<Camera.Size> cameraSizes = parameters.getSupportedPictureSizes();
        List<Point> supportedCameraSize = CameraUtilities.convertCameraSizeToPoint(cameraSizes);

        // Side effect that getPictureResolutionList depends on; the list stays null until the
        // first preview start.
        this.mCameraProfile.pictureResolutionList = supportedCameraSize;

        // With the high-quality flag the largest supported size wins and the desired, minimum and
        // maximum resolutions are ignored.
        if(CameraConstants.USE_HIGH_QUALITY_CAMERA) {
            bestPictureSize = CameraUtilities.getMaximumPictureSize(supportedCameraSize);
        } else {
            bestPictureSize = CameraUtilities.determineBestPictureSize(supportedCameraSize, cameraModule,
                    desireWidth, desireHeight, desireResolution, minResolution, maxResolution);
        }

        return bestPictureSize;
    }

    /**
     * Determines the preview size from the sizes supported by the camera.
     *
     * @param parameters the camera parameters
     * @return the chosen preview size
     */
    private Point determinePreviewSize(Camera.Parameters parameters, int maxWidth, int maxHeight,
                                                  boolean isLandScape) {
        List<Camera.Size> previewSize = parameters.getSupportedPreviewSizes();
        List<Point> supportedPreviewSize = CameraUtilities.convertCameraSizeToPoint(previewSize);
        // Uses the previewSizeMaxWidth field, just refreshed by configurePreviewSize, rather than
        // a parameter.
        Point bestPreviewSize = CameraUtilities.determineBestPreviewSize(supportedPreviewSize,
                this.previewSizeMaxWidth, this.cameraModule, maxWidth, maxHeight, isLandScape);
        return bestPreviewSize;
    }

    /**
     * Returns null when the camera reports no list for the feature, the desired mode when it is
     * listed, and otherwise the first listed mode; for example desired "torch" with list ["off",
     * "on"] gives "off". Callers skip null results with TextUtils.isEmpty, leaving that setting
     * untouched.
     */
    private String chooseSupportedMode(List<String> supportedModeList, String desiredMode, String tag) {
        String returnValue = null;

        if (supportedModeList == null) {
            CommonUtils.log("d", tag + "list null");
        } else if(supportedModeList.contains(desiredMode)){
            CommonUtils.log("d", tag + " mode : " + desiredMode);
            returnValue = desiredMode;
        } else {
            CommonUtils.log("d", tag + " mode not supported : " + desiredMode);
            returnValue = supportedModeList.get(0);
        }

        return returnValue;
    }

    private void applyParameters(Camera.Parameters cameraParams) {
        camera.setParameters(cameraParams);
    }

    private void setPreviewWillNotDraw(boolean willNotDraw) {
        if (preview != null) {
            preview.setWillNotDraw(willNotDraw);
        }
    }

    /**
     * Caps only the upper end at getMaxZoom; with a max of 30, a wanted level of 45 becomes 30
     * while 12 passes through unchanged.
     */
    private int clampZoom(int wantedZoomLevel) {
        Camera.Parameters params = camera.getParameters();
        int zoomLevel = wantedZoomLevel;
        int maxZoom = params.getMaxZoom();

        if (wantedZoomLevel > maxZoom) {
            CommonUtils.log("e", "max zoom is " + maxZoom);
            zoomLevel = maxZoom;
        }
        return zoomLevel;
    }

    /**
     * Configure picture size, picture format and jpeg thumbnail size.
     *
     * @param parameters the camera parameters
     * @param desireWidth the desired width
     * @param desireHeight the desired height
     */
    private void configurePictureSize(Camera.Parameters parameters, int desireWidth, int desireHeight,
                                             int maxWidth, int minWidth, int maxHeight) {
        // Overwrites pictureSizeMaxWidth from the profile each time pictures are configured.
        setPictureSizeMaxWidth(mCameraProfile.pictureMaxSize);
        // applyCameraSettings passes the profile's desired, minimum and maximum picture resolution
        // as the last three arguments, and they are forwarded in that same order.
        pictureResolution = determinePictureSize(parameters, desireWidth, desireHeight, maxWidth, minWidth, maxHeight);
        parameters.setPictureSize(pictureResolution.x, pictureResolution.y);
        CommonUtils.log("d", "picture size w = " + pictureResolution.x + " // h = " + pictureResolution.y);

        // The format is checked against a fresh parameter copy; when unsupported, neither format
        // nor thumbnail size is written, so the camera keeps its current ones.
        if (camera.getParameters().getSupportedPictureFormats().contains(mCameraProfile.pictureFormat)) {
            parameters.setPictureFormat(mCameraProfile.pictureFormat);

            if (mCameraProfile.pictureFormat == ImageFormat.JPEG) {
                // Chooses among supported thumbnail sizes, bounded by the profile's thumbnail max
                // width, with the fixed values 1600 and 1200 as the last two arguments.
                Point thumbSize = CameraUtilities.determineBestThumbnailSize(CameraUtilities.convertCameraSizeToPoint(camera.getParameters().getSupportedJpegThumbnailSizes()),
                        mCameraProfile.pictureJpegThumbnailMaxWidth, cameraModule, 1600, 1200);
                parameters.setJpegThumbnailSize(thumbSize.x, thumbSize.y);
                CommonUtils.log("d", "jepg thumbnail size w = " + thumbSize.x + " // h = " + thumbSize.y);
            }
        } else {
            CommonUtils.log("e", "not support picture image format, check plz getSupportedPictureFormats()");
        }
    }

    /**
     * Configure preview size.
     *
     * @param parameters the camera parameters
     * @param maxWidth max width
     * @param maxHeight max height
     * @param isLandScape whether the display is in landscape
     */
    private void configurePreviewSize(Camera.Parameters parameters, int maxWidth, int maxHeight, boolean isLandScape) {
        // Refreshes previewSizeMaxWidth from the profile so determinePreviewSize reads the current
        // limit.
        setPreviewSizeMaxWidth(mCameraProfile.previewMaxSize);
        previewResolution = determinePreviewSize(parameters, maxWidth, maxHeight, isLandScape);
        parameters.setPreviewSize(previewResolution.x, previewResolution.y);

        CommonUtils.log("d", "preview size w = " + previewResolution.x + " // h = " + previewResolution.y);

        if (CameraConstants.MAINTAIN_PREVIEW_ASPECT_RATIO) {
            // For a 1280x720 preview the ratio is 1280/720 = 1.777..., which the view uses to size
            // itself; the cast holds because getPreview only creates CameraPreview instances.
            double ratio = ((double) previewResolution.x) / previewResolution.y;

            // Set new ratio to preview
            if (preview != null) {
                ((CameraPreview) preview).setAspectRatio(ratio);
            }
        }

        // When the profile's preview format is not listed, the camera keeps its current preview
        // format.
        if (camera.getParameters().getSupportedPreviewFormats().contains(mCameraProfile.previewFormat)) {
            parameters.setPreviewFormat(mCameraProfile.previewFormat);
        } else {
            CommonUtils.log("e", "not support preview image format, check plz getSupportedPreviewFormats()");
        }
    }

    /**
     * Reads info for every camera, then returns the index of the first one whose facing matches,
     * or -1 when none does.
     */
    private int findCameraId(int cameraFacing) {
        int cameraId = -1;

        //Search for the first camera with the given facing
        int numberOfCameras = Camera.getNumberOfCameras();

        Camera.CameraInfo[] cameraInfo = new Camera.CameraInfo[numberOfCameras];

        for (int index = 0; index < numberOfCameras; index++) {
            cameraInfo[index] = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo[index]);
        }

        for (int index = 0; index < numberOfCameras; index++) {
            // The cameraId == -1 guard keeps the first match: with cameras [back, front, front]
            // and front wanted, the result is 1, not 2.
            if(cameraId == -1 && cameraInfo[index].facing == cameraFacing) {
                cameraId = index;
            }
        }

        return cameraId;
    }

    /**
     * Adjust display orientation.
     */
    @SuppressLint("NewApi")
    private void adjustDisplayOrientation() {
        // Logged on every call, including API 9 and later where the adjustment does run.
        CommonUtils.log("e", "This method is higher than API level 8.");

        if(CameraAPILevelHelper.isSupportAPI9()) {
            Camera.CameraInfo info = new Camera.CameraInfo();

            Camera.getCameraInfo(cameraId, info);

            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;

            Log.e("ORI", "getRotation() : " + rotation);
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            // Adding 360 keeps the difference non-negative before the modulo: sensor 90 with
            // display rotation 270 gives (90 - 270 + 360) % 360 = 180, and rotation 0 gives 90.
            int result = (info.orientation - degrees + 360) % 360;
            Log.e("ORI", "<<< (" + info.orientation + " - " + degrees + " + 360) %360");
            Log.e("ORI", "setDisplayOrientation() : " + result);

            // applyCameraSettings runs right after this in startCameraPreview and sets the
            // profile's previewRotation, replacing the value set here.
            camera.setDisplayOrientation(result);
        }
    }

    /**
     * Gets the camera parameters.
     *
     * @return the camera parameters
     */
    private Camera.Parameters getCameraParameters() {
        // Null while no camera is open; setZoom reaches this only after isZoomSupported2 has
        // confirmed an open camera.
        return camera != null ? camera.getParameters() : null;
    }

    @SuppressWarnings("deprecation")
    private int getLegacyOrientation( ) {
        CommonUtils.log("e", "This method is higher than API level 8.");
        // Logs and returns 0 without querying the camera or display.
        return 0;
    }

    /** Release camera. */
    private synchronized void releaseCamera() {
        // The null check makes repeated releases harmless, and onReleaseCamera fires only when a
        // camera was actually released.
        if (camera != null) {
            camera.release();
            // Clearing the field makes isInitCamera false and makes the null-guarded methods skip
            // the camera.
            camera = null;
            cameraModule.onReleaseCamera();
        }
    }

    private void prepareCamera() {

    }

    /**
     * Applies preview size, picture size and the profile's modes to the camera.
     */
    private void applyCameraSettings() {
        // Called only from startCameraPreview after its null check; all changes go into this one
        // parameter copy and are applied together by a single setParameters.
        Camera.Parameters params = camera.getParameters();

        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        boolean isLandScape = true;
        int previewWidth = metrics.widthPixels;
        int previewHeight = metrics.heightPixels;

        // Orders the screen size so the long side is the width: a 1080x2340 portrait screen
        // becomes width 2340, height 1080 with isLandScape false.
        if(previewWidth < previewHeight) {
            isLandScape = false;
            previewWidth = previewHeight;
            previewHeight = metrics.widthPixels;
        }

        // Set preview size
        configurePreviewSize(params, previewWidth, previewHeight, isLandScape);

        // Set picture size
        configurePictureSize(params, previewResolution.x, previewResolution.y, mCameraProfile.pictureDesireResolution, mCameraProfile.pictureMinResolution, mCameraProfile.pictureMaxResolution);

        // Each mode below goes through chooseSupportedMode, so an unsupported wish falls back to
        // the first supported mode and a feature with no list is skipped.
        String tempString;

        // Set focus mode if available
        tempString = chooseSupportedMode(params.getSupportedFocusModes(), mCameraProfile.focusMode, "focusMode");
        if(!TextUtils.isEmpty(tempString)) {
            params.setFocusMode(tempString);
        }

        // Set flash mode if available
        tempString = chooseSupportedMode(params.getSupportedFlashModes(), mCameraProfile.flashMode, "flashMode");
        if(!TextUtils.isEmpty(tempString)) {
            params.setFlashMode(tempString);
        }

        // Set white balance if available
        tempString = chooseSupportedMode(params.getSupportedWhiteBalance(), mCameraProfile.whiteBalance, "whiteBalance");
        if(!TextUtils.isEmpty(tempString)) {
            params.setWhiteBalance(tempString);
        }

        // Set anti banding if available
        tempString = chooseSupportedMode(params.getSupportedAntibanding(), mCameraProfile.antiBanding, "antiBanding");
        if(!TextUtils.isEmpty(tempString)) {
            params.setAntibanding(tempString);
        }

        // Set scene mode if available
        tempString = chooseSupportedMode(params.getSupportedSceneModes(), mCameraProfile.scene, "scene");
        if (!TextUtils.isEmpty(tempString)) {
            params.setSceneMode(tempString);
        }

        // Sets the zoom index whose ratio is nearest CameraConstants.DEFAULT_ZOOM_RATIO, so each
        // preview start resets zoom; the profile's zoom field is not read here.
        if (params.isZoomSupported()) {
            params.setZoom(checkZoomValue(params));
        }

        tempString = chooseSupportedMode(params.getSupportedColorEffects(), mCameraProfile.colorEffect, "colorEffect");
        if (!TextUtils.isEmpty(tempString)) {
            params.setColorEffect(tempString);
        }

        camera.setParameters(params);
        // Runs after adjustDisplayOrientation, so the profile's previewRotation from
        // setFixedOrientationMode is the orientation that stays in effect.
        camera.setDisplayOrientation(mCameraProfile.previewRotation);
    }

    @SuppressLint("NewApi")
    @Override
    int getCameraId() {
        // -1 below API 9 or when no camera with the wanted facing exists.
        return cameraId;
    }

    @Override
    int requestAutoFocus(Handler inputHandler, int autoFocusCallbackWhat, CameraManager.AreaFocusData areaFocusdata) {
        int returnValue = -1;

        if (camera == null) {
            CommonUtils.log("e", "mCamera is null");
            return returnValue;
        }

        // The area data is not used; with a handler this delegates to autoFocus and returns its 0
        // or -1, and without one it focuses with no callback and returns -1.
        if (inputHandler != null) {
            returnValue = autoFocus(inputHandler, autoFocusCallbackWhat);
        } else {
            // auto focus without callback
            camera.autoFocus(null);
        }

        return returnValue;
    }

    @Override
    void smoothZoomTo(int zoomValue) {
        // Recorded even while the camera is closed, where no zoom is started.
        getProfile().zoom = zoomValue;

        if (camera != null) {
            int clampedZoom = clampZoom(zoomValue);
            camera.startSmoothZoom(clampedZoom);
            camera.setZoomChangeListener(new Camera.OnZoomChangeListener() {

                @Override
                public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {

                }
            });
        }
    }

    @Override
    void registerSensorCallback(Handler inputHandler, int sensorResultWhat) {
        // One listener serves both sensors at game rate; registering again needs
        // unregisterSensorCallback first, which clears this field.
        if (sensorListener == null) {
            sensorListener = new CameraCallBack.CameraSensorCallback(inputHandler,	sensorResultWhat);
            sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);

        } else {
            CommonUtils.log("d", "already register sensor callback !!");
        }
    }

    @Override
    void setFixedOrientationMode(CameraConstants.MLCameraMode fixedOrientationMode) {
        // The shared singleton is updated for any value, while an unrecognised mode returns before
        // previewRotation changes. Portrait gives 90, landscape and not-fixed give 0, applied at
        // the next applyCameraSettings rather than to a running preview.
        CameraOrientationMode.getInstance().setOrientationFixedMode(fixedOrientationMode);

        int previewRotation = 0;

        if(fixedOrientationMode == CameraConstants.MLCameraMode.LANDSCAPE_FIXED_MODE) {
            previewRotation = 0;
        } else if(fixedOrientationMode == CameraConstants.MLCameraMode.PORTRAIT_FIXED_MODE) {
            previewRotation = 90;
        } else if(fixedOrientationMode == CameraConstants.MLCameraMode.NOT_FIXED_MODE) {
            previewRotation = 0;
        } else {
            return;
        }

        getProfile().previewRotation = previewRotation;
    }

    @Override
    void setFlashMode(String flashMode) {
        getProfile().flashMode = flashMode;

        if (camera != null) {
            String anotherFlash = null;
            // mCameraProfile.flashMode is the value just stored, so an unsupported wish falls back
            // to the first supported flash mode while the profile keeps the original request.
            anotherFlash = chooseSupportedMode(camera.getParameters().getSupportedFlashModes(), mCameraProfile.flashMode, "flashMode");
            if(!TextUtils.isEmpty(anotherFlash)) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(anotherFlash);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    int autoFocus(Handler inputHandler, int autoFocusCallbackWhat) {
        // 0 means a callback will post the result to the handler; -1 means the camera is closed or
        // focus was started without a callback.
        int returnValue = 0;

        if (camera == null) {
            CommonUtils.log("e", "mCamera is null");
            return -1;
        }

        if (inputHandler != null) {
            camera.autoFocus(new CameraCallBack.CameraAutoFocusCallback(inputHandler, autoFocusCallbackWhat));
        } else {
            camera.autoFocus(null);
            returnValue = -1;
        }

        return returnValue;
    }

    @Override
    CameraProfile getProfile() {
        return mCameraProfile;
    }

    @Override
    void setFocusMode2(String focusMode) {
        getProfile().focusMode = focusMode;

        if (camera != null) {
            Camera.Parameters parameters;

            parameters = camera.getParameters();
            // The mode is written as given, without going through chooseSupportedMode.
            parameters.setFocusMode(focusMode);
            camera.setParameters(parameters);
       }
    }

    @Override
    int getMaxZoom2() {
        if (camera != null) {
            return camera.getParameters().getMaxZoom();
        } else {
            CommonUtils.log("e", "mCamera is null");
            // The -1 makes setZoom return early for any non-negative zoom while the camera is
            // closed.
            return -1;
        }
   }

    @Override
    void requestOneShotPreview(Handler inputHandler, int previewCallbackWhat) {
        if (inputHandler != null) {
            // Needs an open camera; the handler gets only the next frame, unlike
            // requestPreviewCallback which keeps delivering frames.
            camera.setOneShotPreviewCallback(new CameraCallBack.CameraPreviewCallback(inputHandler, previewCallbackWhat));
        } else {
            camera.setOneShotPreviewCallback(null);
        }
    }

    @Override
    public void changeCameraSide() {
        CommonUtils.log("e", "This method is higher than API level 8.");

        // Below API 9 this only logs; otherwise the current camera is stopped and released before
        // the other one is opened.
        if (CameraAPILevelHelper.isSupportAPI9()) {
            stopCameraPreview();
            releaseCamera();

            // Toggles front and back; any other facing value switches to back.
            cameraFacing = (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                    Camera.CameraInfo.CAMERA_FACING_BACK;
            cameraId = findCameraId(cameraFacing);

            try {
                camera = android.hardware.Camera.open(cameraId);

            } catch (Exception e) {
                // On failure camera stays null after the release above, so the null-guarded
                // methods skip it until another open.
                CommonUtils.log("e", "Can't open camera with id " + cameraId);
                e.printStackTrace();
                cameraModule.onCameraError();
                return;
            }
            // Applies the profile to the newly opened camera and binds the surface holder from
            // surfaceCreated.
            startCameraPreview();
        }
    }

    @Override
    public void changePictureResolution(Point point){
        // Needs an open camera; pictureResolution is not updated, and the next preview start
        // recomputes the picture size, replacing this one.
        Camera.Parameters parameters = camera.getParameters();
        CommonUtils.log("e", "[Picture Resolution Changed] width = " + point.x + "// height = " + point.y);
        parameters.setPictureSize(point.x, point.y);
        camera.setParameters(parameters);
    }

    @Override
    public void changePreviewOrientation(final int orientation) { //0, 90, 180, 270
        if (camera != null) {
            CommonUtils.log("d", "degrees : " + orientation);
            // Preview is restarted directly, not through startCameraPreview, so settings are not
            // reapplied and no module preview callbacks fire.
            this.camera.stopPreview();
            this.camera.setDisplayOrientation(orientation);
            this.camera.startPreview();
        }
    }


    @Override
    Point getPictureSize() {
        // Returns a copy, so callers cannot change the stored size.
        return new Point(pictureResolution.x, pictureResolution.y);
    }

    @Override
    void requestPreviewCallback(Handler inputHandler, int previewCallbackWhat) {
        if (inputHandler != null) {
            // Keeps delivering each preview frame to the handler until called again with null.
            camera.setPreviewCallback(new CameraCallBack.CameraPreviewCallback(inputHandler, previewCallbackWhat));
        } else {
            camera.setPreviewCallback(null);
        }
    }

    @Override
    int takePicture(Handler inputHandler, int cameraShutterCallbackWhat) {
        int returnValue = 0;

        if (camera == null) {
            CommonUtils.log("e", "mCamera is null");
            returnValue = -1;

            return returnValue;
        }

        if (inputHandler != null) {
            // Shutter and JPEG callbacks share one "what" code; no raw-data callback is requested.
            camera.takePicture(new CameraCallBack.CameraShutterCallback(inputHandler, cameraShutterCallbackWhat), null,
                    new CameraCallBack.CameraPictureCallback(inputHandler, cameraShutterCallbackWhat));
        } else {
            camera.takePicture(null, null, null);
            returnValue = -1;
        }

        return returnValue;
    }

    @Override
    Point getViewSize() {
        // Needs getPreview to have been called, since preview is created only there.
        return new Point(preview.getWidth(), preview.getHeight());
    }

    @Override
    boolean isSmoothZoomSupported2() {
        if (camera != null) {
            return camera.getParameters().isSmoothZoomSupported();
        } else {
            return false;
        }
    }

    @Override
    int getZoom2() {
        if (camera != null) {
            return camera.getParameters().getZoom();
        } else {
            return -1;
        }
    }

    @Override
    boolean isZoomSupported2() {
        if (camera != null) {
            return camera.getParameters().isZoomSupported();
        } else {
            return false;
        }
    }

    @Override
    void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    @Override
    void stopPreview() {
        stopCameraPreview();
    }

    @Override
    void resumePreview() {
        startCameraPreview();
    }

    @Override
    public boolean isInitCamera() {
        return camera != null;
    }

    @Override
    void unregisterSensorCallback() {
        if (sensorManager != null) {
            // Clearing the listener lets registerSensorCallback register again later.
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
        }
    }

    @Override
    public int getPreviewFormat() {
        // Needs an open camera.
        return camera.getParameters().getPreviewFormat();
    }

    @Override
    public int getDeviceOrientation() {
        CommonUtils.log("e", "This method is higher than API level 8.");

        // Returns 0 unconditionally after logging.
        int orientation = 0;

        return orientation;
    }

    @Override
    public int getPreviewOrientation() {
        CommonUtils.log("e", "This method is higher than API level 8.");
        int previewOrientation = 0;

        return previewOrientation;
    }

    @Override
    public String getFlashMode() {
        // Null while the camera is closed.
        String flashMode = null;

        if (camera != null) {
            flashMode = camera.getParameters().getFlashMode();
        }

        return flashMode;
    }

    @Override
    public int getJpegQuality() {
        // Fixed -1; setJpegQuality below stores nothing.
        return -1;
    }

    @Override
    public void setJpegQuality(int in_nJpegQuality) {

    }

    @Override
    public List<Point> getPictureResolutionList() {
        // Null until the first preview start runs determinePictureSize.
        return this.mCameraProfile.pictureResolutionList;
    }

    @Override
    public Camera.Size getPreviewPictureSize() {
        // Needs an open camera; reads the size the camera reports, not previewResolution.
        return this.camera.getParameters().getPreviewSize();
    }

    @Override
    public void setPictureDesireResolution(int width) {
        // Stored only; takes effect at the next applyCameraSettings.
        this.mCameraProfile.pictureDesireResolution = width;
    }

    @Override
    public void setPictureMinResolution(int width) {
        this.mCameraProfile.pictureMinResolution = width;
    }

    @Override
    public void setPictureMaxResolution(int width) {
        this.mCameraProfile.pictureMaxResolution = width;
    }

    @Override
    public Point getPreviewResolution() {
        // Null while closed; once open, previewResolution is set at the first preview start.
        if(camera == null) {
            return null;
        } else {
            return new Point(previewResolution.x, previewResolution.y);
        }
    }

    @Override
    public View getPreviewTexture() {
        CommonUtils.log("e", "This method is higher than API level 8.");
        // Returns null after logging; this manager uses a SurfaceHolder-based view from getPreview
        // instead.
        return null;
    }

    @Override
    public View getPreview() {
        // Each call makes a new view and callback and replaces the stored ones, so the camera
        // follows the surface of the most recent view.
        preview = new CameraPreview(activity, cameraModule);
        surfaceCallback = new SurfaceCallback();
        ((CameraPreview) preview).getHolder().addCallback(surfaceCallback);
        ((CameraPreview) preview).getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        return preview;
    }

    /** Surface callback */
    private class SurfaceCallback implements  SurfaceHolder.Callback {

        @Override
        public void surfaceChanged( SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated( SurfaceHolder holder) {
            // Written under the manager's lock, the same one start and stopCameraPreview hold when
            // they read or use it.
            synchronized (CameraManagerFroyo.this) {
                surfaceHolder = holder;
            }

            try {
                if (CameraAPILevelHelper.isSupportAPI9()) {
                        // Uses the id found in the constructor for the requested facing.
                        camera = Camera.open(cameraId);
                } else {
                        camera = Camera.open();
                }
                // Reported before the preview starts, so the module hears of the open camera
                // before onStartCameraPreview.
                cameraModule.onCameraOpened();
            } catch (Exception e) {
                CommonUtils.log("e", "Can't open camera");
                e.printStackTrace();
                cameraModule.onCameraError();
                return;
            }
            // SurfaceView skips drawing by default; clearing the flag lets the preview view draw
            // itself.
            setPreviewWillNotDraw(false);
            startCameraPreview();
        }

        @Override
        public void surfaceDestroyed( SurfaceHolder holder) {
            // Preview is stopped before release so onStopCameraPreview fires while the camera
            // still exists.
            stopCameraPreview();
            releaseCamera();
        }
    }

    /** Start camera preview. */
    synchronized void startCameraPreview() {

        // check whether the camera is open
        if(camera == null) {
            // Nothing to do until surfaceCreated or changeCameraSide has opened a camera.
            CommonUtils.log("d", "mCamera is null, not ready");
            return;
        }

        // stop preview before making changes
        camera.stopPreview();
        // Order matters: orientation first, then settings whose profile rotation replaces it;
        // prepareCamera does nothing.
        adjustDisplayOrientation();
        applyCameraSettings();
        prepareCamera();
        try {
            // An IOException here leaves the preview stopped and reports onCameraError instead of
            // onStartCameraPreview.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            cameraModule.onStartCameraPreview();
        } catch (IOException e) {
            CommonUtils.log("e", "Can't start camera preview due to IOException");
            e.printStackTrace();
            cameraModule.onCameraError();
        }
    }

    /** Stop camera preview. */
    synchronized void stopCameraPreview() {

        // check whether the camera is open
        if(camera == null) {
            CommonUtils.log("d", "mCamera is null, not ready or already release");
            return;
        }

        // Failures are only logged; onStopCameraPreview is skipped when stopPreview throws.
        try {
            camera.stopPreview();
            cameraModule.onStopCameraPreview();
        } catch(Exception e) {
            CommonUtils.log("e", "Exception during stopping camera preview");
        }
    }

    @Override
    public void setCameraState(int state){ }

    @Override
    public void setPictureSizeMaxWidth(int maxwidth) {
        // Overwritten from the profile's pictureMaxSize each time configurePictureSize runs.
        this.pictureSizeMaxWidth = maxwidth;
    }

    @Override
    public void setPreviewSizeMaxWidth(int maxwidth) {
        this.previewSizeMaxWidth = maxwidth;
    }

    @Override
    public void setZoom(int zoom) {
        // With max zoom 30, zoom 40 is ignored and 20 proceeds; a closed camera gives -1, so any
        // non-negative zoom returns here.
        if (getMaxZoom2() < zoom) {
            return;
        }

        String msg = null;

        // Only the smooth path records the zoom in the profile; the direct path writes the raw
        // "zoom" parameter without it, and no zoom support resets the profile's zoom to 0.
        if (isSmoothZoomSupported2()) {
            smoothZoomTo(zoom);
        } else if (isZoomSupported2()) {
            // set zoom
            Camera.Parameters parameters = getCameraParameters();
            // The parameters are not null here, since isZoomSupported2 returned true only with an
            // open camera.
            parameters.set("zoom", zoom);
            applyParameters(parameters);

            msg = "not support smooth zoom !!";
        } else {
            getProfile().zoom = 0;
            msg = "not support zoom !!";
        }

        if (msg != null) {
            CommonUtils.log("e", msg);
        }
    }
}
