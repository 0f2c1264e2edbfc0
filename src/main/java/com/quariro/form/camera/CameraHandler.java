/*
 * CameraHandler subclasses MLCameraHandler and nests CameraInterface, the MLCameraModule that the
 * base handler reports camera events to. CameraInterface creates its own CameraHandler and
 * forwards most controls to it. It also runs an auto-capture loop. Each one-shot preview frame
 * arrives in responseOneShotPreviewPicture and goes to one of three edge-finding routines. Each
 * routine runs a FindEdgePointsTask on the OCR engine, updates the overlay, and then either
 * requests the next frame or, once edges have been held in focus for long enough, releases the
 * engine and takes a full picture. Finished pictures are stored in RecognizeResult off the main
 * thread, and the engine is rebuilt in onResume or after a failed capture.
 */
package com.quariro.form.camera;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.quariro.form.camera.module.CameraConstants;
import com.quariro.form.camera.module.CameraProfile;
import com.quariro.form.camera.module.CameraStatus;
import com.quariro.form.camera.module.MLCameraHandler;
import com.quariro.form.camera.module.MLCameraModule;
import com.quariro.form.data.MProfile;
import com.quariro.form.data.RecognizeResult;
import com.quariro.form.recogdemolib.CameraPreviewInterface;
import com.quariro.form.util.BeepSoundPool;
import com.quariro.form.util.CommonUtils;
import com.quariro.form.util.Logger;
import com.quariro.form.view.overlay.CameraOverlayView;
import com.quariro.ocr.InziFormOcrJNI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class CameraHandler extends MLCameraHandler {

    /**
     * Time at which the current run of in-focus edge frames is counted from; zero means no run has
     * been seeded since startup or since onStopCameraPreview. The field is static, so every
     * CameraInterface instance shares it.
     */
    private static long edgeStartTime = 0;
    /**
     * Time of the latest in-focus edge frame. Its distance from edgeStartTime is compared with
     * AUTO_CAPTRUE_WAIT_TIME to decide when to capture.
     */
    private static long edgeLastTime = 0;
    /**
     * Receives the base handler's callbacks and owns the OCR engine, the pending edge task and the
     * app listeners. Each instance builds its own CameraHandler that calls back into it.
     */
    public static class CameraInterface implements MLCameraModule {

        /**
         * Created in each constructor with this instance as its callback target. All delegating
         * methods below go through it.
         */
        private MLCameraHandler cameraHandler = null;
        private CameraPreviewInterface previewInterface = null;
        private Activity activity = null;

        /**
         * Holds at most one pending edge search. Each new search cancels the previous one before
         * replacing the field.
         */
        private FindEdgePointsTask findEdgeTask;

        /**
         * Null until onResume initialises it. It is set back to null when released just before a
         * full capture, and the paths that restart the preview loop re-create it.
         */
        private InziFormOcrJNI ocrEngine;

        /**
         * Retry counter for autofocus responses. It starts at 0 and is reset to 1 after a success
         * or after the retries run out. Because retries stop once it reaches 3, a cycle that
         * begins at 1 gets two retries, and the first cycle from 0 gets three.
         */
        protected int mFocusCount = 0;
        /**
         * Same counting scheme as mFocusCount, used only for focus runs started by movement
         * (responseMovedAutoFocus).
         */
        protected int mMovedFocusCount = 0;
        /**
         * Last Surface rotation applied to the preview. Its default of 0 equals
         * Surface.ROTATION_0, so a first call made at that rotation returns without changing
         * anything.
         */
        private int lastDisplayRotation;

        /**
         * When false, edge results are drawn as not found and the loop keeps requesting frames
         * without ever capturing.
         */
        private boolean autoCaptureEnabled;
        private boolean pendingFlag;
        /**
         * Chosen in responseOneShotPreviewPicture only when the beep-sound profile flag is off. It
         * also makes responseTakePictureFailed restart the frame loop.
         */
        private boolean findEdgeOnlyMode; //엣지만 찾고 촬영하지 않는다.

        /**
         * pictureCallbackListener fires after a capture is stored, previewPictureCallbackListener
         * receives recognition preview frames, and takePictureFailedCallbackListener is told of
         * empty or failed captures.
         */
        private PictureCallbackListener pictureCallbackListener;
        private PreviewPictureCallbackListener previewPictureCallbackListener;
        private TakePictureFailedCallbackListener takePictureFailedCallbackListener;
        private StartCameraFailedCallbackListener startCameraFailedCallbackListener;
        private PreviewStartNotificationListener previewStartNotificationListener;

        private int recogType = -1;

        /**
         * Passing this to the new CameraHandler routes the base handler's callbacks back to this
         * instance.
         */
        public CameraInterface(Activity activity, CameraPreviewInterface previewInterface) {
            cameraHandler = new CameraHandler(activity, this);
            this.activity = activity;
            this.previewInterface = previewInterface;
        }

        /**
         * ocrMaxCount is handed only to the base handler.
         */
        public CameraInterface(Activity activity, CameraPreviewInterface previewInterface, int ocrMaxCount) {
            cameraHandler = new CameraHandler(activity, this, ocrMaxCount);
            this.activity = activity;
            this.previewInterface = previewInterface;
        }
        /**
         *  not use
         */
        @Override
        public void initCamera() {

        }

        /**
         *  Init OCR
         *  @return boolean
         */
        private boolean initOcrEngine() {
            // Returns false after logging any nonzero error code from the engine.
            ocrEngine = new InziFormOcrJNI();
            int ec = ocrEngine.init();
            if(ec != 0) {
                Logger.e("InziFormOcrTest", "error - formOcr.init() ec: " + ec);
                return false;
            }

            // If setting the auto-crop option fails, the engine that was already initialised is
            // released and cleared, so no half-configured engine is left in the field. The null
            // checks elsewhere will then try init again.
            ec = ocrEngine.setAutoCropOption(24, "0");
            if(ec != 0) {
                Logger.e("InziFormOcrTest", "error - formOcr.setAutoCropOption() ec: " + ec);
                ocrEngine.release();
                ocrEngine = null;
                return false;
            }
            Logger.e("InziFormOcrTest", "인식 객체 초기화");
            return true;
        }

        @Override
        public void changeCameraSide() {
            cameraHandler.changeCameraSide();
        }

        @Override
        public void changePictureResolution(Point resolution){
            cameraHandler.changePictureResolution(resolution);
        }

        /**
         * Edge-only variant of the loop. Overlay size, guide rect and preview resolution are read
         * for every frame, so layout changes take effect on the next frame.
         */
        public void findEdge(final byte[] data) {
            CameraOverlayView overlayView = previewInterface.getOverlayView();

            Point previewResolution = getPreviewResolution();
            Point viewSize = new Point(overlayView.getWidth(), overlayView.getHeight());
            Rect displayFrame = overlayView.getGuideRect();
            float sensitive = previewInterface.AUTO_CAPTUREING_THRESHOLD;

            // Cancelling before reassignment means the field only ever refers to the newest task;
            // an unfinished earlier one is asked to stop.
            cancelFindEdgeTask();
            findEdgeTask = new FindEdgePointsTask(ocrEngine, previewResolution, viewSize, displayFrame, sensitive, data) {
                @Override
                public void onFindEdgeFinish(FindEdgeResult result) {

                    // The flag is checked again when the result arrives. In this mode the overlay
                    // is given true whatever result.isSuccess() returns.
                    if (findEdgeOnlyMode) {
                        overlayView.foundEdgeCallBack(true, result.getEdgePointsOnOverlayView());
                        // The next frame is requested before the focus check, so the loop
                        // continues whatever the focus state. Focus is re-requested only when
                        // mCameraState is neither 1 nor 3, focus has not succeeded, and
                        // cameraState is 2.
                        takeOneShotPreviewPicture();

                        switch (MLCameraHandler.mCameraState) {
                            case 1:
                            case 3:
                                break;
                            default:
                                if (CameraStatus.isFocusSuccess == false &&
                                        CameraStatus.cameraState == 2) {
                                    requestAutoFocus(false);
                                }
                                break;
                        }
                    } else {
                        overlayView.foundEdgeCallBack(false, result.getEdgePointsOnOverlayView());
                        takeOneShotPreviewPicture();
                    }
                }
            };
            findEdgeTask.execute();
        }

        /**
         * Example with a wait time of 1000: a lost-edge frame at t=900 sets the start to 900. An
         * in-focus edge frame at 1400 gives 500, which is too short, so the loop continues. An
         * in-focus frame at 1950 gives 1050 and triggers capture. The run is counted from the last
         * frame that broke it.
         */
        public void findEdgeAndTakePicture(final byte[] data) {
            CameraOverlayView overlayView = previewInterface.getOverlayView();

            Point previewResolution = getPreviewResolution();
            Point viewSize = new Point(overlayView.getWidth(), overlayView.getHeight());
            Rect displayFrame = overlayView.getGuideRect();
            float sensitive = previewInterface.AUTO_CAPTUREING_THRESHOLD;

            cancelFindEdgeTask();
            findEdgeTask = new FindEdgePointsTask(ocrEngine, previewResolution, viewSize, displayFrame, sensitive, data) {
                @Override
                public void onFindEdgeFinish(FindEdgeResult result) {

                    // With auto-capture off, the overlay is only told that no edges were found,
                    // and the loop goes on at the end.
                    if (autoCaptureEnabled) {
                        if(result.isSuccess()) {
                            if(CameraStatus.isFocusSuccess && CameraStatus.cameraState == 2){
                                edgeLastTime = System.currentTimeMillis();
                                // The overlay shows the found edges before the capture decision,
                                // so the user sees the outline even on the frame that triggers
                                // capture.
                                overlayView.foundEdgeCallBack(true, result.getEdgePointsOnOverlayView());

                                // edgeLastTime was just set to a nonzero value, so this
                                // effectively tests whether a run has been seeded.
                                if(edgeLastTime != 0 && edgeStartTime != 0) {
                                    //captureWaitTime이 지나면 사진 찍기
                                    if(edgeLastTime - edgeStartTime >= previewInterface.AUTO_CAPTRUE_WAIT_TIME) {
                                        // take picture method
                                        switch (MLCameraHandler.mCameraState) {
                                            // For mCameraState values 1 and 3 no capture starts.
                                            // Another frame is requested instead, and the return
                                            // skips the trailing request so only one frame is
                                            // asked for.
                                            case 1:
                                            case 3:
                                                takeOneShotPreviewPicture();
                                                return;
                                            default:
                                                /* Get & Destory Auto-Crop */
                                                if (ocrEngine != null) {
                                                    // The engine is released before the full picture is
                                                    // taken. It is rebuilt in onResume, in
                                                    // responseTakePictureFailed, or after capture focus
                                                    // gives up.
                                                    ocrEngine.release();
                                                    ocrEngine = null;
                                                }
                                                // Returning here leaves the frame loop stopped while
                                                // the picture is taken; the picture's result arrives
                                                // in responseTakePicture or
                                                // responseTakePictureFailed.
                                                takePicture();
                                                return;
                                        }
                                    }
                                } else {
                                    // Seeds a new run on the first in-focus edge frame after both
                                    // times were zeroed. Capture can happen no earlier than the
                                    // wait time after this frame.
                                    edgeStartTime = System.currentTimeMillis();
                                    edgeLastTime = System.currentTimeMillis();
                                }
                            } else {
                                // 포커스 실패시 다시 포커싱 시도
                                if(CameraStatus.isFocusSuccess == false && CameraStatus.cameraState == 2) {
                                    // Focus is requested without the picture flag. The timer
                                    // restarts, so the wait only counts from frames that are in
                                    // focus.
                                    requestAutoFocus(false);
                                }
                                edgeStartTime = System.currentTimeMillis();
                                edgeLastTime = System.currentTimeMillis();
                            }
                        } else {
                            // Edges were lost, so the run restarts at this frame's time.
                            edgeStartTime = System.currentTimeMillis();
                            edgeLastTime = System.currentTimeMillis();
                            overlayView.foundEdgeCallBack(false, result.getEdgePointsOnOverlayView());
                        }
                    } else {
                        overlayView.foundEdgeCallBack(false, result.getEdgePointsOnOverlayView());
                    }
                    // Every path that did not return above asks for the next preview frame, which
                    // keeps the loop running.
                    takeOneShotPreviewPicture();
                }
            };
            findEdgeTask.execute();
        }

        /**
         * Beep variant of the same loop. It uses a fixed sensitivity of 0.10 instead of the
         * profile threshold, plays or resumes the beep while edges stay in focus, and pauses it
         * when they are lost.
         */
        public void findEdgeAndTakePictureWithBeepSound( final byte[] data ) {

            Point previewResolution = getPreviewResolution();
            CameraOverlayView overlayView = previewInterface.getOverlayView();
            Point viewSize = new Point(overlayView.getWidth(), overlayView.getHeight());
            Rect displayFrame = overlayView.getGuideRect();
            float sensitive = 0.10f;

            cancelFindEdgeTask();
            findEdgeTask = new FindEdgePointsTask(ocrEngine, previewResolution, viewSize, displayFrame, sensitive, data) {
                @Override
                public void onFindEdgeFinish(FindEdgeResult result) {

                    if (autoCaptureEnabled) {
                        if (result.isSuccess()) {
                            if (CameraStatus.isFocusSuccess && CameraStatus.cameraState == 2) {
                                edgeLastTime = System.currentTimeMillis();

                                // The beep is started if it has never played and resumed if it is
                                // paused; if it is already playing, nothing changes.
                                if (MProfile.getInstance().SET_USE_BEEP_SOUND && BeepSoundPool.getInstance().isPlayed() == false ) {
                                    BeepSoundPool.getInstance().playBeepSound();

                                } else if (MProfile.getInstance().SET_USE_BEEP_SOUND && BeepSoundPool.getInstance().isPaused()) {

                                    BeepSoundPool.getInstance().resumeBeepSound();
                                }

                                overlayView.foundEdgeCallBack(true, result.getEdgePointsOnOverlayView());

                                if( edgeLastTime != 0 && edgeStartTime != 0 ) {
                                    //captureWaitTime이 지나면 사진 찍기
                                    if(edgeLastTime - edgeStartTime >= previewInterface.AUTO_CAPTRUE_WAIT_TIME) {
                                        // take picture method
                                        switch (MLCameraHandler.mCameraState) {
                                            case 1:
                                            case 3:
                                                takeOneShotPreviewPicture();
                                                return;
                                            default:
                                                /* Get & Destory Auto-Crop */
                                                if (ocrEngine != null) {
                                                    ocrEngine.release();
                                                    ocrEngine = null;
                                                }

                                                // Clearing this global flag before capture means
                                                // later frames in responseOneShotPreviewPicture go
                                                // to findEdge or findEdgeAndTakePicture instead of
                                                // this method.
                                                if (MProfile.getInstance().SET_USE_BEEP_SOUND) {
                                                    BeepSoundPool.getInstance().releaseSoundPool();
                                                    MProfile.getInstance().SET_USE_BEEP_SOUND = false;
                                                }

                                                takePicture();
                                                return;
                                        }
                                    }
                                } else {
                                    edgeStartTime = System.currentTimeMillis();
                                    edgeLastTime = System.currentTimeMillis();
                                }
                            } else {
                                // 포커스 실패시 다시 포커싱 시도
                                if (CameraStatus.isFocusSuccess == false && CameraStatus.cameraState == 2) {
                                    requestAutoFocus(false);
                                }

                                edgeStartTime = System.currentTimeMillis();
                                edgeLastTime = System.currentTimeMillis();
                            }
                        } else {
                            edgeStartTime = System.currentTimeMillis();
                            edgeLastTime = System.currentTimeMillis();

                            // Pausing only when the beep has played and is not already paused
                            // avoids pausing twice or pausing a sound that never started.
                            if (MProfile.getInstance().SET_USE_BEEP_SOUND && BeepSoundPool.getInstance().isPlayed() && !BeepSoundPool.getInstance().isPaused()) {
                                BeepSoundPool.getInstance().pauseBeepSound();
                            }

                            overlayView.foundEdgeCallBack(false, result.getEdgePointsOnOverlayView());
                        }
                    } else {
                        overlayView.foundEdgeCallBack(false, result.getEdgePointsOnOverlayView());
                    }

                    takeOneShotPreviewPicture();
                }
            };

            findEdgeTask.execute();
        }

        /**
         * These getters return whatever the handler reports, with no caching here.
         */
        @Override
        public CameraProfile getCameraProfile() {
            return cameraHandler.getCameraProfile();
        }

        @Override
        public int getMaxZoom() {
            return cameraHandler.getMaxZoom();
        }

        @Override
        public List<Point> getPictureResolutionList(){
            return cameraHandler.getPictureResolutionList();
        }

        @Override
        public Point getPictureSize() {
            return cameraHandler.getPictureSize();
        }

        @Override
        public View getPreview() {
            return cameraHandler.getPreview();
        }

        @Override
        public int getPreviewFormat(){
            return cameraHandler.getPreviewFormat();
        }
        @Override
        public Camera.Size getPreviewPictureSize(){
            return cameraHandler.getPreviewPictureSize();
        }

        @Override
        public Point getPreviewResolution(){
            return cameraHandler.getPreviewResolution();
        }

        @Override
        public Point getPreviewSize() {
            return cameraHandler.getPreviewSize();
        }

        @Override
        public View getPreviewTexture() {
            return cameraHandler.getPreviewTexture();
        }

        @Override
        public int getZoom() {
            return cameraHandler.getZoom();
        }

        /**
         * Cancels any pending autofocus and re-enables the buttons whenever the preview changes.
         */
        @Override
        public void notifyPreviewChanged(int previewFormat, int frameCount) {
            cameraHandler.requestAutoFocusCancel();
            this.previewInterface.setButtonsEnabled(true);
        }

        @Override
        public void onCameraError() {
            CommonUtils.log("e", "onCameraError");
        }

        @Override
        public void onCameraError(String message) {
            CommonUtils.log("e", "onCameraError " + message);
        }

        /**
         * Each lifecycle notification is forwarded only when a PreviewStartNotificationListener
         * has been set.
         */
        @Override
        public void onCameraOpened() {
            if(previewStartNotificationListener != null) {
                this.previewStartNotificationListener.onCameraOpened();
            }
        }

        @Override
        public void onPause() {
            cameraHandler.onPause();
        }

        @Override
        public void onReleaseCamera() {
            if(previewStartNotificationListener != null) {
                this.previewStartNotificationListener.onCameraReleased();
            }
        }

        @Override
        public void onResume() {
            // The engine is rebuilt on resume when the auto-capture path has released it before
            // taking a picture.
            if (ocrEngine == null) initOcrEngine();

            // The engine is initialised before the handler resumes, so frames that arrive after
            // resume find it already set up.
            cameraHandler.onResume();
        }

        @Override
        public void onStartCameraFailed() {
            CommonUtils.log("e", "StartCameraFailed");
            if(startCameraFailedCallbackListener != null) {
                startCameraFailedCallbackListener.callback();
            }
        }

        @Override
        public void onStartCameraPreview() {
            if(previewStartNotificationListener != null) {
                this.previewStartNotificationListener.onStartCameraPreview();
            }
        }

        /**
         * Zeroing both times makes the next in-focus edge frame seed a fresh run instead of
         * measuring from before the stop.
         */
        @Override
        public void onStopCameraPreview() {
            cameraHandler.unregisterCallbackHandler();

            edgeStartTime = 0;
            edgeLastTime = 0;
        }

        @Override
        public void prepareAreaAutoFocus(Activity activity, int x, int y) {

        }

        @Override
        public void prepareAutoFocus() {

        }

        @Override
        public void prepareOneShotTakePreviewPicture() {

        }

        @Override
        public void prepareTakePicture(int cameraRotation) {

        }

        @Override
        public void prepareTakePictureImmediately() {

        }

        @Override
        public void prepareTakePreviewPicture() {

        }

        @Override
        public void requestAreaAutoFocus(Activity activity, int x, int y, boolean takePictureFlag) {
            cameraHandler.requestAreaAutoFocus(activity, x, y, takePictureFlag);
        }

        /**
         * The listener is told the focus is not yet settled before the request goes out.
         * responseAutoFocus later reports the real result.
         */
        @Override
        public void requestAutoFocus(boolean takePictureFlag) {
            if (previewInterface.getCameraFocusListener() != null)
                 previewInterface.getCameraFocusListener().responseAutoFocus(false);

            cameraHandler.requestAutoFocus(takePictureFlag);
        }

        @Override
        public void requestAutoFocusCancel() {
            cameraHandler.requestAutoFocusCancel();
        }

        /**
         * Same pattern as requestAutoFocus: the listener is told focus is unsettled before the
         * movement-triggered focus is requested.
         */
        @Override
        public void requestMovedAutoFocus() {
            if (previewInterface.getCameraFocusListener() != null)
                previewInterface.getCameraFocusListener().responseAutoFocus(false);
            cameraHandler.requestMovedAutoFocus();
        }

        /**
         * msg.obj must hold a Boolean; a null or other object throws on the cast. arg1 tells
         * capture focus apart from plain focus.
         */
        @Override
        public void responseAutoFocus(Message msg) {
            boolean success = (boolean) msg.obj;

            if(previewInterface.getCameraFocusListener() != null)
                previewInterface.getCameraFocusListener().responseAutoFocus(success);

            if (success) {
                CommonUtils.log("d", "focus success");
                mFocusCount = 1;
                // arg1 == 11: focus was requested for taking a picture
                if( msg.arg1 == 11)  {
                    // A successful capture-focus goes straight to the full picture without
                    // re-enabling the buttons.
                    cameraHandler.takePicture();
                } else {
                    previewInterface.setButtonsEnabled(true);
                }
            } else {
                // A failed capture-focus is retried with the picture flag set, so a later success
                // in this method still leads to a capture.
                if (msg.arg1 == 11) {
                    if (mFocusCount < 3) {
                        cameraHandler.requestAutoFocus(true);
                        CommonUtils.log("d", "STATE_CAPTURE focus try count : " + mFocusCount);
                        mFocusCount++;
                    } else {
                        // Once retries run out the user sees a focus error. If auto-capture is on,
                        // the engine is rebuilt if it was released and the frame loop restarts.
                        previewInterface.setButtonsEnabled(true);

                        CommonUtils.showToastMessage(activity, "str_focus_error");
                        CommonUtils.log("e", "STATE_CAPTURE focus failed!!!!!!");

                        mFocusCount = 1;
                        if (autoCaptureEnabled) {
                            if (ocrEngine == null) initOcrEngine();
                            takeOneShotPreviewPicture();
                        }
                    }
                } else {
                    // A failed plain focus is retried as area focus at a row two thirds of the way
                    // down, with x moving across the preview. For a width of 1920 and a first
                    // cycle from 0, the retries use x = 0, 640 and 1280.
                    if (mFocusCount < 3) {
                        cameraHandler.requestAreaAutoFocus(activity, getPreviewSize().x * mFocusCount / 3,
                                getPreviewSize().y * 2 / 3, false);
                        CommonUtils.log("d", "focus try count : " + mFocusCount);
                        mFocusCount++;
                    } else {
                        CommonUtils.log("e", "focus failed!!!!!!");
                        mFocusCount = 1;
                    }
                }
                CommonUtils.log("d", "focus fail");
            }
        }

        @Override
        public void responseMovedAutoFocus(Message msg) {
            // Same retry pattern driven by mMovedFocusCount. A success here neither captures nor
            // re-enables buttons.
            boolean success = (boolean) msg.obj;
            Log.i("","responseMovedAutoFocus:"+success);

            if (previewInterface.getCameraFocusListener() != null)
                previewInterface.getCameraFocusListener().responseAutoFocus(success);

            if (success) {
                mMovedFocusCount = 1;
            } else {
                if (mMovedFocusCount < 3) {
                    cameraHandler.requestAreaAutoFocus(activity, getPreviewSize().x * mMovedFocusCount / 3,
                            getPreviewSize().y * 2 / 3, false);
                    CommonUtils.log("d", "moved focus try count : " + mMovedFocusCount);
                    mMovedFocusCount++;
                } else {
                    CommonUtils.log("e", "moved focus failed!!!!!!");
                    mMovedFocusCount = 1;
                }
            }
        }

        /**
         * With no preview resolution this returns before starting an edge task, and nothing here
         * asks for a further one-shot frame.
         */
        @Override
        public void responseOneShotPreviewPicture(Message msg) {

            if(cameraHandler.getPreviewResolution() == null) return;

            // The beep flag takes precedence over findEdgeOnlyMode when choosing the edge routine.
            if(MProfile.getInstance().SET_USE_BEEP_SOUND) {
                findEdgeAndTakePictureWithBeepSound((byte[]) msg.obj);
            } else {
                if(findEdgeOnlyMode ) {
                    findEdge((byte[]) msg.obj);
                } else {
                    findEdgeAndTakePicture((byte[]) msg.obj);
                }
            }

        }

        @Override
        public void responsePreviewPicture(Message msg) {

        }

        @Override
        public void responseSensorSideChange(CameraConstants.SensorSide side) {
        }

        /**
         * A detected shake starts a movement focus run, whose result arrives in
         * responseMovedAutoFocus.
         */
        @Override
        public void responseShake() {
            requestMovedAutoFocus();
        }

        /**
         * The buttons stay disabled while the capture is stored. Null or empty data goes to the
         * failure listener instead.
         */
        @Override
        public void responseTakePicture(Message msg) {
            this.previewInterface.setButtonsEnabled(false);

            byte[] data = (byte[])msg.obj;
            if (data != null && data.length != 0) {
                final ByteArrayInputStream is = new ByteArrayInputStream(data);
                /*
                *  찍은사진을 처리 해주는 부분
                */


                new AsyncTask<ByteArrayInputStream, Void, Void>(){
                    @Override
                    protected Void doInBackground(ByteArrayInputStream... params) {
                        // Unless a further shot is allowed, earlier results are cleared so the
                        // stored origin starts a fresh set.
                        if(!RecognizeResult.getInstance().enableNextShot()) {
                            RecognizeResult.getInstance().clean();
                        }
                        RecognizeResult.getInstance().storeOrigin(activity.getApplicationContext(), params[0]);

                        try {
                            params[0].close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // onPostExecute runs on the main thread after the image has been stored,
                        // so the listener can read it right away.
                        if( pictureCallbackListener != null ) pictureCallbackListener.callback();
                        super.onPostExecute(aVoid);
                    }
                }.execute(is);
            } else {
                takePictureFailedCallbackListener.callback();
            }
        }

        @Override
        public void responseTakePictureComplete() {
            // Once the capture completes the preview is stopped, which also ends the frame loop
            // until the preview is started again.
            cameraHandler.stopCameraPreview();
        }

        @Override
        public void responseTakePictureFailed() {
            // After notifying failure, the loop restarts in auto-capture or edge-only mode. The
            // engine is re-created first because the auto path released it before capturing.
            takePictureFailedCallbackListener.callback();
            if(autoCaptureEnabled || findEdgeOnlyMode) {
                if (ocrEngine == null) initOcrEngine();
                takeOneShotPreviewPicture();
            }
            this.previewInterface.setButtonsEnabled(true);
        }

        /**
         * Recognition preview frames are dropped when there is no preview resolution. Otherwise
         * focus is requested if it has not succeeded, and the frame is handed to
         * previewPictureCallbackListener.
         */
        @Override
        public void responseTakePreviewPictureRecog(Message msg) {
            if(cameraHandler.getPreviewResolution() == null) return;

            if(CameraStatus.isFocusSuccess == false && CameraStatus.cameraState == 2) {
                requestAutoFocus(false);
            }
            dispatchPreviewPicture((byte[]) msg.obj);
        }

        /**
         * Only a task that is not already cancelled is cancelled, and cancel(true) allows its
         * worker thread to be interrupted.
         */
        private void cancelFindEdgeTask() {
            if (findEdgeTask != null && findEdgeTask.isCancelled() == false) {
                findEdgeTask.cancel(true);
            }
        }

        private void dispatchPreviewPicture(byte[] data) {
            previewPictureCallbackListener.callback(data);
        }

        public void setAutoCaptureEnable( boolean b) {
            autoCaptureEnabled = b;
        }

        @Override
        public void setCameraOrientation(CameraConstants.MLCameraMode cameraMode) {
            cameraHandler.setCameraOrientation(cameraMode);
        }

        /**
         * resolution holds a Surface rotation constant. Example: preview orientation 90 and
         * ROTATION_270 give (90 - 270 + 360) % 360 = 180; adding 360 keeps the value non-negative
         * before the modulo.
         */
        public void setCameraPreviewOrientation() {
            int resolution = activity.getWindowManager().getDefaultDisplay().getRotation();
            if(lastDisplayRotation == resolution) return;

            lastDisplayRotation = resolution;
            int degrees = 0;
            switch (resolution) {
                case Surface.ROTATION_0: degrees = 0;   break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            final int screenRotation = (cameraHandler.getPreviewOrientation() - degrees + 360) % 360;
            cameraHandler.changePreviewOrientation(screenRotation);
            // Pending autofocus is cancelled after reorientation, and the buttons are re-enabled.
            cameraHandler.requestAutoFocusCancel();
            this.previewInterface.setButtonsEnabled(true);
        }

        @Override
        public void setDebugable(boolean isDebugMode) {
            cameraHandler.setDebugable(isDebugMode);
        }

        @Override
        public void setFlashMode(String mode) {
            cameraHandler.setFlashMode(mode);
        }

        @Override
        public void setMovedAutoFocusFlashEnabled(boolean enabled) {
            cameraHandler.setMovedAutoFocusFlashEnabled(enabled);
        }

        public void setPictureCallbackListener(PictureCallbackListener callbackListener) {
            pictureCallbackListener = callbackListener;
        }

        @Override
        public void setPictureDesireResolution(int desireResWH) {
            cameraHandler.setPictureDesireResolution(desireResWH);
        }

        @Override
        public void setPictureMaxResolution(int maxResWH) {
            cameraHandler.setPictureMaxResolution(maxResWH);
        }

        @Override
        public void setPictureMinResolution(int minResWH) {
            cameraHandler.setPictureMinResolution(minResWH);
        }

        @Override
        public void setPictureSizeMaxWidth(int maxWidth) {
            cameraHandler.setPictureSizeMaxWith(maxWidth);
        }

        public void setPreviewPictureCallbackListener(PreviewPictureCallbackListener callbackListener) {
            previewPictureCallbackListener = callbackListener;
        }

        @Override
        public void setPreviewSizeMaxWidth(int maxWidth) {
            cameraHandler.setPreviewSizeMaxWidth(maxWidth);
        }

        public void setPreviewStartNotificationListener(final PreviewStartNotificationListener callbackListener) {
            previewStartNotificationListener = callbackListener;
        }

        public void setRecogType(int type) {
            recogType = type;
        }

        /**
         *  on start camera failed callback listener
         *
         */
        public void setStartCameraFailedCallbackListener(StartCameraFailedCallbackListener listener){
            startCameraFailedCallbackListener = listener;
        }

        public void setTakePictureFailedCallbackListener(TakePictureFailedCallbackListener callbackListener) {
            takePictureFailedCallbackListener = callbackListener;
        }

        @Override
        public void setToastMessage(boolean showToast) {
            cameraHandler.setToastMessage(showToast);
        }

        @Override
        public void setUseHighQualityCamera(boolean enable) {
            cameraHandler.setUseHighQualityCamera(enable);
        }

        @Override
        public void setUseZoomInit(boolean enable) {
            cameraHandler.setUseZoomInit(enable);
        }

        @Override
        public void setZoom(int zoomValue) {
            cameraHandler.setZoom(zoomValue);
        }

        @Override
        public void startCameraPreview() {
            cameraHandler.startCameraPreview();
        }

        @Override
        public void stopCameraPreview() {
            cameraHandler.stopCameraPreview();
        }

        @Override
        public void takeOneShotPreviewPicture() {
            cameraHandler.takeOneShotPreviewPicture();
        }

        @Override
        public void takePicture() {
            cameraHandler.takePicture();
        }

        @Override
        public void takePictureImmediately() {
            cameraHandler.takePictureImmediately();
        }

        @Override
        public void takePreviewPictureRecog() {
            cameraHandler.takePreviewPictureRecog();
        }

        /**
         * Unregisters the handler's callbacks like onStopCameraPreview does, but leaves the edge
         * timer untouched.
         */
        public void unRegisterCameraCallback(){
            cameraHandler.unregisterCallbackHandler();
        }
    }

    /**
     * Fired from responseTakePicture after the capture has been stored.
     */
    public interface PictureCallbackListener {
        void callback();
    }
    /**
     * Receives each recognition preview frame from responseTakePreviewPictureRecog.
     */
    public interface PreviewPictureCallbackListener {
        void callback(byte[] data);
    }
    /**
     * Fired for empty capture data and from responseTakePictureFailed.
     */
    public interface TakePictureFailedCallbackListener {
        void callback();
    }
    public interface StartCameraFailedCallbackListener {
        void callback();
    }
    /**
     * Receives the events forwarded from onCameraOpened, onStartCameraPreview and onReleaseCamera.
     */
    public interface PreviewStartNotificationListener {
        void onCameraOpened();
        void onStartCameraPreview();
        void onCameraReleased();
    }

    /**
     * camera handler message
     */
    @Override
    public void handleMessage(Message msg) {
        // Message handling is left entirely to MLCameraHandler.
        super.handleMessage(msg);
    }

    /**
     * The CameraInterface passed here receives this handler's camera callbacks.
     */
    public CameraHandler(Activity activity, CameraInterface cameraInterface) {
        super(activity, cameraInterface);
    }

    public CameraHandler(Activity activity, CameraInterface cameraInterface, int ocrMaxCount) {
        super(activity, cameraInterface, ocrMaxCount);
    }

    /**
     * Accepts the flag but keeps no state, so calling it changes nothing.
     */
    public void setFocusAndTakePictureEnable(boolean enable) {}

}
