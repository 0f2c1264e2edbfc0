/*
 * Runs the document-capture camera screen. onCreate reads the step, orientation, capture type and
 * resolution from the intent, sets the shared MProfile flags, and builds a CameraPreviewInterface
 * before wiring the layout views into it. When the interface reports a capture, the listener opens
 * RecognizeActivity. That activity's result is copied back to this screen's caller, and this
 * screen then finishes. onPause and onResume pass through to the interface and keep the paused
 * flag current for the delayed task scheduled in initLayout.
 */
package com.quavonex.cbzbank.nativeocr;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quariro.form.data.MProfile;
import com.quariro.form.recogdemolib.CameraPreviewInterface;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import unnamed.AppConfig2;
import unnamed.CommonDialog.DialogBuilder;
import unnamed.DeviceUtil;

public class CameraPreviewActivity extends CBZActivity implements View.OnClickListener {
    public static final String TAG = "CameraPreviewActivity";
    public CameraPreviewInterface cameraInterface;
    public PaperTypeOverlayView overlayView;
    public ImageView cancelButton;
    public ImageView previewImage;

    public int step;

    public int orientation;     // 0: Landscape, 1: Portrait
    public int takingType;
    public int resolution;      // picture size
    /**
     * Starts as true so the delayed task in initLayout does not resume the camera before the first
     * onResume has run.
     */
    private boolean paused = true;

    public CameraPreviewInterface.MoveToRecognizeActivityListener moveListener = new CameraPreviewInterface.MoveToRecognizeActivityListener() {

        @Override
        public void callback(Rect roiRect, int targetResolution) {
            // The ROI rectangle is passed as an extra, while targetResolution is not forwarded.
            Intent recognizeIntent = new Intent(CameraPreviewActivity.this, RecognizeActivity.class);
            recognizeIntent.putExtra("picture_roi", roiRect);

            // If RecognizeActivity is already in the task, the activities above it are cleared and
            // the existing instance receives this intent instead of a new copy being stacked.
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            recognizeIntent.addFlags(flags);
            DeviceUtil.log(TAG, "촬영 완료 후 다음단계");
            CameraPreviewActivity.this.startActivityForResult(recognizeIntent, 0);
        }

        @Override
        public void onCameraStarted() {

        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded whatever the request code or result code, so the caller sees
        // RecognizeActivity's outcome and this screen closes behind it.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // At step 0 the screen closes at once. At any other step, leaving needs confirmation. Both
        // paths clear the shared bitmap cache before going back.
        if (step == 0) {
            AppConfig2.bitmapCache.clear();
            super.onBackPressed();
        } else {
            DeviceUtil.log(TAG, "서류촬영 카메라 닫기 버튼 클릭 !!!");
            new DialogBuilder(this.getActivity())
                    .setSecondaryMessage(this.getString(R.string.alert_msg_ocr_finish))
                    .setNegativeButton(R.string.custom_alert_cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setPositiveButton(R.string.custom_alert_ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            AppConfig2.bitmapCache.clear();
                            // Calling the superclass directly skips this override, so confirming
                            // does not open the dialog again.
                            CameraPreviewActivity.super.onBackPressed();
                        }
                    }).show2();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel button runs the same path as the system back key, including the
            // confirmation dialog.
            case R.id.button_cancel_camera:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance finishes immediately instead of rebuilding the camera, so no camera
        // state is restored from a saved bundle.
        if (savedInstanceState != null) {
            this.finish();
        } else {
            DeviceUtil.log(TAG, "캡쳐방지기능 동작");
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 화면 Capture 방지
            Intent intent = getIntent();
            // Without extras the getIntExtra defaults apply: step 0, orientation 1 (portrait) and
            // resolution 300.
            if (intent != null) {
                step = intent.getIntExtra("STEP", 0);

                orientation = intent.getIntExtra("orientation", 1);
                takingType = intent.getIntExtra("taking_type", 0);
                resolution = intent.getIntExtra("resolution", 300);
            }

            // These MProfile flags are set on a shared instance before the camera interface is
            // created, so they apply to the whole capture session.
            MProfile.getInstance().DEBUGABLE = false;
            MProfile.getInstance().IS_IMAGE_WHITENING = false;
            MProfile.getInstance().SAVE_IMAGE = false;
            MProfile.getInstance().SAVE_IMAGE_ALL = false;

            // Only 0 selects landscape. Every other value, including the default 1, selects the
            // portrait layout and orientation.
            if (orientation == 0) {
                MProfile.getInstance().SET_USER_SCREEN_PORTRAIT = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setContentView(R.layout.activity_ocr_camera_preview);
            } else {
                MProfile.getInstance().SET_USER_SCREEN_PORTRAIT = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setContentView(R.layout.activity_ocr_camera_preview_port);
            }

            cameraInterface = new CameraPreviewInterface(this, moveListener, 0);
            // The extra is scaled by 10000, so the default of 300 requests 3,000,000.
            int pictureDesireResolution = this.resolution * 10000;
            cameraInterface.setPictureDesireResolution(pictureDesireResolution);
            cameraInterface.setAutoCaptureThreshold(0.2f); // 기울어짐 값 0 ~ 1 단위 ==> 카메라가 흔들릴 시 auto capture 안되게
            cameraInterface.setAutoCaptureEnable(true); // 기울어짐에 의한 auto capture 여부 flag
            // The interface's onCreate runs before initLayout, so the views are attached to an
            // interface that has already been set up.
            cameraInterface.onCreate();

            initLayout();
            // The layout must be inflated and initLayout must have run first, because the preview
            // image and overlay are handed over here.
            cameraInterface.initLayout(previewImage, overlayView, R.id.camera_preview);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        this.cameraInterface.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        this.cameraInterface.onResume();
    }

    private void initLayout() {
        previewImage = (ImageView) findViewById(R.id.button_take_camera);
        cancelButton = (ImageView) findViewById(R.id.button_cancel_camera);
        cancelButton.setOnClickListener(this);
        // The overlay is not added to the layout here. It reaches the screen only through
        // cameraInterface.initLayout.
        overlayView = new PaperTypeOverlayView(this, false, true);

        Handler handler = new Handler();
        Runnable executable;

        // 300ms 후 auto capture 해제 및 가이드 영역 표시
        executable = new Runnable() {
            public void run() {
                cameraInterface.setAutoCaptureEnable(false);
                cameraInterface.setAutoCaptureThreshold(1.0f);
                overlayView.setUsePreviewAreaGuide(true);
                overlayView.invalidate();
                // The check uses the paused flag kept by onPause and onResume, so the camera is
                // not resumed while the screen is in the background.
                if (!paused) {
                    cameraInterface.onResume();
                }
            }
        };

        // The handler is created on the main thread here, so the runnable runs there. The
        // auto-capture settings from onCreate hold only until it runs, and the camera is resumed a
        // second time if the screen is still in the foreground.
        handler.postDelayed(executable, 300);
    }
}
