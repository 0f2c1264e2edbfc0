package com.quariro.mobile.recogdemolib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quariro.form.camera.module.CameraConstants;
import com.quariro.form.util.BeepSoundPool;
import com.quariro.izmobilereader.IZMobileleader;
import com.quariro.mobile.camera.CameraHandler;
import com.quariro.mobile.camera.module.CameraInterfaceModule;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recognize.RecognizeTask;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.mobile.view.overlay.CameraOverlayView;

import java.io.ByteArrayOutputStream;

/**
 * Bridges the camera screen to the ID reader's CameraHandler: preview in a container, shutter button,
 * auto capture when the card fills the guide, or recognition of the preview frames themselves.
 * Order: constructor, setters, onCreate, initLayout, then onResume/onPause, and release at the end.
 */
public class CameraPreviewInterface implements View.OnClickListener, CameraInterfaceModule.CameraCallbackInterface {
    private static final long CLICK_DEBOUNCE_MS = 1000L;
    private static final int AUTO_CAPTURE_WAIT_TIME = 1000;

    private final Activity activity;
    private final MoveToRecognizeActivityListener recogListener;
    private final CameraHandler cameraHandler;
    private StartCameraFailedListener startCameraFailedListener;
    private PreviewRecognizeListener previewRecognizeListener;

    private boolean autoCaptureEnabled = false;
    private boolean previewPictureRecogEnabled = false;
    private boolean cameraOpened = false;
    private boolean layoutPending = false;
    private int recogType;
    private int takePictureDelayTime = 0;
    private float autoCaptureThreshold = 0.1f;
    private long lastClickTime = 0L;

    private View captureButton;
    private FrameLayout previewContainer;
    private CameraOverlayView overlayView;
    private Rect displayGuideRect;
    private Rect screenRect;
    private Rect mrzRoi;

    public interface MoveToRecognizeActivityListener {
        /** rect: the guide on the picture; code -1 when the picture is there, else an error code */
        void callback(Rect rect, int code);

        void onCameraStarted();
    }

    public interface StartCameraFailedListener {
        void callback();
    }

    public interface PreviewRecognizeListener {
        void onRecognitionEnded();

        void onRecognitionStarted();
    }

    public interface PreviewCallbackListener {
        void onPreviewImage(byte[] data, int width, int height);
    }

    /**
     * Checks the ID reader's licence first: without one (1: package, 3: time lock) the activity gets the
     * code as its result and is finished.
     */
    public CameraPreviewInterface(Activity activity, MoveToRecognizeActivityListener listener) {
        this.activity = activity;
        this.recogListener = listener;
        int licence = IZMobileleader.checkLicense(activity.getApplicationContext());
        CommonUtils.log("d", "licence = " + licence);
        if (licence == 1 || licence == 3) {
            CommonUtils.log("e", "ID reader licence refused: " + licence);
            activity.setResult(licence);
            activity.finish();
        }
        cameraHandler = new CameraHandler(activity, this);
    }

    public void onCreate() {
        cameraHandler.setPictureCallbackListener(pictureCallbackListener);
        cameraHandler.setTakePictureFailedCallbackListener(takePictureFailedListener);
        cameraHandler.setPreviewStartNotificationListener(previewStartListener);
        cameraHandler.setStartCameraFailedCallbackListener(startCameraFailedCallbackListener);
        cameraHandler.setPreviewPictureCallbackListener(previewPictureCallbackListener);
        cameraHandler.setCameraOrientation(MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT
                ? CameraConstants.MLCameraMode.PORTRAIT_FIXED_MODE : CameraConstants.MLCameraMode.LANDSCAPE_FIXED_MODE);
        cameraHandler.setAutoCaptureEnable(autoCaptureEnabled);
        cameraHandler.setPreviewCaptureEnable(previewPictureRecogEnabled);
        cameraHandler.setDebugable(MIDReaderProfile.getInstance().DEBUGABLE);
        cameraHandler.setRecogType(recogType);
        cameraHandler.setPreviewSizeMaxWidth(2048);
    }

