/*
 * Wraps the legacy android.hardware.Camera API for one camera facing and ties the camera's
 * lifetime to a preview surface. The constructor only resolves the camera id; the camera opens
 * when the SurfaceView holder or TextureView texture from getPreview or getPreviewTexture becomes
 * available, and closes when that surface is destroyed. Each startPreview rebuilds the parameters
 * from the shared CameraProfile: preview and picture sizes, fps range, modes, zoom and rotation.
 * The rotation and display metrics are also written into the MProfile singleton. Focus, shutter,
 * picture, preview-frame and sensor results go back through Handler messages with a caller-chosen
 * what code, and lifecycle events and errors go to MLCameraModule.
 */
package com.quariro.form.camera.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.quariro.form.data.MProfile;
import com.quariro.form.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraManager extends CameraManagerAccessor {
    private static final String TAG = "CameraManager";
    /**
     * Values stored in cameraState; autoFocus, requestAutoFocus and the texture listener test
     * against focusingState to decide whether to start a focus or cancel one.
     */
    private final int focusingState = 1;
    private final int focusCancelledState = 2;
    private int pictureMaxWidth = 2048;
    /**
     * Upper bound on preview width handed to the preview size chooser; a change takes effect at
     * the next startPreview.
     */
    private int previewMaxWidth = 2048;
    private Activity activity;
    private Camera camera;
    /**
     * Non-null only while registered, which is how registerSensorCallback refuses a second
     * registration.
     */
    SensorEventListener sensorListener;
    /**
     * Desired camera settings; configureParameters reads them, and applyPreviewSize may overwrite
     * the fps bounds with what the camera supports.
     */
    public CameraProfile mCameraProfile;
    /**
     * Both sizes stay null until configureParameters has run once, so getPictureSize and
     * getPreviewResolution depend on a started preview.
     */
    private Point previewSize;
    private Point pictureSize;
    /**
     * Stays -1 when no camera has the requested facing; Camera.open then fails and the error is
     * reported through onCameraError.
     */
    private int cameraId = -1;
    /**
     * Set in surfaceCreated and used as the display target only when previewView is a
     * CameraPreview.
     */
    private SurfaceHolder surfaceHolder;
    private PreviewSurfaceCallback surfaceCallback;
    private View previewView;
    /**
     * Holds focusingState, focusCancelledState or whatever setCameraState was given; it starts at
     * 0.
     */
    private int cameraState;
    private MLCameraModule cameraModule;
    /**
     * Returned as-is by getDeviceOrientation; nothing in this class changes it from 0.
     */
    public int mDeviceOrientation = 0;
    private SensorManager sensorManager;
    private final Sensor accelerometerSensor;
    private final Sensor magnetometerSensor;
    /**
     * Set in onSurfaceTextureAvailable and used as the display target when previewView is not a
     * CameraPreview.
     */
    private SurfaceTexture surfaceTexture;
    private PreviewTextureListener textureListener;
    /**
     * A Camera.CameraInfo facing constant; changeCameraSide flips it.
     */
    private int cameraSide = -1;

    /**
     * Records the mode in the profile so the next configureParameters reapplies it, and applies it
     * at once if a camera is open; unlike configureParameters, it does not check the supported
     * list first.
     */
    @Override
    void setFocusMode2(String focusMode) {
        getProfile().focusMode = focusMode;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(focusMode);
            camera.setParameters(params);
        }
    }

    /**
     * Returns -1 when no camera is open; setZoom relies on this, because any non-negative request
     * then exceeds the maximum and is ignored.
     */
    @Override
    int getMaxZoom2() {
        if (null != camera) {
            return camera.getParameters().getMaxZoom();
        } else {
            CommonUtils.log("e", "mCamera is null");
            return -1;
        }
    }

    /**
     * Records the fixed mode in the CameraOrientationMode singleton and sets the profile's
     * previewRotation. Model names are matched after lowercasing Build.MODEL, so the listed
     * devices get hard-coded angles and all others derive the angle from the display rotation.
     */
    @Override
    protected void setFixedOrientationMode(CameraConstants.MLCameraMode mode) {
        CameraOrientationMode cameraOrientationMode = CameraOrientationMode.getInstance();
        cameraOrientationMode.setOrientationFixedMode(mode);

        CameraProfile cameraProfile = getProfile();

        if (mode == CameraConstants.MLCameraMode.PORTRAIT_FIXED_MODE) {
            switch (Build.MODEL.toLowerCase()) {
                case "mi a1":
                case "nexus 6":
                    cameraProfile.previewRotation = 90;
                    break;
                case "nexus 5x":
                    // For this model, the angle depends on which side the camera faces: front
                    // gives 90 and back gives 270.
                    if (cameraSide == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraProfile.previewRotation = 90;
                    } else {
                        cameraProfile.previewRotation = 270;
                        CommonUtils.log("i", "mleader rotated 270");
                    }
                    break;
                default:
                    Display display = ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    int rotation = display.getRotation();

                    // For example, a device at ROTATION_90 gets 270. Each of the four rotation
                    // constants has a case, so previewRotation is always set here.
                    switch (rotation) {
                        case Surface.ROTATION_0:
                        case Surface.ROTATION_270:
                            cameraProfile.previewRotation = 90;
                            break;
                        case Surface.ROTATION_90:
                        case Surface.ROTATION_180:
                            cameraProfile.previewRotation = 270;
                            break;
                    }
                    break;
            }
        } else if (mode == CameraConstants.MLCameraMode.LANDSCAPE_FIXED_MODE) {
            // Landscape uses 0, except the back camera of the one listed model, which needs 180.
            if (Build.MODEL.toLowerCase().equals("nexus 5x") && cameraSide != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                CommonUtils.log("i", "mleader rotated 180 2");
                cameraProfile.previewRotation = 180;
            } else {
                cameraProfile.previewRotation = 0;
            }
        } else if (mode == CameraConstants.MLCameraMode.NOT_FIXED_MODE) {
            // Free rotation uses 0 except on the two listed models, which use 180.
            switch (Build.MODEL.toLowerCase()) {
                case "nexus 5x":
                case "nexus 6":
                    cameraProfile.previewRotation = 180;
                    CommonUtils.log("i", "mleader rotated 180 3");
                    break;

                default:
                    cameraProfile.previewRotation = 0;
                    break;
            }
        }
    }

    /**
     * Opens no camera; it only resolves the camera id for the requested facing and looks up the
     * two sensors for later registration.
     */
    public CameraManager(Activity activity, MLCameraModule cameraModule, int cameraSide) {
        this.activity = activity;
        this.cameraModule = cameraModule;
        this.cameraSide = cameraSide;

        mCameraProfile = new CameraProfile();
        this.cameraId = findCameraIdForFacing(this.cameraSide);

        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        this.cameraSide = cameraSide;
    }

    /**
     * @return the best picture size among the supported ones
     */
    private Point choosePictureSize(Camera.Parameters params, int pic_width, int pic_height, int desireResolution, int minWidth, int maxWidth) {

        // Keeps the full supported list in the profile so getPictureResolutionList can return it;
        // that list stays unset until the first configureParameters.
        List<Point> picResolutionList = CameraUtilities.convertCameraSizeToPoint(params.getSupportedPictureSizes());
        mCameraProfile.pictureResolutionList = picResolutionList;

        // High-quality mode ignores the requested size and bounds and takes the largest supported
        // size; otherwise the helper weighs the target size, the desired resolution and the
        // min/max limits.
        if (CameraConstants.USE_HIGH_QUALITY_CAMERA) {
            return CameraUtilities.getMaximumPictureSize(picResolutionList);
        } else {
            return CameraUtilities.determineBestPictureSize(picResolutionList, this.cameraModule, pic_width, pic_height,
                    desireResolution, minWidth, maxWidth);
        }
    }

    /**
     * Picks from the camera's supported preview sizes, bounded by previewMaxWidth and guided by
     * the screen size passed in.
     */
    private Point choosePreviewSize(Camera.Parameters parameters, int pic_width, int pic_height, boolean isPortrait) {

        List<Point> previewResolutionList = CameraUtilities.convertCameraSizeToPoint(parameters.getSupportedPreviewSizes());

        return CameraUtilities.determineBestPreviewSize(
                previewResolutionList, this.previewMaxWidth, this.cameraModule, pic_width, pic_height, isPortrait);
    }

    /**
     * Returns askedMode if the camera lists it, otherwise the first listed mode, and null when the
     * list is null or empty. For example, asking for torch when only off and auto are listed
     * yields off. Callers skip the setter when the result is empty.
     */
    private String chooseSupportedMode(List<String> availableModes, String askedMode, String keyName) {
        String selectedMode = null;
        if (availableModes == null) {
            CommonUtils.log("d", keyName + " list null");
            return null;
        }

        if (availableModes.contains(askedMode)) {
            selectedMode = askedMode;
            CommonUtils.log("d", " mode : " + askedMode);
        } else {
            CommonUtils.log("d", keyName + " mode not supported : " + askedMode);

            // get the first supported mode as the default one.
            if (availableModes.size() > 0) {
                selectedMode = availableModes.get(0);
            }
        }
        return selectedMode;
    }

    /**
     * Commits params to the open camera; callers must make sure camera is non-null.
     */
    private void applyParameters(Camera.Parameters params) {
        camera.setParameters(params);
    }

    /**
     * Uses the same list for focus and metering areas, each only if the camera reports at least
     * one slot; a null list hands area choice back to the camera. Macro focus is used only when
     * areas are given, both counts are at least one, the flag is set and macro is supported; every
     * other case falls back to auto focus. The parameters are re-read from the camera, so other
     * settings are kept.
     */
    private void applyFocusAreas(Camera camera, List<Camera.Area> areas, boolean enableFocusModeMacro) {
        Camera.Parameters params = camera.getParameters();
        int maxFocusAreas = params.getMaxNumFocusAreas();
        int maxMeteringAreas = params.getMaxNumMeteringAreas();
        CommonUtils.log("d", "Camera support area - maxNumFocusAreas " + maxFocusAreas + " / maxNumMeteringAreas : " + maxMeteringAreas);
        if (maxFocusAreas > 0) {
            params.setFocusAreas(areas);
        }
        if (maxMeteringAreas > 0) {
            params.setMeteringAreas(areas);
        }

        if ((areas != null)
                && (maxFocusAreas >= 1)
                && (maxMeteringAreas >= 1)
                && (enableFocusModeMacro)) {
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                CommonUtils.log("d", "focus mode macro");
            } else {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                CommonUtils.log("d", "focus mode auto");
            }
        } else {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            CommonUtils.log("d", "focus mode auto");
        }

        camera.setParameters(params);
    }

    private void setFocusArea(AreaFocusData param) {

        // View size in pixels; the touch position is scaled against these to reach the camera's
        // -1000..1000 area space.
        int screenWidth = this.previewView.getWidth();
        int screenHeight = this.previewView.getHeight();

        int posX = param.posX;
        int posY = param.posY;

        int focusRange = param.focusRange;
        CameraOrientationMode.getInstance().getOrientationFixedMode();

        // A negative coordinate means reset: the focus and metering areas are cleared instead of
        // placing a rectangle.
        if ((posX < 0) || (posY < 0)) {
            applyFocusAreas(this.camera, null, param.enableFocusModeMacro);
            return;
        }
        // map view coordinates to the camera area space (-1000..1000)
        int boundRectLeft = (2000 * posX / screenWidth) - 1000;
        // For example, in a 1080-wide view, posX 540 gives 2000*540/1080-1000 = 0 (the centre);
        // with focusRange 100 the edges become -100 and 100.
        int boundRectTop = (2000 * posY / screenHeight) - 1000;

        int boundRectRight = boundRectLeft + focusRange;
        boundRectLeft = boundRectLeft - focusRange;

        int boundRectBottom = boundRectTop + focusRange;
        boundRectTop = boundRectTop - focusRange;

        // Each edge is clamped separately, so a touch near a border yields a smaller rectangle
        // rather than a shifted one.
        if (boundRectLeft < -1000) boundRectLeft = -1000;
        if (boundRectLeft > 1000) boundRectLeft = 1000;
        if (boundRectRight < -1000) boundRectRight = -1000;
        if (boundRectRight > 1000) boundRectRight = 1000;
        if (boundRectTop < -1000) boundRectTop = -1000;
        if (boundRectTop > 1000) boundRectTop = 1000;
        if (boundRectBottom < -1000) boundRectBottom = -1000;
        if (boundRectBottom > 1000) boundRectBottom = 1000;

        // fix to focus bound
        if (boundRectLeft == boundRectRight) {
            if (boundRectLeft == 1000) {
                boundRectLeft -= focusRange;
            } else if (boundRectLeft == -1000) {
                boundRectRight += focusRange;
            }
        }
        if (boundRectTop == boundRectBottom) {
            if (boundRectTop == 1000) {
                boundRectTop -= focusRange;
            } else if (boundRectTop == -1000) {
                boundRectBottom += focusRange;
            }
        }
        Rect boundRect = new Rect(boundRectLeft, boundRectTop, boundRectRight, boundRectBottom);
        CommonUtils.log("d", "focus Rect Center point (" + boundRect.centerX() + " ," + boundRect.centerY() + ")");

        List<Camera.Area> focusAreas = new ArrayList<>();
        // Weight 1000 is the largest weight a Camera.Area accepts; with a single area, the weight
        // only has to be valid.
        focusAreas.add(new Camera.Area(boundRect, 1000));
        applyFocusAreas(this.camera, focusAreas, param.enableFocusModeMacro);
    }

    /**
     * False lets the preview view run its own drawing; a view that is not yet created is skipped.
     */
    private void setPreviewWillNotDraw(boolean param) {
        if (this.previewView != null) {
            this.previewView.setWillNotDraw(param);
        }
    }

    // Limit the requested zoom to the maximum supported value
    private int clampZoom(int zoom) {
        // Only the upper end is limited. For example, a request of 45 with a maximum of 30 becomes
        // 30. An open camera is required.
        final Camera.Parameters cameraParams = camera.getParameters();

        final int zoomMax = cameraParams.getMaxZoom();
        if (zoom > zoomMax) {
            CommonUtils.log("e", "max zoom is " + zoomMax);
            zoom = zoomMax;
        }
        return zoom;
    }

    /**
     * Only fills params; the caller commits them with setParameters. The chosen size is also
     * cached in pictureSize for getPictureSize.
     */
    private void applyPictureSize(Camera.Parameters params, int pic_width, int pic_height, int desireResolution, int minWidth, int maxWidth) {
        Point bestPictureSize = choosePictureSize(params, pic_width, pic_height, desireResolution, minWidth, maxWidth);

        this.pictureSize = bestPictureSize;
        params.setPictureSize(bestPictureSize.x, bestPictureSize.y);

        List<Integer> pictureFormat = camera.getParameters().getSupportedPictureFormats();
        // Format and JPEG quality are applied together and only when the camera lists the
        // profile's format; otherwise both stay at the camera's current values.
        if (pictureFormat.contains(this.mCameraProfile.pictureFormat)) {
            params.setPictureFormat(this.mCameraProfile.pictureFormat);
            params.setJpegQuality(mCameraProfile.pictureJpegQuality);
        } else {
            CommonUtils.log("e", "not support picture image format, check plz getSupportedPictureFormats()");
        }
    }

    /**
     * Only fills params and caches previewSize; configureParameters commits the result.
     */
    private void applyPreviewSize(Camera.Parameters params, int pic_width, int pic_height, boolean isPortrait) {
        Point bestPreviewSize = choosePreviewSize(params, pic_width, pic_height, isPortrait);
        this.previewSize = bestPreviewSize;

        params.setPreviewSize(this.previewSize.x, this.previewSize.y);

        // to maintain aspect ratio of camera
        if (CameraConstants.MAINTAIN_PREVIEW_ASPECT_RATIO && this.previewView != null) {
            // For example, a 1920x1080 preview gives a ratio of about 1.78, which a CameraPreview
            // uses to size itself so the image is not stretched.
            double cameraWidth = this.previewSize.x;
            double cameraHeight = this.previewSize.y;
            double cameraAspectRatio = cameraWidth / cameraHeight;
            if (this.previewView instanceof CameraPreview) {
                ((CameraPreview) this.previewView).setAspectRatio(cameraAspectRatio);
            }
        }

        List<Integer> cameraFormat = camera.getParameters().getSupportedPreviewFormats();
        if (cameraFormat.contains(this.mCameraProfile.previewFormat)) {
            params.setPreviewFormat(this.mCameraProfile.previewFormat);
        } else {
            CommonUtils.log("e", "not support picture image format, check plz getSupportedPictureFormats()");
        }

        // Camera fps values are scaled by 1000, so 30000 means 30 fps. The first listed range
        // serves as the bounds, and the profile's min and max are pulled inside it. For example, a
        // first range of [15000, 30000] with a profile of 10000..60000 becomes 15000..30000. An
        // empty list leaves the {1, 1} placeholder and nothing is clamped.
        List<int[]> fpsRanges = camera.getParameters().getSupportedPreviewFpsRange();
        int[] fpsRange = {1, 1};

        if (fpsRanges != null)
        {
            if(fpsRanges.size() > 0){
                fpsRange = fpsRanges.get(0);
            }
            if (fpsRange != null) {
                int minFps = fpsRange[0];
                int maxFps = fpsRange[1];

                if (mCameraProfile.previewFpsMin < minFps) {
                    this.mCameraProfile.previewFpsMin = minFps;
                    CommonUtils.log("e", "camera min frame is " + minFps / 1000 + " FPS");
                }

                if (mCameraProfile.previewFpsMax > maxFps) {
                    this.mCameraProfile.previewFpsMax = maxFps;
                    CommonUtils.log("e", "camera max frame is " + maxFps / 1000 + " FPS");
                }

                // only a range the camera lists can be applied; setParameters refuses any other
                for (int[] range : fpsRanges) {
                    // The range is set only on an exact match of both ends; with no match, the
                    // camera keeps its current fps range.
                    if (range[0] == mCameraProfile.previewFpsMin && range[1] == mCameraProfile.previewFpsMax) {
                        params.setPreviewFpsRange(range[0], range[1]);
                        break;
                    }
                }
                CommonUtils.log("d", "camera frame is min : " + mCameraProfile.previewFpsMin + " / max : " + mCameraProfile.previewFpsMax);
            }
        }
    }

    /**
     * Returns the index of the first camera whose facing matches, or -1 if none does; camera ids
     * are indices from 0 to getNumberOfCameras()-1.
     */
    private int findCameraIdForFacing(int facing) {
        int cameraId = -1;
        // find the first camera with the requested facing
        Camera.CameraInfo[] cameraInfo = new Camera.CameraInfo[Camera.getNumberOfCameras()];
        for (int i = 0; i < cameraInfo.length; i++) {
            cameraInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo[i]);
        }

        for (int i = 0; i < cameraInfo.length; i++) {
            if (cameraId == -1 && cameraInfo[i].facing == facing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Registers one listener for both the accelerometer and the magnetometer at SENSOR_DELAY_GAME,
     * posting to handler with what. A second call while registered only logs, so a new handler
     * needs unregisterSensorCallback first.
     */
    @Override
    void registerSensorCallback(Handler handler, int what){
        if(this.sensorManager != null && this.sensorListener == null){
            this.sensorListener = new CameraCallBack.CameraSensorCallback(handler, what);
            this.sensorManager.registerListener( this.sensorListener, this.accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            this.sensorManager.registerListener( this.sensorListener, this.magnetometerSensor, SensorManager.SENSOR_DELAY_GAME);
        }else{
            CommonUtils.log("d", "already register sensor callback !!");
        }
    }

    /**
     * Clearing the field after unregistering allows a later registerSensorCallback to register
     * again.
     */
    @Override
    void unregisterSensorCallback(){
        if(this.sensorManager != null && this.sensorListener != null){
            this.sensorManager.unregisterListener(this.sensorListener);
            this.sensorListener = null;
        }
    }

    /**
     * Acts as a toggle: while cameraState marks a focus in progress, a call cancels it and returns
     * -1; otherwise it starts a focus and returns 0. On devices with area focus, the touch area is
     * applied first; other devices go through autoFocus. A null handler starts a focus without a
     * callback and returns -1, and any exception also gives -1.
     */
    @Override
    int requestAutoFocus(Handler handler, int what, AreaFocusData param){
        int result = -1;
        if(camera != null){
            try {
                if(handler != null){
                    if(CameraAPILevelHelper.isSupportAreaFocus()){
                        setFocusArea(param);
                        if(cameraState == focusingState) {
                            camera.cancelAutoFocus();
                            cameraState = focusCancelledState;
                            result = -1;
                        }else{
                            camera.autoFocus(new CameraCallBack.CameraAutoFocusCallback(handler, what));
                            // cameraState stays at focusingState until a later call cancels the
                            // focus or setCameraState changes it.
                            cameraState = focusingState;
                            result = 0;
                        }
                    }else{
                        result = autoFocus(handler, what);
                    }
                }else{
                    camera.autoFocus(null);
                    result = -1;
                }
            } catch (Exception e){
                result = -1;
                CommonUtils.log("w", "autofocus failed");
            }
        }else{
            result = -1;
            CommonUtils.log("d", "mCamera is null");
        }

        return result;
    }

    /**
     * Same toggle as requestAutoFocus without touch areas. Messages with code what that are
     * already queued are removed first, so an earlier focus result is not delivered after the new
     * request.
     */
    @Override
    int autoFocus(Handler handler, int what) {
        int result = -1;
        if(camera != null){
            try {
                if(handler != null){
                    handler.removeMessages(what);

                    if(cameraState == focusingState) {
                        camera.cancelAutoFocus();
                        cameraState = focusCancelledState;
                        result = -1;
                    }else{
                        camera.autoFocus(new CameraCallBack.CameraAutoFocusCallback(handler, what));
                        cameraState = focusingState;
                        result = 0;
                    }
                }else{
                    camera.autoFocus(null);
                    result = -1;
                }
            } catch (Exception e){
                result = -1;
                CommonUtils.log("w", "autofocus failed");
            }
        }else{
            result = -1;
            CommonUtils.log("d", "mCamera is null");
        }

        return result;
    }

    @Override
    CameraProfile getProfile(){
        return mCameraProfile;
    }

    /**
     * Combines the sensor's mounting angle with the display rotation. Back camera: (mount -
     * rotation + 360) % 360, so a mount of 90 at ROTATION_0 gives 90. Front camera: the sum is
     * taken, then mirrored, so a mount of 270 at ROTATION_0 gives (360 - 270) % 360 = 90.
     */
    private int getDisplayOrientation() {

        final Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();

        int orientation = 0;

        CommonUtils.log("e", "getRotation() : " + rotation);

        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = 0;
                break;

            case Surface.ROTATION_90:
                orientation = 90;
                break;

            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + orientation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - orientation + 360) % 360;
        }

        CommonUtils.log("e", "setDisplayOrientation() : " + result);

        return result;
    }

    @Override
    void stopPreview(){
        stopPreview2();
    }

    /**
     * Synchronized on this instance, the same lock as startPreview, releaseCamera and the surface
     * callbacks. If stopping throws, onStopCameraPreview is not called.
     */
    protected synchronized void stopPreview2(){
        if(camera == null){
            CommonUtils.log("d", "mCamera is null, not ready or already release");
            return;
        }

        try {
            camera.stopPreview();
            this.cameraModule.onStopCameraPreview();
        } catch (Exception e) {
            CommonUtils.log("d", "Exception during stopping camera preview");
            e.printStackTrace();
        }
    }

    @Override
    void resumePreview(){
        startPreview();
    }

    @Override
    boolean isZoomSupported2(){
        if(camera != null){
            return camera.getParameters().isZoomSupported();
        }
        return false;
    }

    @Override
    boolean isSmoothZoomSupported2(){
        if(camera != null){
            return camera.getParameters().isSmoothZoomSupported();
        }
        return false;
    }

    /**
     * Returns null while no camera is open; setZoom only calls it after isZoomSupported2 has
     * confirmed a camera.
     */
    private Camera.Parameters getCameraParameters(){
        Camera.Parameters params = null;
        if(camera != null){
            params = camera.getParameters();
        }
        return params;
    }

    @Override
    void smoothZoomTo(int zoom) {
        // The profile keeps the requested value unclamped, while the camera receives the clamped
        // one.
        getProfile().zoom = zoom;

        if(null != camera){
            int clamp = clampZoom(zoom);
            camera.startSmoothZoom(clamp);
            // The listener only logs zoom steps; it does not write the reached zoom back into the
            // profile.
            camera.setZoomChangeListener(new Camera.OnZoomChangeListener() {
                @Override
                public void onZoomChange(int i, boolean b, Camera camera) {
                    Log.v("ML_CAMERA", "onZoomChange");
                }
            });
        }
    }

    @Override
    void setFlashMode(String flashMode){
        // The profile records the request even when no camera is open, so the next
        // configureParameters applies it. An unsupported request falls back to the first supported
        // flash mode, and failures are reported through onCameraError.
        this.getProfile().flashMode = flashMode;

        if (camera != null) {
            try {
                Camera.Parameters params = null;

                List<String> flashModes = camera.getParameters().getSupportedFlashModes();
                String flashModeToSet = chooseSupportedMode(flashModes,
                        this.mCameraProfile.flashMode, "flashMode");
                if (!TextUtils.isEmpty(flashModeToSet)) {
                    params = camera.getParameters();
                    params.setFlashMode(flashModeToSet);
                    camera.setParameters(params);
                }
            } catch (Exception e) {
                this.cameraModule.onCameraError("Failed to set flash mode");
                e.printStackTrace();
            }
        }
    }

    @Override
    int getZoom2(){
        if(null != camera){
            return camera.getParameters().getZoom();
        }
        return -1;
    }

    /**
     * @return a copy of the selected preview size, or null if no camera is open
     */
    @Override
    public Point getPreviewResolution() {
        if (camera != null) {
            return new Point(this.previewSize.x, this.previewSize.y);
        } else {
            return null;
        }
    }

    /**
     * Requires getPreview or getPreviewTexture to have created the view.
     */
    @Override
    protected Point getViewSize() {
        return new Point(this.previewView.getWidth(), this.previewView.getHeight());
    }

    /**
     * Requires configureParameters to have run, since pictureSize is null before that.
     */
    @Override
    protected Point getPictureSize() {
        return new Point(this.pictureSize.x, this.pictureSize.y);
    }

    /**
     * With a handler, the shutter and JPEG callbacks post to it with what, and no raw callback is
     * requested; a RuntimeException is reported and gives -1. Without a handler, the picture is
     * taken with no callbacks and -1 is returned. The camera stops its preview after taking a
     * picture, so resumePreview restarts it.
     */
    @Override
    protected int takePicture(Handler handler, int what) {
        int result = 0;
        if (this.camera == null) {
            result = -1;
            CommonUtils.log("e", "mCamera is null");
        } else {
            if (handler != null) {
                CommonUtils.log("d", "requestTakePicture");
                try {
                    this.camera.takePicture(new CameraCallBack.CameraShutterCallback(handler, what), null, new CameraCallBack.CameraPictureCallback(handler, what));
                    result = 0;
                } catch (RuntimeException e) {
                    CommonUtils.log("d", "Runtime Exception. takePicture failed.");
                    result = -1;
                    this.cameraModule.onCameraError("Runtime Exception. takePicture failed.");
                }
            } else {
                result = -1;
                this.camera.takePicture(null, null, null);
            }
        }
        return result;
    }

    @Override
    int getCameraId() {
        return this.cameraId;
    }

    @Override
    protected void requestPreviewCallback(Handler handler, int what) {
        try{
            if (handler != null) {
                // Delivers every preview frame to handler until it is replaced or cleared with a
                // null handler; any exception, including one with no camera open, is only logged.
                this.camera.setPreviewCallback(new CameraCallBack.CameraPreviewCallback(handler, what));
            } else {
                this.camera.setPreviewCallback(null);
            }
        }catch (Exception e){
            CommonUtils.log("w", "requestPreviewFrame failed");
        }
    }

    @Override
    protected void requestOneShotPreview(Handler handler, int what) {
        try {
            if (handler != null) {
                // Only the next preview frame is delivered, after which the callback clears
                // itself.
                this.camera.setOneShotPreviewCallback(new CameraCallBack.CameraPreviewCallback(handler, what));
            } else {
                this.camera.setOneShotPreviewCallback(null);
            }
        } catch (Exception e) {
            CommonUtils.log("w", "requestPreviewFrame failed");
        }
    }

    /**
     * Does not change cameraState, so the focus toggle still sees the previous state.
     */
    @Override
    void cancelAutoFocus() {
        CommonUtils.log("d", "requestCancelAutoFocus()");
        try {
            if (this.camera != null) {
                this.camera.cancelAutoFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.log("w", "cancel autofocus failed");
        }
    }

    /**
     * Setting the field to null marks the camera closed for every other method, and
     * onReleaseCamera fires once per opened camera.
     */
    protected synchronized void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
            this.cameraModule.onReleaseCamera();
        }
    }

    @Override
    public boolean isInitCamera() {

        if (camera != null) {
            return true;
        } else {
            return false;
        }

    }

    protected synchronized void startPreview() {
        if (this.camera == null) {
            CommonUtils.log("d", "mCamera is null, not ready 1");
            return;
        }

        // Below API 14, the preview is stopped before the parameters are reconfigured.
        if (!CameraAPILevelHelper.isSupportAPI14()) {
            this.camera.stopPreview();
        }

        // Parameters must be set before startPreview, because the preview size cannot change while
        // frames are flowing.
        configureParameters();
        resetPreviewState();

        try {
            // The display target follows the view type: a SurfaceView-based CameraPreview uses the
            // holder and a TextureView uses the texture.
            if (this.previewView instanceof CameraPreview) {
                this.camera.setPreviewDisplay(this.surfaceHolder);
            } else {
                this.camera.setPreviewTexture(this.surfaceTexture);
            }
            this.camera.startPreview();

            this.cameraModule.onStartCameraPreview();
        } catch (IOException ioException) {
            CommonUtils.log("d", "Can't start camera preview due to IOException");
            ioException.printStackTrace();
            this.cameraModule.onCameraError("Can't start camera preview due to IOException");
        } catch (Exception e) {
            this.cameraModule.onCameraError("Can't start camera preview");
            e.printStackTrace();
            this.cameraModule.onStartCameraFailed();
        }
    }

    private void resetPreviewState() {
        // reset to previous state
        // for now seems fixed or no need to handle currently.
    }

    /**
     * Rebuilds the camera parameters from the screen size and the profile and commits them in one
     * setParameters call. The preview size must be chosen before the picture size, because the
     * picture choice is driven by previewSize.
     */
    private void configureParameters() {

        Camera.Parameters cameraParams;
        boolean localPortraitDisplay = true;
        int previewWidth;
        int previewHeight;

        cameraParams = camera.getParameters();

        DisplayMetrics metrics = new DisplayMetrics();

        this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        previewWidth = metrics.widthPixels;
        previewHeight = metrics.heightPixels;

        // The longer screen side always becomes previewWidth, and the flag passed as isPortrait is
        // true only when the screen's width is at least its height. For example, a 1080x2340
        // screen gives 2340x1080 with the flag false.
        if (metrics.widthPixels >= metrics.heightPixels) {
            localPortraitDisplay = true;
            previewWidth = metrics.widthPixels;
            previewHeight = metrics.heightPixels;
        }else {
            localPortraitDisplay = false;
            previewWidth = metrics.heightPixels;
            previewHeight = metrics.widthPixels;
        }

        CommonUtils.log("e", "display x = " + metrics.widthPixels + " // y = " + metrics.heightPixels);
        // Real metrics include system bars, so the stored size is the full panel, not the app
        // window.
        MProfile.getInstance().DISPLAY_SIZE = metrics;

        applyPreviewSize(cameraParams, previewWidth, previewHeight, localPortraitDisplay);
        applyPictureSize(cameraParams, this.previewSize.x, this.previewSize.y, this.mCameraProfile.pictureDesireResolution, this.mCameraProfile.pictureMinResolution, this.mCameraProfile.pictureMaxResolution);

        CommonUtils.log("e", "[Preview Resolution] Best width = " + this.previewSize.x + " // height = " + this.previewSize.y);
        CommonUtils.log("e", "[Picture Resolution] Best width = " + this.pictureSize.x + "// height = " + this.pictureSize.y);

        // Each mode below falls back to the first supported value when the profile's choice is not
        // listed, and is left unchanged when the list is missing.
        String mode = chooseSupportedMode(cameraParams.getSupportedFocusModes(), this.mCameraProfile.focusMode, "focusMode");
        if (!TextUtils.isEmpty(mode)) {
            cameraParams.setFocusMode(mode);
        }

        mode = chooseSupportedMode(cameraParams.getSupportedFlashModes(), this.mCameraProfile.flashMode, "flashMode");
        if (!TextUtils.isEmpty(mode)) {
            cameraParams.setFlashMode(mode);
        }

        mode = chooseSupportedMode(cameraParams.getSupportedWhiteBalance(), this.mCameraProfile.whiteBalance, "whiteBalance");
        if (!TextUtils.isEmpty(mode)) {
            cameraParams.setWhiteBalance(mode);
        }

        mode = chooseSupportedMode(cameraParams.getSupportedAntibanding(), this.mCameraProfile.antiBanding, "antiBanding");
        if (!TextUtils.isEmpty(mode)) {
            cameraParams.setAntibanding(mode);
        }

        mode = chooseSupportedMode(cameraParams.getSupportedSceneModes(), this.mCameraProfile.scene, "scene");
        if (!TextUtils.isEmpty(mode)) {
            cameraParams.setSceneMode(mode);
        }

        if (CameraConstants.USE_ZOOM_INIT) {
            if (cameraParams.isZoomSupported()) {
                // The profile zoom is checked against the camera's limits before being set; this
                // runs only when initial zoom is enabled and the camera supports zoom.
                int checkedZoom = checkZoomValue(cameraParams);
                cameraParams.setZoom(checkedZoom);
            }
        }

        // One angle serves two purposes: setRotation tags captured JPEGs, and
        // setDisplayOrientation turns the on-screen preview. Both are also published through
        // MProfile.
        MProfile.getInstance().IMAGE_ROTATE_DEGREE = getDisplayOrientation();

        mode = chooseSupportedMode(cameraParams.getSupportedColorEffects(), this.mCameraProfile.colorEffect, "colorEffect");
        if (!TextUtils.isEmpty(mode)) {
            cameraParams.setColorEffect(mode);
        }

        cameraParams.setRotation(MProfile.getInstance().IMAGE_ROTATE_DEGREE);

        camera.setParameters(cameraParams);

        // Display orientation is a camera call, not a parameter, so it comes after the commit.
        camera.setDisplayOrientation(MProfile.getInstance().IMAGE_ROTATE_DEGREE);

    }

    /**
     * Requires an open camera. The next startPreview re-runs picture-size selection in
     * configureParameters and replaces this size.
     */
    @Override
    public void changePictureResolution(Point picSize) {
        Camera.Parameters params = camera.getParameters();
        CommonUtils.log("e", "[Picture Resolution Changed] width = " + picSize.x + "// height = " + picSize.y);
        params.setPictureSize(picSize.x, picSize.y);
        camera.setParameters(params);
    }

    /**
     * Stops and releases the current camera, flips the facing, and opens the matching camera
     * directly instead of waiting for a surface callback. The new preview reuses the existing
     * surface holder or texture. A facing value other than BACK becomes BACK.
     */
    @Override
    public void changeCameraSide() {

        stopPreview2();
        releaseCamera();

        this.cameraSide = (this.cameraSide == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        this.cameraId = findCameraIdForFacing(this.cameraSide);
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            CommonUtils.log("e", "Can't open camera with id " + this.cameraId);
            e.printStackTrace();
            this.cameraModule.onCameraError("Can't open camera with id " + this.cameraId);
            return;
        }

        startPreview();
    }

    @Override
    public void changePreviewOrientation(int orientation) {
        // The preview is stopped around the orientation change and restarted afterwards; with no
        // open camera, nothing happens.
        if(camera != null){
            camera.stopPreview();
            camera.setDisplayOrientation(orientation);
            camera.startPreview();
        }
    }

    /**
     * Uses the same formula as getDisplayOrientation, without logging.
     */
    private int calculateDisplayOrientation() {

        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        int orientation = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = 0;
                break;

            case Surface.ROTATION_90:
                orientation = 90;
                break;

            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
        }

        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + orientation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - orientation + 360) % 360;
        }

        return result;
    }

    @Override
    public int getDeviceOrientation() {
        return this.mDeviceOrientation;
    }

    /**
     * Reads the camera's actual mode, which can differ from the profile when the requested mode
     * was unsupported and a fallback was applied.
     */
    @Override
    public String getFlashMode() {
        String flashMode = null;
        if (null != this.camera) {
            flashMode = camera.getParameters().getFlashMode();
        }
        return flashMode;
    }

    @Override
    public int getJpegQuality() {
        int jpegQuality = -1;
        if (null != this.camera) {
            jpegQuality = camera.getParameters().getJpegQuality();
        }
        return jpegQuality;
    }

    @Override
    public List<Point> getPictureResolutionList() {
        // Null until the first configureParameters stores the supported list.
        return this.mCameraProfile.pictureResolutionList;
    }

    /**
     * Creates a new SurfaceView-based preview and replaces any earlier view; the camera opens only
     * once its surface is created.
     */
    @Override
    public View getPreview() {
        this.previewView = new CameraPreview(this.activity, this.cameraModule);
        this.surfaceCallback = new PreviewSurfaceCallback();
        ((CameraPreview) this.previewView).getHolder().addCallback(this.surfaceCallback);
        return this.previewView;
    }

    /**
     * Requires an open camera.
     */
    @Override
    public int getPreviewFormat() {
        return this.camera.getParameters().getPreviewFormat();
    }

    /**
     * Returns the sensor's mounting angle (0, 90, 180 or 270) for the current camera id, or 0 if
     * the lookup throws.
     */
    @Override
    public int getPreviewOrientation() {
        int previewOrientation = 0;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, cameraInfo);
            previewOrientation = cameraInfo.orientation;
        } catch (RuntimeException e) {
            previewOrientation = 0;
            Log.e("TAG", "RuntimeException when getPreviewOrientation");
        }
        return previewOrientation;
    }

    @Override
    public Camera.Size getPreviewPictureSize() {
        return this.camera.getParameters().getPreviewSize();
    }

    /**
     * TextureView counterpart of getPreview; the camera opens once the texture becomes available.
     */
    @Override
    public View getPreviewTexture() {
        // camera preview constructor
        this.previewView = new CameraPreviewTexture(this.activity);
        this.textureListener = new PreviewTextureListener();
        ((CameraPreviewTexture) this.previewView).setSurfaceTextureListener(this.textureListener);
        return this.previewView;
    }

    /**
     * Applies only to the open camera; the profile's quality is untouched, so the next
     * startPreview sets the profile value again when the picture format is supported.
     */
    @Override
    public void setJpegQuality(int jpegQuality) {
        if (null != this.camera) {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setJpegQuality(jpegQuality);
            this.camera.setParameters(parameters);
        }
    }

    @Override
    public void setPictureDesireResolution(int desireResolution) {
        // These three profile bounds feed picture-size selection at the next startPreview.
        this.mCameraProfile.pictureDesireResolution = desireResolution;
    }

    @Override
    public void setPictureMaxResolution(int maxResolution) {
        this.mCameraProfile.pictureMaxResolution = maxResolution;
    }

    @Override
    public void setPictureMinResolution(int minResolution) {
        this.mCameraProfile.pictureMinResolution = minResolution;
    }

    @Override
    public void setPictureSizeMaxWidth(int maxWidth) {
        // Only stored; the size choice in this class does not read it.
        this.pictureMaxWidth = maxWidth;
    }

    @Override
    public void setPreviewSizeMaxWidth(int maxWidth) {
        this.previewMaxWidth = maxWidth;
    }

    /**
     * Sets the state that the focus toggle in autoFocus, requestAutoFocus and the texture listener
     * reads, so callers can clear a stale focusing mark.
     */
    @Override
    public void setCameraState(int param) {
        this.cameraState = param;
    }

    /**
     * Requests above the maximum are ignored. For example, with a maximum of 30, a request of 40
     * changes nothing, and with no camera the maximum is -1. Smooth zoom is preferred, then a
     * plain zoom parameter; with no zoom support, the profile zoom resets to 0.
     */
    @Override
    public void setZoom(int param_zoom) {
        int maxZoom = getMaxZoom2();
        if (maxZoom < param_zoom) {
            return;
        }
        if (isSmoothZoomSupported2()) {
            smoothZoomTo(param_zoom);
        } else if (isZoomSupported2()) {
            Camera.Parameters params = getCameraParameters();
            params.set("zoom", param_zoom);
            applyParameters(params);
            CommonUtils.log("e", "not support smooth zoom !!");
        } else {
            getProfile().zoom = 0;
            CommonUtils.log("e", "not support zoom !!");
        }
    }

    /**
     * Opens the camera when the surface appears and stops and releases it when the surface goes
     * away; surfaceChanged does nothing, so size changes do not reconfigure the camera.
     */
    private class PreviewSurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // nothing to do here
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            // The holder is stored under the same lock as startPreview, so the preview start below
            // sees it.
            synchronized (CameraManager.this) {
                CameraManager.this.surfaceHolder = holder;
            }

            try {
                // If opening fails, onCameraError is reported and the preview is not started.
                camera = Camera.open(cameraId);
                CameraManager.this.cameraModule.onCameraOpened();
            } catch (Exception e) {
                CommonUtils.log("e", "Can't open camera with id " + cameraId);
                e.printStackTrace();
                CameraManager.this.cameraModule.onCameraError("Can't open camera with id " + cameraId);
                return;
            }

            if (CameraManager.this.previewView != null) {
                CameraManager.this.previewView.setWillNotDraw(false);
            }

            setPreviewWillNotDraw(false);
            startPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopPreview2();
            releaseCamera();
        }
    }

    /**
     * Same open/start and stop/release lifecycle for a TextureView. Once the preview starts, an
     * autofocus is also kicked off with a callback that has no handler.
     */
    private class PreviewTextureListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

            synchronized (CameraManager.this) {
                CameraManager.this.surfaceTexture = surface;
            }

            try {
                camera = Camera.open(cameraId);
                startPreview();
                // If a focus is already marked in progress, this cancels it instead of starting
                // another one.
                if (cameraState == focusingState) {
                    camera.cancelAutoFocus();
                    cameraState = focusCancelledState;
                    return;
                }
                camera.autoFocus(new CameraCallBack.CameraAutoFocusCallback(null, 0));
                cameraState = focusingState;
            } catch (Exception e) {
                CommonUtils.log("e", "Can't open camera with id " + cameraId);
                e.printStackTrace();
                CameraManager.this.cameraModule.onCameraError("Can't open camera with id " + cameraId);
                return;
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            stopPreview2();
            releaseCamera();
            // Returning true tells the TextureView to release the SurfaceTexture itself once the
            // camera is released.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // nothing to do here
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // nothing to do here
        }
    }

    /**
     * Touch-focus request: posX and posY are view pixels, where a negative value clears the areas,
     * and focusRange is the half-size of the rectangle in camera area units (-1000..1000 scale).
     * enableFocusModeMacro asks for macro focus when the camera supports it.
     */
    public static class AreaFocusData {
        public int posX;
        public int posY;
        public int focusRange;
        public Point point;
        public boolean enableFocusModeMacro;

        /**
         * Gives zero coordinates and range, no point and macro disabled.
         */
        public AreaFocusData() {
            this.posX = 0;
            this.posY = 0;
            this.focusRange = 0;
            this.point = null;
            this.enableFocusModeMacro = false;
        }

        /**
         * isUnFixedOrientation is accepted but not stored in any field.
         */
        public AreaFocusData(int posX, int posY, int focusRange, boolean isUnFixedOrientation, Point point, boolean enableFocusModeMacro) {
            this.posX = posX;
            this.posY = posY;
            this.focusRange = focusRange;
            this.point = point;
            this.enableFocusModeMacro = enableFocusModeMacro;
        }
    }
}
