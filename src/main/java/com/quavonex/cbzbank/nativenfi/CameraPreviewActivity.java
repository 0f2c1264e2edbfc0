/*
 * Runs a camera preview that captures an identity card or passport, handing camera control and
 * recognition to a CameraPreviewInterface that onCreate configures from Intent extras. In the
 * capture path, the move-to-recognize listener receives each shot and opens RecognizeActivity; a
 * successful result there opens ResultActivity, whose answer is passed back to the caller. In
 * preview mode, live results are checked in the preview listener and returned directly. mRecogType
 * picks the overlay, guide text and extras, and changes to 7 for a back-side capture when the
 * back-side flag is set. Lifecycle callbacks are forwarded to the preview interface.
 */
package com.quavonex.cbzbank.nativenfi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quariro.mobile.data.CryptoParameter;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.PassportRecognizeResult;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recogdemolib.CameraPreviewInterface;
import com.quariro.mobile.view.overlay.CameraOverlayView;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.nativenfi.recog.IDCardTypeOverlayView;
import com.quavonex.cbzbank.nativenfi.recog.PassportTypeOverlayView;

import unnamed.DeviceUtil;
import unnamed.CommonDialog;
import unnamed.DataBundle;

/**
 * Also serves as the click listener for the cancel and find-edge buttons that initLayout wires up.
 */
public class CameraPreviewActivity extends CBZActivity implements View.OnClickListener {

    public static final String TAG = CameraPreviewActivity.class.getSimpleName();

    /**
     * Comes from the "recog_type" extra and defaults to 3. Types 3 and 2 use the ID card overlay,
     * 10 uses the passport overlay, and 7 marks a back-side capture.
     */
    public int mRecogType;
    /**
     * 0 requests landscape; any other value requests portrait.
     */
    public int mOrientation;
    /**
     * Together with type 3, sends a successful RecognizeActivity result to the back-side capture
     * instead of ResultActivity.
     */
    public boolean mIsBackSideChecked;

    public int mCameraRunType = 1;

    public ImageView btCancel;
    public ImageView btTakePicture;
    public ImageButton btFindEdge;

    /**
     * Read from "isAutoShooting", toggled by the find-edge button, and passed to the ID card
     * overlays.
     */
    public boolean mIsAutoCaptureEnabled = false;

    /**
     * When true, frames are recognized during live preview, auto capture is switched off and the
     * shutter button is hidden.
     */
    public boolean previewEnabled = false;

    /**
     * Handed to the preview interface by initLayout, rebuilt for the back side, and reapplied
     * after each onResume.
     */
    public CameraOverlayView mOverlayView;

    /**
     * Set only by getOverlayView for type 10 and null otherwise, so the null check in
     * onRecognitionStarted separates passports from cards.
     */
    public PassportTypeOverlayView mPassportOverlayView;

    public CameraPreviewInterface mCameraPreviewInterface;

    public TextView tvCameraGuide;

    public TextView tvFindEdge;

    // Data Bundle 화면 전환 & 재시도를 위해 먼저 전달 받은 데이터를 담아두는 객체
    public DataBundle mNtftContents;

