/*
 * Runs the card-recognition screen. onCreate reads a recognition type and crop and guide
 * rectangles from the launching intent, prepares the crop view and passes them to
 * RecognizeInterface, which starts automatic cropping. The outcome comes back through
 * mRecognizeFinishListener, which turns it into an activity result and finishes. The recognize
 * button re-runs recognition on the manually adjusted crop, while close and back cancel.
 * recogType, guideRoi and screenRoi are set in onCreate and read again when the result intent is
 * built.
 */
package com.quavonex.cbzbank.nativenfi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.recogdemolib.RecognizeInterface;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.mobile.view.CardPointView;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import unnamed.DeviceUtil;

public class RecognizeActivity extends CBZActivity implements View.OnClickListener {

    public static final String TAG = "RecognizeActivity";

    public RecognizeInterface recognizeInterface;
    public LinearLayout resultTopLayout;
    public Button closeButton, recognizeButton;

    public int recogType;
    public Rect guideRoi, screenRoi;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Finish if recreated from a saved state
        if (savedInstanceState != null) {
            // Returning here skips the layout and the RecognizeInterface setup, so
            // recognizeInterface stays null for onDestroy.
            finish();
            return;
        }

        DeviceUtil.log(TAG, "캡쳐방지기능 동작");
        // FLAG_SECURE keeps screenshots and the recent-apps preview from capturing this window
        // while the card image is on screen.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        Rect pictureRoi = null;
        Intent intent = getIntent();
        if (intent.getExtras() != null) {

            Bundle bl = intent.getExtras();
            if (bl != null) {

                pictureRoi = bl.getParcelable("picture_roi");
                // 화면영역 Roi
                screenRoi = bl.getParcelable("screen_roi");
                // When the intent has no recog_type extra, the type is 3.
                recogType = bl.getInt("recog_type", 3);
                // 설정가이드 Roi
                guideRoi = intent.getParcelableExtra("guide_roi");

                // Type 7 needs no recognition, so the screen returns RESULT_OK with no data intent
                // before any layout is inflated.
                if (recogType == 7){
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                }

            } else {
                CommonUtils.log("e", "Pictuer Roi does not set... Check Roi parameter from CameraPreviewActivity");
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }

        // The stored profile flag picks the orientation, and the same value is written back, so
        // the flag does not change.
        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = true;
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = false;
        }

        setContentView(R.layout.activity_nfi_recognize);

        resultTopLayout = (LinearLayout) findViewById(R.id.layout_recog_result_top);

        closeButton = findViewById(R.id.layout_recog_result_btn_close);
        recognizeButton = findViewById(R.id.layout_recog_result_btn_recognize);

        // 판독 Progress 표출
        showCommonProgress();

        // The result bar stays hidden and both buttons stay disabled while the first automatic
        // recognition runs.
        resultTopLayout.setVisibility(View.GONE);
        recognizeButton.setOnClickListener(this);
        recognizeButton.setEnabled(false);
        closeButton.setOnClickListener(this);
        closeButton.setEnabled(false);

        CardPointView cardPointView = findViewById(R.id.view_image);
        // Set Portrait
        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
            cardPointView.setCardPointType("card_point_port_id");
        }

        if (recogType == 1) {

            // Set Portrait
            if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
                cardPointView.setCardPointType("card_point_port_id");
            }
            if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
                cardPointView.setCardPointType("card_point_bizRegi");
            }
        }

        cardPointView.setCropDotImage(R.drawable.ml_img_cutting, R.drawable.ml_img_cutting);
        // The stroke width shrinks as screen density grows. For example, density 2.0 gives 4.0 /
        // 2.0 = 2.0.
        cardPointView.setCropLineColor(1, 100, 255, 90, 0, 4.0f / getResources().getDisplayMetrics().density);

        // The listener below receives the outcome. initLayout attaches the crop view before either
        // start call.
        recognizeInterface = new RecognizeInterface(this, pictureRoi, recogType, mRecognizeFinishListener);
        recognizeInterface.initLayout(cardPointView);

        // Only type 10 passes the screen and guide rectangles, along with false, to the auto-crop
        // start. Every other type uses the no-argument form.
        if (recogType == 10) {
            recognizeInterface.startRecognizeAutoCrop(false, screenRoi, guideRoi);
        } else {
            recognizeInterface.startRecognizeAutoCrop();
        }
    }

    @Override
    public void onDestroy() {
        // This is null when onCreate returned early for a saved state or for type 7.
        if (recognizeInterface != null) {
            recognizeInterface.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        if (view == closeButton) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (view == recognizeButton) {
            // Manual recognition shows progress, locks the button and the crop handles, and then
            // recognizes the region the user adjusted.
            showCommonProgress();
            recognizeButton.setEnabled(false);
            recognizeInterface.enableCropUI(false);
            recognizeInterface.startRecognizeViaManuallyCrop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The caller sees a back press as a cancellation.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public RecognizeInterface.RecognizeFinishListener mRecognizeFinishListener = new RecognizeInterface.RecognizeFinishListener() {

        @Override
        public void onFinish(int resultValue) {
            DeviceUtil.log(TAG, "mRecognizeFinishListener onFinish ::::::::::: resultValue = " + resultValue);
            dismissCommonProgress();
            // Any value other than this constant is handed to the caller as the activity result
            // code itself.
            if (resultValue != 353637664) {
                // Recognition Error
                dismissCommonProgress();
                setResult(resultValue);
            } else if (recogType == 2) {
                setResult(Activity.RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.putExtra("recog_type", recogType);
                intent.putExtra("guide_roi", guideRoi);
                intent.putExtra("screen_roi", screenRoi);
                setResult(Activity.RESULT_OK, intent);
            }
            // The screen closes after every outcome, whether it succeeded or failed.
            finish();
        }
    };
}
