/*
 * Drives camera capture and preview-frame processing around a CameraManager. Frame and picture
 * requests carry messageHandler and a message code, and messageHandler routes each reply to
 * cameraResponseListener. Depending on recogType and previewCaptureEnabled, a used frame either
 * goes straight to previewPictureCallback, gets edge detection before delivery with edge points,
 * or gets edge detection that triggers auto-capture once edges stay found for the wait time. Each
 * edge pass that ends in neither delivery nor capture requests the next one-shot frame, so one
 * call to takeOneShotPreviewPicture starts a loop. Captured bytes are rotated when the display is
 * at 270 degrees and stored on a pool thread before pictureCallback runs. onResume must run before
 * edge detection, because it creates the leader the tasks use, and after setRecogType, which
 * shapes that leader's setup.
 */
package com.quariro.mobile.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import com.quariro.form.camera.FindEdgeResult;
import com.quariro.form.camera.module.CameraConstants;
import com.quariro.form.camera.module.CameraUtilities;
import com.quariro.form.util.BeepSoundPool;
import com.quariro.izmobilereader.IZMobileleader;
import com.quariro.mobile.camera.module.CameraInterfaceModule;
import com.quariro.mobile.camera.module.CameraManager;
import com.quariro.mobile.data.LibInfo;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recogdemolib.CameraPreviewInterface;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.mobile.view.overlay.CameraOverlayView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CameraHandler extends Handler {

    protected static final int MSG_TAKE_PICTURE = 0x67;
    protected static final int MSG_ONESHOT_PREVIEW_PICTURE = 0x6A;
    protected static final int MSG_PREVIEW_PICTURE_RECOG = 0x6B;

    private static Object findEdgePointsLock = new Object();
    private static final int DEFAULT_LIMIT = 100;

    /**
     * Static, so the stable-edge timing is shared by every CameraHandler; both values are zeroed
     * when onStopCameraPreview runs.
     */
    private static long stableStartTime = 0;
    private static long lastEdgeTime = 0;
    private boolean pendingFlag;

    private IZMobileleader leader;
    private Activity activity;
    private CameraManager cameraManager;
    private CameraPreviewInterface.PreviewCallbackListener previewCallback;

    private CameraInterfaceModule.PreviewStartNotificationListener previewStartListener;
    private CameraInterfaceModule.PreviewPictureCallbackListener previewPictureCallback;
    private CameraInterfaceModule.PictureCallbackListener pictureCallback;
    private CameraInterfaceModule.TakePictureFailedCallbackListener takePictureFailedListener;
    private CameraInterfaceModule.StartCameraFailedCallbackListener startCameraFailedListener;
    private CameraInterfaceModule.CameraCallbackInterface cameraCallback;
    private FindEdgePointsTask findEdgeTask;

    /**
     * Read in the capture-path edge callback and in onTakePictureFailed, where it restarts the
     * frame loop.
     */
    private boolean autoCaptureEnabled;
    /**
     * Chooses which edge-detection path a used preview frame takes.
     */
    private boolean previewCaptureEnabled;

    /**
     * The one-shot, recognition-frame and picture responses are called from messageHandler;
     * lifecycle events are forwarded to previewStartListener or startCameraFailedListener when
     * those are set.
     */
    protected CameraInterfaceModule.CameraResponseListener cameraResponseListener = new CameraInterfaceModule.CameraResponseListener() {

        @Override
        public void responseOneShotPreviewPicture(Message msg) {
            // Without a preview resolution the frame is dropped and no further frame is requested,
            // ending the loop.
            if (getPreviewResolution() == null) {
                return;
            }

            // Skipped frames are discarded and replaced by a new request. For example, with
            // PASS_FRAMES_PER_USE at 2 the counter goes 2, 1, 0, so every third frame is used and
            // the counter is refilled to 2.
            if (framesToSkip > 0) {
                framesToSkip--;
                takeOneShotPreviewPicture();
                return;
            }

            framesToSkip = MIDReaderProfile.getInstance().PASS_FRAMES_PER_USE;

            // The raw frame reaches previewCallback before any filtering, whatever branch follows.
            if (previewCallback != null) {
                Point rs = getPreviewResolution();

                previewCallback.onPreviewImage(((byte[]) msg.obj), rs.x, rs.y);
            }

            // For recogType 17 the frame skips edge detection, and this branch requests no further
            // frame.
            if (recogType == 17) {
                notifyPreviewPicture(((byte[]) msg.obj), null);
            } else if (previewCaptureEnabled) {
                startEdgeDetectionForRecog((byte[]) msg.obj);
            } else {
                startEdgeDetectionForCapture((byte[]) msg.obj);
            }
        }

        @Override
        public void responseTakePicture(final Message msg) {
            // Within this class, only notifyPreviewChanged, setCameraPreviewOrientation and
            // onTakePictureFailed enable the button again.
            cameraCallback.setButtonEnabled(false);
            // A null here also covers a failed rotation, since rotatePictureIfNeeded returns null
            // when the bitmap cannot be made.
            byte[] data = (byte[]) msg.obj;
            // error check on takePicture(). if failure, notify the failure listener
            if (data == null || data.length == 0) {
                takePictureFailedListener.callback();
                return;
            }

            final ByteArrayInputStream bais = new ByteArrayInputStream(data);

            // Storing runs on the thread pool, off the main thread, and earlier data is cleaned
            // first unless the result allows another shot. onPostExecute then calls
            // pictureCallback on the main thread.
            new AsyncTask<ByteArrayInputStream, Void, Void>() {
                @Override
                protected Void doInBackground(ByteArrayInputStream... bais) {
                    if (!RecognizeResult.getInstance().enableNextShot()) {
                        RecognizeResult.getInstance().clean();
                    }

                    RecognizeResult.getInstance().storeOrigin(activity.getApplicationContext(), bais[0]);

                    try {
                        bais[0].close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (pictureCallback != null) {
                        pictureCallback.callback();
                    }

                    super.onPostExecute(aVoid);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bais);
        }

        @Override
        public void responseTakePictureComplete() {
            // Called by messageHandler before rotation and dispatch, so the preview stops as soon
            // as the picture bytes arrive.
            stopCameraPreview();
        }

        @Override
        public void responseTakePreviewPictureRecog(Message msg) {
            if (getPreviewResolution() == null) {
                return;
            }

            CommonUtils.log("i", "mleader preview picture recog");
            // Unlike the one-shot path, a skipped frame is only dropped; nothing here requests
            // another one.
            if (framesToSkip > 0) {
                framesToSkip--;
                return;
            }

            framesToSkip = MIDReaderProfile.getInstance().PASS_FRAMES_PER_USE;
            notifyPreviewPicture((byte[]) msg.obj, null);
        }

        @Override
        public void notifyPreviewChanged(int previewWidth, int previewHeight) {
            Log.e("SW_DEBUG", String.format("[notifyPreviewChanged] cameraPreviewWidth: %s // height: %s", cameraManager.getPreview().getWidth(), cameraManager.getPreview().getHeight()));
            cameraCallback.setButtonEnabled(true);
        }

        @Override
        public void onCameraOpened() {
            CommonUtils.log("v", "[CameraHandler] Camera Opened");
            if (previewStartListener != null) {
                previewStartListener.onCameraOpened();
            }
        }

        @Override
        public void onCameraError(String errorMessage) {
            CommonUtils.log("e", "onCameraError " + errorMessage);
        }

        @Override
        public void onStartCameraPreview() {
            if (previewStartListener != null) {
                previewStartListener.onStartCameraPreview();
            }
        }

        @Override
        public void onStartCameraFailed() {
            CommonUtils.log("e", "StartCameraFailed");
            if (startCameraFailedListener != null) {
                startCameraFailedListener.callback();
            }
        }

        @Override
        public void onReleaseCamera() {
            if (previewStartListener != null) {
                previewStartListener.onCameraReleased();
            }
        }

        @Override
        public void onStopCameraPreview() {

            // Zeroing both makes the next found edge restart the stability window in
            // startEdgeDetectionForCapture.
            CameraHandler.stableStartTime = 0;
            CameraHandler.lastEdgeTime = 0;
        }

    };

    protected int mFocusCount = 0;
    protected int mMovedFocusCount = 0;

    private int lastRotation;

    /**
     * -1 until setRecogType is called; 17 bypasses edge detection, and 16 and 8 change the leader
     * setup in initLeader.
     */
    private int recogType = -1;


    /**
     * Field initializers, including cameraResponseListener, messageHandler and framesToSkip, run
     * before this body, so the listener passed to CameraManager already exists.
     */
    public CameraHandler(Activity activity, CameraInterfaceModule.CameraCallbackInterface cameraCallback) {
        this.activity = activity;
        this.cameraCallback = cameraCallback;

        cameraManager = new CameraManager(activity, cameraResponseListener, 0);

        LibInfo.printInfo();
    }

    public void changePreviewOrientation(int previewOrientation) {
        cameraManager.changePreviewOrientation(previewOrientation);
    }

    public Point getPictureSize() {
        return cameraManager.getPictureSize();
    }

    public View getPreview() {
        return cameraManager.getPreview();
    }

    public Point getPreviewResolution() {
        return cameraManager.getPreviewResolution();
    }

    public Point getPreviewSize() {
        return cameraManager.getPreviewSize();
    }

    /**
     * When the profile enables it, plays the beep if it has not played yet or resumes it if
     * paused, then asks for a still picture. A return of -1 is handled at once as a failure.
     */
    public void mlTakePicture() {

        if (MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND) {
            if (!BeepSoundPool.getInstance().isPlayed()) {
                BeepSoundPool.getInstance().playBeepSound();
            } else if (BeepSoundPool.getInstance().isPaused()) {
                BeepSoundPool.getInstance().resumeBeepSound();
            }
        }

        int ret = cameraManager.requestTakePicture(messageHandler, MSG_TAKE_PICTURE);
        Log.e("SW_DEBUG", "take ret: " + ret);
        if (ret == -1) {
            onTakePictureFailed();
        }
    }

    public void mlTakePreviewPictureRecog() {
        cameraManager.requestPreviewFrame(messageHandler, MSG_PREVIEW_PICTURE_RECOG);
    }

    public void onResume() {
        initLeader();
    }

    public void releaseCamera() {
        cameraManager.releaseCamera();
    }

    public void setAutoCaptureEnable(boolean enable) {
        this.autoCaptureEnabled = enable;
    }

    public void setCameraOrientation(CameraConstants.MLCameraMode mode) {
        cameraManager.setCameraOrientation(mode);
    }

    public void setCameraPreviewOrientation() {
        int currentRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // lastRotation starts at 0, the value of Surface.ROTATION_0, so a first call in natural
        // orientation returns here without changing the preview orientation.
        if (lastRotation == currentRotation) {
            return;
        }

        lastRotation = currentRotation;

        int deviceOrientation = 0;
        switch (currentRotation) {
            case Surface.ROTATION_0:
                deviceOrientation = 0;
                break;

            case Surface.ROTATION_90:
                deviceOrientation = 90;
                break;

            case Surface.ROTATION_180:
                deviceOrientation = 180;
                break;

            case Surface.ROTATION_270:
                deviceOrientation = 270;
                break;
        }

        // Subtracts the display rotation from the camera's preview orientation and wraps into
        // 0..359; e.g. 90 and 270 give (90 - 270 + 360) % 360 = 180.
        changePreviewOrientation((cameraManager.getPreviewOrientation() - deviceOrientation + 360) % 360);

        cameraCallback.setButtonEnabled(true);
    }

    public void setDebugable(boolean isDebugable) {
        CameraConstants.DEBUGABLE = isDebugable;
    }

    public void setPictureCallbackListener(CameraInterfaceModule.PictureCallbackListener pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    public void setPictureDesireResolution(int desireResolution) {
        // Zero or negative values are ignored, leaving the manager's resolution as it was.
        if (desireResolution > 0) {
            cameraManager.setPictureDesireResolution(desireResolution);
        }
    }

    public void setPreviewCallbackListener(CameraPreviewInterface.PreviewCallbackListener previewCallback) {
        this.previewCallback = previewCallback;
    }

    public void setPreviewCaptureEnable(boolean enable) {
        this.previewCaptureEnabled = enable;
    }

    public void setPreviewPictureCallbackListener(CameraInterfaceModule.PreviewPictureCallbackListener previewPictureCallback) {
        this.previewPictureCallback = previewPictureCallback;
    }

    public void setPreviewSizeMaxWidth(int displayResolutionWidth) {
        cameraManager.setPreviewSizeMaxWidth(displayResolutionWidth);
    }

    public void setPreviewStartNotificationListener(CameraInterfaceModule.PreviewStartNotificationListener previewStartListener) {
        this.previewStartListener = previewStartListener;
    }

    public void setRecogType(int recogType) {

        this.recogType = recogType;
    }

    public void setStartCameraFailedCallbackListener(CameraInterfaceModule.StartCameraFailedCallbackListener startCameraFailedListener) {
        this.startCameraFailedListener = startCameraFailedListener;
    }

    public void setTakePictureFailedCallbackListener(CameraInterfaceModule.TakePictureFailedCallbackListener takePictureFailedListener) {
        this.takePictureFailedListener = takePictureFailedListener;
    }

    public void startCameraPreview() {
        cameraManager.startCameraPreview();
    }

    public void stopCameraPreview() {
        cameraManager.stopCameraPreview();
    }

    /**
     * One frame per request; the edge callbacks request the next one, which keeps detection
     * running frame after frame.
     */
    public void takeOneShotPreviewPicture() {
        cameraManager.requestOneShotPreviewFrame(messageHandler, MSG_ONESHOT_PREVIEW_PICTURE);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this CameraHandler.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_TAKE_PICTURE:
                    // The preview is stopped before rotation, and msg.obj is replaced by the
                    // rotated bytes, or null on failure, before dispatch.
                    cameraResponseListener.responseTakePictureComplete();
                    msg.obj = rotatePictureIfNeeded(msg);
                    dispatchTakePicture(msg);
                    break;
                case MSG_ONESHOT_PREVIEW_PICTURE:
                    cameraResponseListener.responseOneShotPreviewPicture(msg);
                    break;
                case MSG_PREVIEW_PICTURE_RECOG:
                    cameraResponseListener.responseTakePreviewPictureRecog(msg);
                    break;
            }

            // Further queued messages with the same code are discarded, so a backlog of frames or
            // pictures is not handled in a burst.
            removeMessages(msg.what);
        }
    };

    private void dispatchTakePicture(Message msg) {
        cameraResponseListener.responseTakePicture(msg);
    }

    // number of preview frames still to be skipped before the next one is used
    private int framesToSkip = MIDReaderProfile.getInstance().PASS_FRAMES_PER_USE;

    private void startEdgeDetectionForRecog(byte[] data) {

        final CameraOverlayView overlayView = cameraCallback.getOverlayView();
        final Point previewResolution = getPreviewResolution();
        final Point overlayViewSize = new Point(overlayView.getWidth(), overlayView.getHeight());
        final Rect guideRect = overlayView.getGuideRect();

        Pair captureThreshold = new Pair(cameraCallback.getAutoCaptureThresholdInner(), cameraCallback.getAutoCaptureThresholdOuter());

        // Only one edge task is kept; a still-running one is cancelled before the new frame
        // starts.
        cancelEdgeTask();

        findEdgeTask = new FindEdgePointsTask(leader, previewResolution, overlayViewSize, guideRect, captureThreshold, data) {
            @Override
            public void onFindEdgeFinish(FindEdgeResult result) {
                // Delivery ends the loop; only frames that are not delivered lead to a new frame
                // request below.
                if (result.isSuccess()) {
                    if (!MIDReaderProfile.getInstance().USE_DEEP_LEARNING) {
                        notifyPreviewPicture(data, result.getEdgePoints());
                        return;
                    } else {
                        // With deep learning on, edges alone are not enough. The frame must also
                        // score at least OCR_SUITABLE_SENSITIVITY; otherwise the overlay is told
                        // no edge was found.
                        int score = leader.analyzeOcrSuitability(1, data, data.length, previewResolution.x, previewResolution.y);

                        CommonUtils.log("i", "mleader suit score = " + score);

                        if (score >= MIDReaderProfile.getInstance().OCR_SUITABLE_SENSITIVITY) {
                            notifyPreviewPicture(data, result.getEdgePoints());
                            return;
                        } else {
                            cameraCallback.getOverlayView().foundEdgeCallBack(false, null);
                        }
                    }
                } else {
                    // On failure the overlay still receives the points, mapped to its own
                    // coordinates.
                    overlayView.foundEdgeCallBack(false, result.getEdgePointsOnOverlayView());
                }

                takeOneShotPreviewPicture();
            }
        };

        findEdgeTask.execute();
    }

    private void notifyPreviewPicture(byte[] data, Point[] edgePoints) {
        previewPictureCallback.callback(data, edgePoints);
    }


    private void startEdgeDetectionForCapture(byte[] data) {

        final CameraOverlayView overlayView = cameraCallback.getOverlayView();
        final Point previewResolution = getPreviewResolution();
        final Point overlayViewSize = new Point(overlayView.getWidth(), overlayView.getHeight());
        final Rect guideRect = overlayView.getGuideRect();

        Pair captureThreshold = new Pair(cameraCallback.getAutoCaptureThresholdInner(), cameraCallback.getAutoCaptureThresholdOuter());

        cancelEdgeTask();

        findEdgeTask = new FindEdgePointsTask(leader, previewResolution, overlayViewSize, guideRect, captureThreshold, data) {
            @Override
            public void onFindEdgeFinish(FindEdgeResult result) {
                // Without auto capture the overlay always gets a negative result, even when edges
                // were found, and the loop continues.
                if (autoCaptureEnabled) {
                    boolean success = result.isSuccess();
                    long currentTime = System.currentTimeMillis();

                    if (success) {
                        // lastEdgeTime is set to now before the check, so the zero test below only
                        // catches a zero stableStartTime, as at first use and after the preview
                        // stops.
                        lastEdgeTime = currentTime;

                        overlayView.foundEdgeCallBack(true, result.getEdgePointsOnOverlayView());

                        // auto capture trigger
                        if (lastEdgeTime == 0 || stableStartTime == 0) {
                            stableStartTime = System.currentTimeMillis();
                            lastEdgeTime = System.currentTimeMillis();
                        } else {
                            // Measures how long edges have stayed found since the window began.
                            // For example, with a 1000 ms wait, edges first found at 5000 and
                            // again at 5600 give 600 and keep waiting; at 6100 they give 1100 and
                            // capture. A failed frame in between would have moved the start
                            // forward.
                            long timeGap = lastEdgeTime - stableStartTime;
                            if (timeGap >= cameraCallback.getAutoCaptureWaitTime()) {
                                if (!MIDReaderProfile.getInstance().USE_DEEP_LEARNING) {
                                    mlTakePicture();
                                    return;
                                } else {
                                    int score = leader.analyzeOcrSuitability(1, data, data.length, previewResolution.x, previewResolution.y);

                                    CommonUtils.log("i", "mleader suit score = " + score);

                                    if (score >= MIDReaderProfile.getInstance().OCR_SUITABLE_SENSITIVITY) {
                                        mlTakePicture();
                                        return;
                                    } else {
                                        cameraCallback.getOverlayView().foundEdgeCallBack(false, null);
                                    }
                                }
                            }
                        }

                    } else {
                        // A frame without edges restarts the stability window at this moment.
                        stableStartTime = currentTime;
                        lastEdgeTime = System.currentTimeMillis();

                        overlayView.foundEdgeCallBack(false, result.getEdgePointsOnOverlayView());
                    }
                } else {
                    overlayView.foundEdgeCallBack(false, result.getEdgePointsOnOverlayView());
                }

                // Reached whenever no capture or delivery happened, so detection carries on with
                // the next frame.
                takeOneShotPreviewPicture();
            }
        };

        findEdgeTask.execute();
    }

    /**
     * Only a display rotation of ROTATION_270 leads to re-encoding; other rotations return the
     * source bytes unchanged.
     */
    private byte[] rotatePictureIfNeeded(Message msg) {
        byte[] result = null;

        int currentRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = msg.arg1;
        byte[] source = (byte[]) msg.obj;
        if (currentRotation == Surface.ROTATION_270) {
            Bitmap bitmap = CameraUtilities.makeBitmap(source, 4915200);

            if (bitmap == null) {
                CommonUtils.log("e", "occur OOM bitmap is null");
                return null;
            }

            final int givenOrientation = 180;
            // Turned by 180 degrees and re-encoded as JPEG at quality 100; the rotated bitmap is
            // recycled once its bytes are written.
            Bitmap rotated = CameraUtilities.rotate(bitmap, givenOrientation);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            rotated.recycle();

            result = baos.toByteArray();

            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            result = source;
        }

        return result;
    }

    private void cancelEdgeTask() {
        // cancel(true) may interrupt the running task; an already cancelled task is left as is.
        if (findEdgeTask != null && !findEdgeTask.isCancelled()) {
            findEdgeTask.cancel(true);
        }
    }

    /**
     * Makes a new leader on each call, so every onResume starts from a fresh instance. Any
     * non-zero code from init or setDomain is logged and ends setup with false.
     */
    private boolean initLeader() {
        leader = new IZMobileleader();
        int ret = leader.init(activity.getBaseContext());

        if (ret != 0) {
            CommonUtils.log("d", "initFindEdge() :: ZMobileReader init failed : " + ret);
            return false;
        }

        Vector<String> domain = new Vector<>();
        Vector<String> types = new Vector<>();

        // The domain list gets the path returned by saveDataFile for the profile's CRM file,
        // paired with an empty type.
        domain.add(CommonUtils.saveDataFile(activity, MIDReaderProfile.getInstance().CRM_FILE_NAME, false));
        types.add("");

        int domainType = recogType == 16 ? 60 : 10;


        ret = leader.setDomain(domainType, domain, types);

        if (ret != 0) {
            CommonUtils.log("d", "initFindEdge() :: IZMobileReader set domain failed : " + ret);
            return false;
        }

        // The configuration chosen depends on recogType and, for other types, on the profile's
        // CAPTURE_GUIDE_ONLY flag.
        if (recogType == 8) {
            leader.setConfigurations(10, 5002, "paper");
        } else {
            if (!MIDReaderProfile.getInstance().CAPTURE_GUIDE_ONLY) {
                leader.setConfigurations(10, 5003, String.valueOf(MIDReaderProfile.getInstance().OCR_PAGEUTIL_MAX_CAND_REGION));
                leader.setConfigurations(11, 5004, "true");
            } else {
                leader.setConfigurations(10, 5002, "true");
            }
        }

        return true;
    }

    /**
     * Notifies the failure listener, restarts the frame loop when auto capture is on, and
     * re-enables the button.
     */
    private void onTakePictureFailed() {
        takePictureFailedListener.callback();

        if (autoCaptureEnabled) {
            takeOneShotPreviewPicture();
        }

        cameraCallback.setButtonEnabled(true);
    }


}
