package com.quavonex.cbzbank.nativenfi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.quariro.mobile.data.CryptoManager;
import com.quariro.mobile.data.RecognizeResult;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import com.quavonex.cbzbank.view.NavHeaderLayout;
import com.quavonex.cbzbank.view.NfiResultStepLayout;
import unnamed.DataBundle;
import unnamed.DeviceUtil;
import unnamed.ResultPagerAdapter;


/**
 * Result screen for a recognized document. It shows ID card fields (name, driver licence number,
 * resident registration number, issue date) and passport fields for checking and editing. It
 * handles clicks for the convert-image, encrypt, camera-retry and next buttons itself.
 */
public class ResultActivity extends CBZActivity implements View.OnClickListener {

    public static final String logTag;
    public DataBundle mNtftContents;
    public RecognizeResult mRecRes;
    public ViewPager mViewPager;
    public ResultPagerAdapter mPagerAdapter;
    public NfiResultStepLayout nfiStepLay;

    public TextView text_notice;
    //////////////////////////////////////////////////////////////////////////
    // id 카드
    //////////////////////////////////////////////////////////////////////////
    public LinearLayout container_id_card;
    public TextView text_name;
    public EditTextLayout edit_name;
    public TextView text_driver_license_no;
    public EditTextLayout edit_driver_license_no;
    public TextView text_ssn;                        // 주민등록번호
    public EditTextLayout edit_ssn;
    public TextView text_issue_date;
    public EditTextLayout edit_issue_date;
    //////////////////////////////////////////////////////////////////////////
    // 여권
    //////////////////////////////////////////////////////////////////////////
    public LinearLayout container_passport;
    public EditText et_passport_type;//    타입
    public EditText et_passport_issue_country;//    발급국가
    public EditText et_passport_last_name;//    성
    public EditText et_passport_given_name;//    이름
    public EditText et_passport_number;//    여권번호
    public EditText et_passport_number_verified;//    여권번호_검증
    public EditText et_passport_nationality;//    국적
    public EditText et_passport_birth;//    생일
    public EditText et_passport_birth_verified;//    생일_검증
    public EditText et_passport_gender;//    성별
    public EditText et_passport_expire_date;//    만료일
    public EditText et_passport_expire_date_verified;//    만료일_검증
    public EditText et_passport_personal_num;//    개인번호
    public EditText et_passport_personal_num_verified;//    개인번호_검증
    public EditText et_passport_check_sum_verified;//    체크섬번호_검증
    public EditText et_passport_kor_name;//    한국이름
    public CryptoManager mCryptoManager;
    public Rect frameROI;
    public Rect screenROI;
    public boolean isMaskingChecked;
    public boolean backSideChecked;
    public int recogType;
    public String recognitionMode;
    public String callbackId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_nfi_result);
            DeviceUtil.log(logTag, "캡쳐방지기능 동작");
            // FLAG_SECURE is set right after the layout is inflated and before any recognized data
            // is filled in. Screenshots and insecure displays therefore never capture the personal
            // data shown here.
            getActivity().getWindow().getClass().getMethod("addFlags", int.class).invoke(getActivity().getWindow(),
                    WindowManager.LayoutParams.FLAG_SECURE);
            DeviceUtil.log(logTag, "비대면 6 ResultActivity create 이동 ");
            // If CryptoManager creation fails, the error is only logged and the screen still
            // opens, so mCryptoManager can stay null.
            try {
                mCryptoManager = CryptoManager.newInstance(getActivity());
            } catch (Exception e) {
                DeviceUtil.logError(logTag, "[Exception]", e);
            }
            final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                // Locking the drawer closed stops swipe gestures from opening it. The menu button
                // below can still open it from code.
                drawerLayout.getClass().getMethod("setDrawerLockMode", int.class).invoke(drawerLayout,
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            navHeaderLayout = (NavHeaderLayout) findViewById(R.id.layout_nav_header);
            navHeaderLayout.setHeaderType(0);
            navHeaderLayout.setTextTitle(getString(R.string.result_title));
            navHeaderLayout.getButtonBack().getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(navHeaderLayout.getButtonBack(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
            navHeaderLayout.getButtonMenu().getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(navHeaderLayout.getButtonMenu(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The keyboard is hidden first so it does not stay over the drawer
                                // while a field still has focus.
                                DeviceUtil.hideKeyboard(getActivity(), v);
                                if (drawerLayout != null) {
                                    int gravity = GravityCompat.END;

                                    // The drawer is opened only when it is closed, so repeated
                                    // taps do nothing once it is open.
                                    if (!(boolean) drawerLayout.getClass().getMethod("isDrawerOpen", int.class).invoke(drawerLayout, gravity)) {
                                        drawerLayout.getClass().getMethod("openDrawer", int.class).invoke(drawerLayout, gravity);
                                    }
                                }
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        }

                        // Throws any Throwable, checked ones included, without declaring it. This
                        // lets reflective call failures leave onClick unchanged.
                        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                            throw (T) thrown;
                        }
                    });
            // step 세팅 type
            nfiStepLay = (NfiResultStepLayout) findViewById(R.id.layout_none_ftf_result_step);
            // This is the default step type. It is replaced by 4097 further down when the
            // contents' extra equals "A01".
            nfiStepLay.setStepType(4098);

            text_notice = (TextView) findViewById(R.id.text_notice);
            // The notice text and its content description are both cleared, so accessibility
            // services do not read stale text while it is hidden.
            text_notice.getClass().getMethod("setText", CharSequence.class).invoke(text_notice, "");
            text_notice.getClass().getMethod("setContentDescription", CharSequence.class).invoke(text_notice, "");
            text_notice.getClass().getMethod("setVisibility", int.class).invoke(text_notice, View.GONE);

            mViewPager = (ViewPager) findViewById(R.id.viewPager);

            //////////////////////////////////////////////////////////////////////////
            // id 카드
            //////////////////////////////////////////////////////////////////////////
            container_id_card = (LinearLayout) findViewById(R.id.ll_idcard);
            text_name = (TextView) findViewById(R.id.text_name);
            edit_name = (EditTextLayout) findViewById(R.id.edit_name);
            text_driver_license_no = (TextView) findViewById(R.id.text_driver_license_no);
            edit_driver_license_no = (EditTextLayout) findViewById(R.id.edit_driver_license_no);
            text_ssn = (TextView) findViewById(R.id.text_ssn);
            edit_ssn = (EditTextLayout) findViewById(R.id.edit_ssn);
            text_issue_date = (TextView) findViewById(R.id.text_issue_date);
            edit_issue_date = (EditTextLayout) findViewById(R.id.edit_issue_date);

            // With a numeric keyboard the user types digits only. The hyphen and the dots come
            // from the watchers below.
            edit_ssn.getEditInput().setInputType(InputType.TYPE_CLASS_NUMBER);
            edit_issue_date.getEditInput().setInputType(InputType.TYPE_CLASS_NUMBER);

            // 14 = 13 digits plus one hyphen. 10 = 8 digits plus two dots.
            edit_ssn.getEditInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            edit_issue_date.getEditInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            edit_ssn.getEditInput().addTextChangedListener(new TextWatcher() {
                public boolean isEditing = false;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // setText below fires afterTextChanged again. The flag makes that nested call
                    // do nothing, which stops endless reformatting.
                    if (!isEditing) {
                        isEditing = true;

                        // The existing hyphen is stripped first, so text formatted earlier is not
                        // hyphenated twice.
                        String str = s.toString().replace("-", "").trim();

                        DeviceUtil.log(logTag, "edit_ssn 포맷팅전 = " + str);
                        // Example: "9001011234567" becomes "900101-1234567". With six digits or
                        // fewer the field is left as typed.
                        if (str.length() > 6) {
                            String front = str.substring(0, 6);
                            String back = str.substring(6);
                            str = new StringBuilder().append(front).append("-").append(back).toString();
                            edit_ssn.getEditInput().setText(str);
                            edit_ssn.getEditInput().setSelection(str.length());  // size 보다 큰경우 cursor 가 속성 예외 발생.
                        }
                        DeviceUtil.log(logTag, "edit_ssn 포맷팅후 = " + edit_ssn.getEditInput().getText().toString());
                        isEditing = false;
                    }
                }
            });

            //발급일자 '.' 입력
            edit_issue_date.getEditInput().addTextChangedListener(new TextWatcher() {
                public boolean isEditing = false;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!isEditing) {
                        isEditing = true;

                        // Dots are stripped before regrouping, so "2020.01.15" is rebuilt from
                        // "20200115" and gets no extra dots.
                        String str = s.toString().replace(".", "").trim();
                        DeviceUtil.log(logTag, "edit_issue_date 포맷팅전 = " + str);

                        // Example: "20200115" becomes "2020.01.15". text3 takes whatever remains
                        // after the eighth digit.
                        if (str.length() >= 8) {//00000000일경우

                            String text1 = str.substring(0, 4);
                            String text2 = str.substring(4, 6);
                            String text3 = str.substring(6);

                            str = new StringBuilder().append(text1).append(".").append(text2).append(".").append(text3).toString();

                            edit_issue_date.getEditInput().setText(str);
                            // The content description follows the formatted value, so screen
                            // readers announce the dotted date.
                            edit_issue_date.getEditInput().setContentDescription(str);
                            edit_issue_date.getEditInput().setSelection(str.length());
                        } else if (str.length() >= 6) {//000000일경우

                            String text1 = str.substring(0, 4);
                            String text2 = str.substring(4);

                            str = new StringBuilder().append(text1).append(".").append(text2).toString();

                            edit_issue_date.getEditInput().setText(str);
                            edit_issue_date.getEditInput().setContentDescription(str);
                            edit_issue_date.getEditInput().setSelection(str.length());
                        }

                        DeviceUtil.log(logTag, "edit_issue_date 포맷팅후 = " + edit_issue_date.getEditInput().getText().toString());

                        isEditing = false;
                    }
                }
            });


            //////////////////////////////////////////////////////////////////////////
            // 여권
            //////////////////////////////////////////////////////////////////////////
            container_passport = (LinearLayout) findViewById(R.id.ll_passport);
            et_passport_type = (EditText) findViewById(R.id.et_passport_type);//    타입
            et_passport_issue_country = (EditText) findViewById(R.id.et_passport_issue_country);//    발급국가
            et_passport_last_name = (EditText) findViewById(R.id.et_passport_last_name);//    성
            et_passport_given_name = (EditText) findViewById(R.id.et_passport_given_name);//    이름
            et_passport_number = (EditText) findViewById(R.id.et_passport_number);//    여권번호
            et_passport_number_verified = (EditText) findViewById(R.id.et_passport_number_verified);//    여권번호_검증
            et_passport_nationality = (EditText) findViewById(R.id.et_passport_nationality);//    국적
            et_passport_birth = (EditText) findViewById(R.id.et_passport_birth);//    생일
            et_passport_birth_verified = (EditText) findViewById(R.id.et_passport_birth_verified);//    생일_검증
            et_passport_gender = (EditText) findViewById(R.id.et_passport_gender);//    성별
            et_passport_expire_date = (EditText) findViewById(R.id.et_passport_expire_date);//    만료일
            et_passport_expire_date_verified = (EditText) findViewById(R.id.et_passport_expire_date_verified);//    만료일_검증
            et_passport_personal_num = (EditText) findViewById(R.id.et_passport_personal_num);//    개인번호
            et_passport_personal_num_verified = (EditText) findViewById(R.id.et_passport_personal_num_verified);//    개인번호_검증
            et_passport_check_sum_verified = (EditText) findViewById(R.id.et_passport_check_sum_verified);//    체크섬번호_검증
            et_passport_kor_name = (EditText) findViewById(R.id.et_passport_kor_name);//    한국이름

            mPagerAdapter = new ResultPagerAdapter(getApplicationContext());

            Intent intent = getIntent();

            // With no intent, the result check, the extras and setResultData are all skipped, but
            // the button listeners below are still attached.
            if (intent != null) {
                callbackId = (String) intent.getClass().getMethod("getStringExtra", String.class).invoke(intent, "callbackid");
                // The recognition result is the shared instance returned by getInstance, not a
                // value passed in the intent.
                mRecRes = (RecognizeResult) Class.forName("com.quariro.mobile.data.RecognizeResult").getMethod("getInstance").invoke(null);

                // Any return value other than this one is treated as a failed recognition. The
                // user sees a toast and the activity finishes. The return skips every later step,
                // including the button listeners.
                if ((int) mRecRes.getClass().getMethod("getRetValue").invoke(mRecRes) != 353637664) {

                    DeviceUtil.log(logTag, "비대면 7 ResultActivity ERR_CODE_RECOGNITION_SUCCESS 이동 ");

                    Toast toast = (Toast) Class.forName("android.widget.Toast").getMethod("makeText", Context.class, int.class, int.class).invoke(null, this, R.string.str_recognize_failed, Toast.LENGTH_SHORT);
                    toast.getClass().getMethod("show").invoke(toast);
                    finish();
                    return;
                }
                DeviceUtil.log(logTag, "비대면 7 ResultActivity SUCCESS 이동 ");
                isMaskingChecked = intent.getBooleanExtra("isMaskingChecked", false);
                backSideChecked = intent.getBooleanExtra("isBackSideChecked", false);
                // When the extra is absent, recog_type falls back to 3.
                recogType = intent.getIntExtra("recog_type", 3);


                // Both rectangles are null if the caller did not supply them.
                frameROI = intent.getParcelableExtra("guide_roi");
                screenROI = intent.getParcelableExtra("screen_roi");

                Point[] mLeadrPoint = (Point[]) mRecRes.getClass().getMethod("getCroppedPoints").invoke(mRecRes);

                Log.d(logTag, "mleader croppedPoints = " + mLeadrPoint);

                try {
                    // If "nftf_contents" is missing or of another type, the exception is caught
                    // and logged. mNtftContents or recognitionMode can then stay null, the step
                    // type stays 4098, and setup continues.
                    mNtftContents = (DataBundle) intent.getClass().getMethod("getSerializableExtra", String.class).invoke(intent, "nftf_contents");

                    // The comparison ignores case, so "a01" also selects step type 4097.
                    if ("A01".equalsIgnoreCase(mNtftContents.extra)) {
                        nfiStepLay.setStepType(4097);
                    }
                    recognitionMode = mNtftContents.octonary;

                    DeviceUtil.log(logTag, "비대면 8 ResultActivity 여기서 모드값 사용한다 mRecognitionMode:" + recognitionMode);
                    DeviceUtil.log(logTag, "mleader mNtftContents nftfAuthWayCd= " + mNtftContents.septenary);
                    DeviceUtil.log(logTag, "mleader mNtftContents nftfAuthId= " + mNtftContents.quaternary);
                    DeviceUtil.log(logTag, "mleader mNtftContents custId= " + mNtftContents.tertiary);
                    DeviceUtil.log(logTag, "mleader mNtftContents mRecognitionMode type= " + recognitionMode);
                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);
                }

                // These run only after the success check and after the flags, ROIs and contents
                // above have been read.
                setResultData();
                checkValidationDefault();
            }

            ((TextView) findViewById(R.id.btn_convert_image)).getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(((TextView) findViewById(R.id.btn_convert_image)), this);

            ((TextView) findViewById(R.id.btn_encrypt)).getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(((TextView) findViewById(R.id.btn_encrypt)), this);

            ((View) findViewById(R.id.text_camera_retry)).getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(((View) findViewById(R.id.text_camera_retry)), this);

            ((View) findViewById(R.id.text_next)).getClass().getMethod("setOnClickListener", View.OnClickListener.class)
                    .invoke(((View) findViewById(R.id.text_next)), this);
        } catch (Throwable undeclared$) {
            // Failures from any reflective call in onCreate propagate as they are, without being
            // wrapped or declared.
            throw rethrow$(undeclared$);
        }
    }
}