    /** Puts the preview (and the overlay, once the camera's size is known) into the container, a FrameLayout. */
    public void initLayout(View takePictureButton, CameraOverlayView overlay, int containerId) {
        captureButton = takePictureButton;
        captureButton.setOnClickListener(this);
        overlayView = overlay;
        previewContainer = (FrameLayout) activity.findViewById(containerId);
        previewContainer.removeAllViews();
        previewContainer.addView(cameraHandler.getPreview());
        layoutPending = false;
        previewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (cameraOpened) {
                    updatePreviewLayout();
                } else {
                    layoutPending = true;
                }
            }
        });
    }

    /** Sizes the container to the preview's aspect within the screen and lays the overlay on it. */
    private void updatePreviewLayout() {
        Point resolution = cameraHandler.getPreviewResolution();
        if (resolution == null || previewContainer == null) {
            return;
        }
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int shortSide = Math.min(screenWidth, screenHeight);
        int longSide = shortSide * resolution.x / resolution.y;
        ViewGroup.LayoutParams params = previewContainer.getLayoutParams();
        boolean portrait = MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT;
        params.width = portrait ? shortSide : longSide;
        params.height = portrait ? longSide : shortSide;
        previewContainer.setLayoutParams(params);
        if (overlayView != null && overlayView.getParent() != previewContainer) {
            if (overlayView.getParent() != null) {
                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            }
            previewContainer.addView(overlayView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == captureButton && SystemClock.elapsedRealtime() - lastClickTime >= CLICK_DEBOUNCE_MS) {
            lastClickTime = SystemClock.elapsedRealtime();
            setButtonEnabled(false);
            cameraHandler.mlTakePicture();
        }
    }

    public void onResume() {
        if (MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND && !BeepSoundPool.getInstance().createSoundPool(activity.getApplicationContext())) {
            MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND = false;
        }
        cameraHandler.onResume();
        cameraHandler.startCameraPreview();
        cameraHandler.setCameraPreviewOrientation();
    }

    public void onPause() {
        cameraHandler.stopCameraPreview();
        if (MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND) {
            BeepSoundPool.getInstance().releaseSoundPool();
        }
    }

    /** After a configuration change: the preview starts again in the new orientation. */
    public void onRestart() {
        cameraHandler.stopCameraPreview();
        cameraHandler.startCameraPreview();
        cameraHandler.setCameraPreviewOrientation();
    }

    public void release() {
        cameraHandler.stopCameraPreview();
        cameraHandler.releaseCamera();
    }

    public void setAutoCaptureEnable(boolean enabled) {
        autoCaptureEnabled = enabled;
        cameraHandler.setAutoCaptureEnable(enabled);
    }

    /** The share of the guide's size by which the card's outline may miss the guide. */
    public void setAutoCaptureThreshold(float threshold) {
        autoCaptureThreshold = threshold;
    }

    public void setContinuePreviewRecognition() {
        cameraHandler.takeOneShotPreviewPicture();
    }

    /** The guide on the screen and the screen area it was drawn on. */
    public void setGuideRect(Rect displayGuideRect, Rect screenRect) {
        this.displayGuideRect = displayGuideRect;
        this.screenRect = screenRect;
    }

    /** The passport's machine-readable zone on the picture. */
    public void setMrzRoi(Rect mrzRoi) {
        this.mrzRoi = mrzRoi;
    }

    public void setPictureDesireResolution(int desireResolution) {
        cameraHandler.setPictureDesireResolution(desireResolution);
    }

    public void setPreviewPictureRecogEnable(boolean enable) {
        previewPictureRecogEnabled = enable;
        cameraHandler.setPreviewCaptureEnable(enable);
    }

    public void setPreviewRecognizeListener(PreviewRecognizeListener listener) {
        previewRecognizeListener = listener;
    }

    /** Type 7 is the back side of the card just read: its picture is kept beside the front. */
    public void setRecogType(int recogType) {
        this.recogType = recogType;
        cameraHandler.setRecogType(recogType);
        RecognizeResult.getInstance().setEnableNextShot(recogType == 7);
    }

    public void setStartCameraFailedListener(StartCameraFailedListener listener) {
        startCameraFailedListener = listener;
    }

    public void setTakePictureDelayTime(int delayTime) {
        takePictureDelayTime = delayTime;
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        if (captureButton != null) {
            captureButton.setEnabled(enabled);
        }
    }

    @Override
    public CameraOverlayView getOverlayView() {
        return overlayView;
    }

    @Override
    public float getAutoCaptureThresholdInner() {
        return autoCaptureThreshold;
    }

    @Override
    public float getAutoCaptureThresholdOuter() {
        return autoCaptureThreshold;
    }

    @Override
    public int getAutoCaptureWaitTime() {
        return AUTO_CAPTURE_WAIT_TIME;
    }

    private final CameraInterfaceModule.PreviewStartNotificationListener previewStartListener = new CameraInterfaceModule.PreviewStartNotificationListener() {
        @Override
        public void onCameraOpened() {
            cameraOpened = true;
            if (layoutPending) {
                layoutPending = false;
                updatePreviewLayout();
            }
        }

        @Override
        public void onStartCameraPreview() {
            // with auto capture or preview recognition, frames start flowing half a second after the preview
            // (plus the delay set): the handler looks for the card in them
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (autoCaptureEnabled || previewPictureRecogEnabled) {
                        cameraHandler.takeOneShotPreviewPicture();
                    }
                    recogListener.onCameraStarted();
                }
            }, 500 + takePictureDelayTime);
        }

        @Override
        public void onCameraReleased() {
            cameraOpened = false;
        }
    };

    /** The picture is stored: the guide is mapped onto it (code -1), or the error code without a picture. */
    private final CameraInterfaceModule.PictureCallbackListener pictureCallbackListener = new CameraInterfaceModule.PictureCallbackListener() {
        @Override
        public void callback() {
            Rect crop = new Rect();
            try {
                Bitmap picture = RecognizeResult.getInstance().enableNextShot()
                        ? RecognizeResult.getInstance().getBacksideImage(false) : RecognizeResult.getInstance().getOriginImage();
                if (picture == null) {
                    recogListener.callback(crop, -1979019264);
                    return;
                }
                crop.set(0, 0, picture.getWidth(), picture.getHeight());
                if (overlayView != null && overlayView.getGuideRect() != null) {
                    crop = com.quariro.form.util.CommonUtils.convertDisplayROIToPictureROI(new Point(overlayView.getWidth(), overlayView.getHeight()),
                            cameraHandler.getPreviewResolution(), new Point(picture.getWidth(), picture.getHeight()), overlayView.getGuideRect());
                }
                recogListener.callback(crop, -1);
            } catch (RuntimeException e) {
                CommonUtils.log("e", "picture not mapped: " + e);
                recogListener.callback(crop, -1979019264);
            }
        }
    };

    private final CameraInterfaceModule.TakePictureFailedCallbackListener takePictureFailedListener = new CameraInterfaceModule.TakePictureFailedCallbackListener() {
        @Override
        public void callback() {
            CommonUtils.log("e", "take picture failed");
            setButtonEnabled(true);
        }
    };

    private final CameraInterfaceModule.StartCameraFailedCallbackListener startCameraFailedCallbackListener = new CameraInterfaceModule.StartCameraFailedCallbackListener() {
        @Override
        public void callback() {
            if (startCameraFailedListener != null) {
                startCameraFailedListener.callback();
            }
        }
    };

    /**
     * Preview recognition: a frame in which the card was found is read off the main thread; the screen
     * hears of it only when fields came out, else the next frame is asked for.
     */
    private final CameraInterfaceModule.PreviewPictureCallbackListener previewPictureCallbackListener = new CameraInterfaceModule.PreviewPictureCallbackListener() {
        @Override
        public void callback(final byte[] data, final Point[] edgePoints) {
            final Point size = cameraHandler.getPreviewResolution();
            if (previewRecognizeListener == null || size == null) {
                return;
            }
            previewRecognizeListener.onRecognitionStarted();
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    new YuvImage(data, ImageFormat.NV21, size.x, size.y, null).compressToJpeg(new Rect(0, 0, size.x, size.y), 95, jpeg);
                    Bitmap frame = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
                    if (frame == null) {
                        return false;
                    }
                    RecognizeTask.recognize(activity.getApplicationContext(), frame, edgePoints);
                    RecognizeResult result = RecognizeResult.getInstance();
                    return result.getRetValue() == 0 && (result.getIDCardRecognizeResult() != null || result.getPassportRecognizeResult() != null);
                }

                @Override
                protected void onPostExecute(Boolean read) {
                    if (read) {
                        previewRecognizeListener.onRecognitionEnded();
                    } else {
                        setContinuePreviewRecognition();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };
}