    /**
     * Receives each capture. -3 shows a not-supported toast. The other listed code shows a
     * camera-failure toast. Type 7 returns returnCode as the result. Every other code opens
     * RecognizeActivity.
     */
    public CameraPreviewInterface.MoveToRecognizeActivityListener mMoveToRecognizeActivityListener = new CameraPreviewInterface.MoveToRecognizeActivityListener() {
        @Override
        public void callback(Rect screenCaptureRect, int returnCode) {
            if (returnCode == -3) {
                Toast toast = Toast.makeText(CameraPreviewActivity.this,
                        R.string.str_not_support_function, Toast.LENGTH_LONG);
                toast.show();
            } else if(returnCode == -1979019264) {
                Toast toast = Toast.makeText(CameraPreviewActivity.this,
                        R.string.str_camera_fail, Toast.LENGTH_LONG);
                toast.show();
                // Resumes the preview through the interface so the user can capture again without
                // leaving the screen.
                mCameraPreviewInterface.onResume();
            } else if (mRecogType == 7) {
                // A back-side capture returns returnCode itself as the result code with no data
                // Intent; the caller reads it in its own onActivityResult.
                setResult(returnCode);
                finish();
            } else {
                Intent intent = new Intent(CameraPreviewActivity.this,
                        RecognizeActivity.class);
                // Passports send three rects taken from the passport overlay; all other types send
                // only the rect supplied by the callback.
                if(mRecogType==10) {
                    // 촬영 영역 ROI
                    intent.putExtra("picture_roi", mPassportOverlayView.getRoiOnSnapshot());

                    // 스크린 컷 ROI
                    intent.putExtra("screen_roi", mPassportOverlayView.getScreenRoi());


                    // 가라면 프레임 ROI
                    intent.putExtra("guide_roi", mPassportOverlayView.getGuideRoi());
                } else {
                    // 촬영 영역 ROI
                    intent.putExtra("picture_roi", screenCaptureRect);
                }

                intent.putExtra("recog_type", mRecogType);

                // Request code 3 is matched in onActivityResult.
                startActivityForResult(intent, 3);

                // Passing 0 for both animations makes the switch to RecognizeActivity instant.
                CameraPreviewActivity.this.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onCameraStarted() {
        }
    };

    /**
     * 카메라 Open 실패 시 발생 하는 이벤트 CameraPreviewActivity 종료
     */
    public CameraPreviewInterface.StartCameraFailedListener mStartCameraFailedListener = new CameraPreviewInterface.StartCameraFailedListener() {
        @Override
        public void callback() {
            finish();
        }
    };

    /**
     * 실시간 미리보기 인식 이벤트: 인식 결과가 유효하면 결과를 Intent 로 설정하고 종료
     */
    public CameraPreviewInterface.PreviewRecognizeListener mPreviewRecognizeListener = new CameraPreviewInterface.PreviewRecognizeListener() {
        @Override
        public void onRecognitionEnded() {
            Log.d("", "onRecognitionEnded().");

            String userName;
            String licenseNum;
            String dateNum;
            String passportNum;
            Intent intent;

            // mRecogType 에 현재 인식타입 표시
            switch(mRecogType) {
                case 1:
                case 3: {
                    RecognizeResult result =
                            RecognizeResult.getInstance();
                    IDCardRecognizeResult idResult = result.getIDCardRecognizeResult();
                    userName = idResult.getName();
                    // A name of two characters or fewer is rejected, and
                    // setContinuePreviewRecognition keeps scanning later frames. Example: "AB"
                    // (length 2) continues scanning; "ABC" passes.
                    if (userName.length() <= 2) {
                        mCameraPreviewInterface.setContinuePreviewRecognition();
                        return;
                    }

                    licenseNum = idResult.getLicenseNumber();

                    // A 12-character license number is accepted. Otherwise the date must be
                    // exactly 8 characters. Example: an 11-character license with an 8-character
                    // date passes; if both are wrong, scanning continues.
                    if (licenseNum.length() != 12) {
                        dateNum = idResult.getDate();
                        if (dateNum.length() != 8) {
                            mCameraPreviewInterface.setContinuePreviewRecognition();
                            return;
                        }
                    }

                    // vibrate 발동
                    Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                    // The 200 ms vibration tells the user the frame was accepted.
                    vibrator.vibrate(200);

                    intent = new Intent();
                    intent.putExtra("recog_type", mRecogType);
                    // The interface is released before finish. The Intent carries only recog_type,
                    // so the caller must read the values from the RecognizeResult singleton.
                    mCameraPreviewInterface.release();
                    break;
                }

                case 10: {
                    RecognizeResult result =
                            RecognizeResult.getInstance();
                    PassportRecognizeResult idResult = result.getPassportRecognizeResult();
                    passportNum = idResult.getPassportNumber();

                    // Only a 9-character passport number is accepted; any other length keeps
                    // scanning.
                    if (passportNum.length() != 9) {
                        mCameraPreviewInterface.setContinuePreviewRecognition();
                        return;
                    }

                    // vibrate 발동
                    Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);

                    // Carries the same three passport rects as the capture path, so the caller
                    // gets the regions either way.
                    intent = new Intent();
                    // 촬영 영역 ROI
                    intent.putExtra("picture_roi", mPassportOverlayView.getRoiOnSnapshot());

                    // 스크린 컷 ROI
                    intent.putExtra("screen_roi", mPassportOverlayView.getScreenRoi());


                    // 가라면 프레임 ROI
                    intent.putExtra("guide_roi", mPassportOverlayView.getGuideRoi());

                    intent.putExtra("recog_type", mRecogType);

                    mCameraPreviewInterface.release();
                    break;
                }
                default:
                    // Other types return without calling setContinuePreviewRecognition and without
                    // setting a result.
                    return;
            }

            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onRecognitionStarted() {
            Log.d("", "onRecognitionStarted().");

            // Only passports supply guide and screen rects, and they are passed to the interface
            // when recognition begins.
            if (mPassportOverlayView != null) {
                mCameraPreviewInterface.setGuideRect(
                        mPassportOverlayView.getGuideRoi(),
                        mPassportOverlayView.getScreenRoi());
            }
        }
    };

    /**
     * Case 3 sets the ID guide text and then falls through to case 2 to build the ID card overlay.
     * Case 10 builds the passport overlay and keeps it in mPassportOverlayView. Any other mode
     * returns null.
     */
    private CameraOverlayView getOverlayView(int mode) {
        CameraOverlayView overlay = null;
        switch (mode) {
            case 3:
                tvCameraGuide.setText(R.string.str_id_guide);
                tvCameraGuide.setContentDescription(this.getString(R.string.str_id_guide));
                // 가이드 문구 설정 후 신분증 오버레이 생성으로 이어짐
            case 2:
                overlay = new IDCardTypeOverlayView(
                        this, mIsAutoCaptureEnabled);
                break;
            case 10:
                mPassportOverlayView = new PassportTypeOverlayView(this);
                overlay = mPassportOverlayView;
                break;
        }
        return overlay;
    }

    private void initLayout() {

        // tvCameraGuide must be looked up before getOverlayView writes to it.
        // mCameraPreviewInterface must already exist, so onCreate calls this last.
        setContentView(R.layout.activity_nfi_camera_preview);

        this.tvCameraGuide = (TextView)findViewById(R.id.txt_camera_guide);
        btTakePicture = (ImageView) findViewById(R.id.button_take_camera);
        mOverlayView = getOverlayView(mRecogType);
        mCameraPreviewInterface.initLayout(btTakePicture, mOverlayView,
                R.id.camera_preview);

        btCancel = (ImageView) findViewById(R.id.button_cancel_camera);
        btCancel.setOnClickListener(this);
        btFindEdge = (ImageButton) findViewById(R.id.button_findedge);
        btFindEdge.setOnClickListener(this);

        // Passports hide the find-edge controls, replace the guide text, and give the interface
        // the snapshot ROI as the MRZ region.
        if (mRecogType == 10) {
            btFindEdge.setVisibility(View.GONE);
            findViewById(R.id.tv_findedge).setVisibility(View.GONE);

            tvCameraGuide.setText(R.string.str_passport_guide);
            tvCameraGuide.setContentDescription(this.getString(R.string.str_passport_guide));

            mCameraPreviewInterface.setMrzRoi(
                    mPassportOverlayView.getRoiOnSnapshot());
        }

        // 엣지 인식 비활성화 시 버튼 숨김
        if (!mIsAutoCaptureEnabled) {
            // 엣지 인식 버튼 숨김
            btFindEdge.setVisibility(View.GONE);
        }

        // In preview mode there is no manual capture, so the shutter button is removed.
        if (this.previewEnabled) {
            // 촬영 버튼 숨김
            btTakePicture.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DeviceUtil.log(TAG, "비대면 5 카메라 프리뷰 onActivityResult");
        // The normal path runs unless this is a type 3 front capture with the back-side flag set;
        // that case goes to the else branch.
        if (!mIsBackSideChecked
                || mRecogType != 3) {
            // Request 3 is the RecognizeActivity started by the capture listener.
            if (requestCode == 3) {

                if (resultCode == RESULT_OK) {
                    // Forwards the original extras plus the data bundle to ResultActivity with
                    // recog_type forced to 3. Request 10001 brings its answer back here.
                    Intent intent = new Intent(getActivity(), ResultActivity.class);
                    intent.putExtras(getIntent());
                    // 재촬영을 위해 데이터 번들 설정
                    intent.putExtra("nftf_contents", mNtftContents);

                    intent.putExtra("recog_type", 3);
                    startActivityForResult(intent, 10001);
                    CameraPreviewActivity.this.overridePendingTransition(0, 0);
                } else {
                    // 인식 실패 시 재촬영 안내
                    CommonDialog.showRetakeDialog(getActivity(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            } else if (requestCode == 10001) {

                // 재촬영 요청이 아니면 결과를 전달하고 종료
                if (data == null
                        || !data.getBooleanExtra("camera_retry", false)) {
                    // Passes ResultActivity's answer up and closes, unless the data carries
                    // camera_retry set to true. In that case this activity stays open to capture
                    // again.
                    setResult(resultCode, data);
                    finish();
                }
            }
        } else {
            // A failed or cancelled front recognition leaves the front-side setup in place.
            if (resultCode != RESULT_OK) {
                return;
            }
            // 뒷면 촬영: 뒷면 인식 타입으로 전환하고 오버레이를 다시 구성
            mRecogType = 7;
            // With type 7, the next capture listener call returns its code through setResult
            // instead of opening RecognizeActivity.
            mCameraPreviewInterface.setRecogType(7);
            mOverlayView = null;

            // Tells the new back overlay whether the last recognition in the singleton was a
            // passport.
            final boolean isPassportResult = RecognizeResult.getInstance().getRecogType() == 10;
            // The overlay is rebuilt and re-laid out on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOverlayView = new IDCardTypeOverlayView(getActivity(),
                            mIsAutoCaptureEnabled, isPassportResult);
                    mCameraPreviewInterface.initLayout(btTakePicture, mOverlayView,
                            R.id.camera_preview);
                }
            });

            tvCameraGuide.setText(R.string.str_id_back_guide);
            tvCameraGuide.setContentDescription(this.getString(R.string.str_id_back_guide));
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the original extras with RESULT_CANCELED to the caller.
        Intent intent = new Intent();
        intent.putExtras(getIntent());
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Cancel builds an Intent with the extras and the data bundle, then runs onBackPressed,
        // which sets the result again with its own Intent.
        if (view.getId() == R.id.button_cancel_camera) {

            Intent intent = new Intent();
            intent.putExtras(getIntent());
            // 데이터 번들을 되돌림
            intent.putExtra("nftf_contents", mNtftContents);
            setResult(RESULT_CANCELED, intent);
            this.onBackPressed();
        } else if (view.getId() == R.id.button_findedge) {
            // Flips auto capture in both the interface and the field. The button is dimmed to half
            // alpha when off and shown at full alpha when on.
            if (this.mIsAutoCaptureEnabled) {
                mCameraPreviewInterface.setAutoCaptureEnable(false);
                this.mIsAutoCaptureEnabled = false;
                this.btFindEdge.setAlpha((float) 0.5);
            } else {
                mCameraPreviewInterface.setAutoCaptureEnable(true);
                this.mIsAutoCaptureEnabled = true;
                this.btFindEdge.setAlpha((float) 1.0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DeviceUtil.log(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // Forwards the change to the interface, because the activity stays alive instead of being
        // recreated.
        mCameraPreviewInterface.onRestart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        DeviceUtil.log(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        DeviceUtil.log(TAG, "캡쳐방지기능 동작");
        // 화면 캡쳐 방지
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        DeviceUtil.log(TAG, "비대면 3 카메라 프리뷰 oncreate ");

        // The static retry counter shared with ResultActivity starts again at zero for each new
        // camera session.
        ResultActivity.retryCount = 0;

        // On a state restore the camera is not rebuilt; the activity simply closes.
        if (savedInstanceState != null) {
            finish();
            return;
        } else {
            Intent intent = getIntent();
            // Intent 로 전달된 설정값 읽기
            if (intent != null) {
                mIsBackSideChecked = intent.getBooleanExtra("isBackSideChecked", false);
                mIsAutoCaptureEnabled = intent.getBooleanExtra("isAutoShooting", false);
                // Defaults apply when extras are missing: type 3, landscape, no back side, no auto
                // capture, no preview mode.
                mRecogType = intent.getIntExtra("recog_type", 3);
                mOrientation = intent.getIntExtra("orientation", 0);
                this.previewEnabled = intent.getBooleanExtra("preview_enabled", false);

                // If the bundle extra is absent, the log line's field access throws. The catch
                // logs it and leaves mNtftContents null.
                try {
                    mNtftContents = (DataBundle) intent.getSerializableExtra("nftf_contents");
                    DeviceUtil.log(TAG, "비대면 4 mNtftContents 값 확인 (NftfContents)mNtftContents).type :"
                                    + mNtftContents.octonary);
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            }

            // The profile's portrait flag follows the requested orientation, so the library and
            // the screen agree.
            if (mOrientation == 0) {
                MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // The interface is configured first, then its onCreate runs, then initLayout attaches
            // views.
            mCameraPreviewInterface = new CameraPreviewInterface(this,
                    mMoveToRecognizeActivityListener);
            mCameraPreviewInterface.setPictureDesireResolution(2000000);
            mCameraPreviewInterface.setAutoCaptureEnable(mIsAutoCaptureEnabled);
            mCameraPreviewInterface.setTakePictureDelayTime(0);
            mCameraPreviewInterface.setAutoCaptureThreshold(0.1F);
            mCameraPreviewInterface.setStartCameraFailedListener(mStartCameraFailedListener);

            mCameraPreviewInterface.setRecogType(mRecogType);

            // Preview mode overrides the auto-capture setting applied above and registers the
            // live-recognition listener.
            if(previewEnabled) {
                mCameraPreviewInterface.setPreviewRecognizeListener(mPreviewRecognizeListener);
                mCameraPreviewInterface.setAutoCaptureEnable(false);
                mCameraPreviewInterface.setPreviewPictureRecogEnable(true);
            }

            mCameraPreviewInterface.onCreate();

            initLayout();
        }

        // These singleton profile settings are written only on a fresh create, because the restore
        // path has already returned.
        MIDReaderProfile.getInstance().DEBUGABLE = false;
        MIDReaderProfile.getInstance().CHECK_VALIDATION = false;
        MIDReaderProfile.getInstance().LEX_FILE_NAME = "inzbrkr.lex";
        MIDReaderProfile.getInstance().NEED_ENC_IMAGE_DATA = true;
        MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA = true;
        MIDReaderProfile.getInstance().ENCRYPT_MODE_TYPE = MIDReaderProfile.ENC_MODE_AES256;
        MIDReaderProfile.getInstance().ENC_FILE_NAME = "inzi_enc_kbank_idauth.dat";
        // Block size, padding mode and chaining mode for the library's encryption are stored on
        // the shared profile.
        CryptoParameter param = new CryptoParameter();
        param.setBlockSize(32);
        param.setBlockPaddingMode(1);
        param.setChaningOperMode(0);
        MIDReaderProfile.getInstance().ENC_PARAM = param;
    }

    @Override
    public void onDestroy() {
        ResultActivity.retryCount = 0;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        DeviceUtil.log(TAG, "onPause()");
        super.onPause();
        // Pauses the camera through the interface after the activity itself pauses.
        mCameraPreviewInterface.onPause();
    }

    @Override
    public void onResume() {
        DeviceUtil.log(TAG, "onResume()");
        super.onResume();
        mCameraPreviewInterface.onResume();

        // 카메라 재개 후 잠시 뒤 프리뷰 레이아웃을 다시 초기화
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraPreviewInterface.initLayout(btTakePicture, mOverlayView,
                        R.id.camera_preview);
            }
        }, 300);
    }

}
