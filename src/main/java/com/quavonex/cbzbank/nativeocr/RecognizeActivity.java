/*
 * Runs an OCR recognition screen over a captured picture. onCreate reads a region of interest and
 * a recognition type from the launching intent, sets the secure-window flag and an orientation
 * taken from the shared profile, hands the crop view to a RecognizeInterface and starts automatic
 * cropping behind a progress dialog. The recognizer reports back through finishListener, which
 * ends the screen on success or shows a toast and backs out on failure. The recognize button
 * starts a manual-crop pass instead.
 */
package com.quavonex.cbzbank.nativeocr;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quariro.form.data.MProfile;
import com.quariro.form.recogdemolib.RecognizeInterface;
import com.quariro.form.view.CardPointView;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import unnamed.AppToast;
import unnamed.DeviceUtil;

public class RecognizeActivity extends CBZActivity implements View.OnClickListener    {

    public static final String logTag = "RecognizeActivity";

    // variables
    public int recogType;

    // recognize manager
    public RecognizeInterface recognizer;

    // views
    public LinearLayout resultLayout;
    public TextView closeButton;
    public TextView recognizeButton;

    // 촬영끝난이후 리스너
    public RecognizeInterface.RecognizeFinishListener finishListener = new RecognizeInterface.RecognizeFinishListener()
    {
        @Override
        public void onFinish(int resultCode)  {
            // showCommonProgress 여기서 닫는다
            dismissCommonProgress();

            // Only this one code counts as success; any other code goes through onBackPressed, so
            // the caller gets the camera_retry cancel result.
            if (resultCode == 353637664)  {
                // Result data is set only for type 0; other types finish without setResult and so
                // return Android's default RESULT_CANCELED.
                if (recogType == 0)  {
                    Intent result = new Intent();
                    result.putExtra("recog_type", recogType);

                    // parseInt("-1") is -1, the value of RESULT_OK.
                    setResult( Integer.parseInt("-1"), result);
                }

                finish();
            }
            else  {
                int returnMessage = R.string.str_recognize_failed;
                AppToast.makeText(getActivity(), returnMessage, Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        try  {
            // A recreated instance closes at once instead of starting a new recognition.
            if (savedInstanceState != null)  {
                finish();
                return;
            }

            // 레이아웃에 FLAG_SECURE 설정
            DeviceUtil.log(logTag,"캡쳐방지기능 동작");
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

            // This placeholder is kept only when there are no extras; if extras exist but lack
            // picture_roi, getParcelable yields null and null is passed to the recognizer.
            Rect pictureRoi = new Rect(-1, -1, -1, -1);

            Intent intent = getIntent();
            if (intent.getExtras() != null)  {
                Bundle bundle = intent.getExtras();
                if (bundle != null)  {
                    pictureRoi = bundle.getParcelable("picture_roi");
                    recogType = bundle.getInt("recog_type", 0);
                } else  {
                    AppToast.makeText(getActivity(),R.string.str_recognize_failed, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }


            // 화면모드
            if(MProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // parseInt("1") > 0 is true, so the flag stays true here; in the landscape branch
                // parseInt("-1") > 0 writes false.
                MProfile.getInstance().SET_USER_SCREEN_PORTRAIT = Integer.parseInt("1") > 0;
            }
            else  {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                MProfile.getInstance().SET_USER_SCREEN_PORTRAIT = Integer.parseInt("-1") > 0;
            }

            // view 설정
            setContentView(R.layout.activity_ocr_recognize);

            resultLayout = (LinearLayout) findViewById(R.id.layout_recog_result_top);
            closeButton = (TextView) findViewById(R.id.layout_recog_result_btn_close);
            recognizeButton = (TextView) findViewById(R.id.layout_recog_result_btn_recognize);
            // The progress dialog is dismissed only in finishListener; both buttons and the result
            // layout start off while auto-crop runs.
            showCommonProgress();
            resultLayout.setVisibility(View.GONE);
            recognizeButton.setOnClickListener(this);
            recognizeButton.setEnabled(false);
            closeButton.setOnClickListener(this);
            closeButton.setEnabled(false);

            CardPointView cardPointView = (CardPointView) findViewById(R.id.view_image);

            // Portrait uses a separate card point type; landscape keeps the view's default.
            if (MProfile.getInstance().SET_USER_SCREEN_PORTRAIT)  {
                cardPointView.setCardPointType("card_point_port_id");
            }

            cardPointView.setCropDotImage(R.drawable.ml_img_cutting, R.drawable.ml_img_cutting);
            // The last argument is 4 divided by screen density, e.g. 4.0 / 2.0 = 2.0 on a
            // density-2 screen.
            cardPointView.setCropLineColor( 1, 100, 255, 90, 0,  4.0f  / getResources().getDisplayMetrics().density );

            // The recognizer needs the view: initLayout must run before startRecognizeAutoCrop.
            recognizer = new RecognizeInterface(this, pictureRoi, recogType,  finishListener);
            recognizer.initLayout(cardPointView);
            recognizer.startRecognizeAutoCrop();

        } catch (Exception e) {
            // Any setup failure shows the failure toast and backs out with the camera_retry
            // result.
            DeviceUtil.logError(logTag, "[Exception]", e);
            AppToast.makeText(getActivity(),R.string.str_recognize_failed, Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        try
        {
            // recognizer is still null if onCreate returned early or threw before building it; the
            // catch absorbs that so super.onDestroy still runs.
            recognizer.onDestroy();
        }
        catch (Exception e)
        {
            DeviceUtil.logError(logTag,"[Exception]", e);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed()  {
        Intent result = new Intent();
        // Failure paths also come here, so every such cancel carries camera_retry set to true.
        result.putExtra("camera_retry", true);
        setResult(RESULT_CANCELED, result);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)  {
        if (v == closeButton)  {
            // Unlike back, the close button cancels without the camera_retry extra.
            setResult(RESULT_CANCELED);
            finish();
        }
        else if (v == recognizeButton)  {
            showCommonProgress();
            // parseInt("-1") > 0 is false, so the button and crop UI are turned off before manual
            // recognition starts; finishListener later closes the progress dialog.
            recognizeButton.setEnabled(Integer.parseInt("-1") > 0);
            recognizer.enableCropUI(Integer.parseInt("-1") > 0);
            recognizer.startRecognizeViaManuallyCrop();
        }
    }
}
