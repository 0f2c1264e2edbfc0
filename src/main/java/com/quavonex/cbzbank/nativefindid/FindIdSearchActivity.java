/*
 * Runs a screen that finds a user's login ID from a 10-digit business number plus either a 6-digit
 * OTP typed on a TransKey secure keypad or a certificate signature returned by CertListActivity.
 * Two tabs switch which input body is visible, and each confirm button checks the number's length
 * and check digit before sending anything. The OTP path sends the cipher text that the keypad
 * hands to done(Intent). The certificate path derives a type code from digits 4 and 5, opens the
 * certificate list with request code 109, and sends the signed data from that result. Replies are
 * URL-decoded and read as nested JSON envelopes, and goResult closes the screen with result 801
 * and a menu URL. The time a keypad public key was fetched is kept under "startKeyTime": onResume
 * refetches the key after 10 minutes, and onDestroy resets it to zero.
 */
package com.quavonex.cbzbank.nativefindid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.natvicecrtificate.CertListActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import com.quavonex.cbzbank.view.NavHeaderLayout;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCtrl;

import java.util.Calendar;

import okhttp3.FormBody;

import unnamed.JsonUtil;
import unnamed.DeviceUtil;
import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.TransKeyLauncher;
import unnamed.SecurePreferences;

/**
 * Acts as its own click, touch and TransKey listener, so onClick, onTouch, input, cancel and done
 * all dispatch on view ids or tags assigned in initUI.
 */
public class FindIdSearchActivity extends CBZActivity implements View.OnClickListener, ITransKeyActionListener, ITransKeyActionListenerEx, View.OnTouchListener {
    public static final String logTag = "FindIdSearchActivity";

    /**
     * Keys passed to setTabType. A string that matches neither key changes nothing on screen.
     */
    public static final String tabTypeOtp = "TAB_TYPE_OTP";
    public static final String tabTypeCert = "TAB_TYPE_CERT";

    public RelativeLayout otpTabLayout, certTabLayout;

    public TextView otpTabText, certTabText;
    public RelativeLayout otpUnderlineClicked, otpUnderlineDefault, certUnderlineClicked, certUnderlineDefault;
    public ViewGroup otpBodyLayout, certBodyLayout;
    /**
     * Both wrappers expose their EditText through getEditInput, and the two share the id
     * edit_input. onClick and onTouch therefore tell them apart by the tags 10 and 11 set in
     * initUI.
     */
    public EditTextLayout otpBizNoInput, certBizNoInput;

    public InputMethodManager inputMethodManager;

    /**
     * Sizes the four keypad arrays below and matches the single entry of keyPadViewIds. Index 0 is
     * the OTP keypad everywhere in this class.
     */
    public final int keyPadCount = 1;
    public String currentTabType = tabTypeOtp;

    public static final int[] keyPadViewIds = {
            R.id.security_keypad_inputlayout01
    };

    /**
     * Filled in initUI from the views inside the keypad include layout, and handed to
     * TransKeyCtrl.init through keyPadSet.
     */
    public EditText[] transKeyEditViews = new EditText[keyPadCount];
    public HorizontalScrollView[] transKeyScrollViews = new HorizontalScrollView[keyPadCount];
    public LinearLayout[] transKeyLayouts = new LinearLayout[keyPadCount];
    public TransKeyCtrl[] transKeyCtrls = new TransKeyCtrl[keyPadCount];

    /**
     * Kept as strings because they are both parsed to ints and substituted into the keypad's
     * length messages in keyPadSet. Equal values of 6 mean the keypad expects exactly six digits,
     * and onClick also checks the length against 6.
     */
    public String otpMaxLength = "6";
    public String otpMinLength = "6";

    /**
     * Set from the keypad's done(Intent) callback and cleared to null at the start of
     * processFindIdOtpResult. While it is null the OTP confirm button sends nothing, so each
     * request needs a fresh keypad entry.
     */
    public String otpResponseCipher; // Cipher
    /**
     * Becomes "on" in done(Intent) and is then sent by actFindIdOtp as TK_otpRspnsCiph_checkbox.
     * While it is empty that field is left out of the request.
     */
    public String checkboxState = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView, so the soft keyboard
        // starts hidden and the screen stays on from the first frame.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_id_search);
        DeviceUtil.log(logTag, "캡쳐방지기능 동작");
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initUI();
    }

    @Override
    public void onDestroy() {
        // Zeroing startKeyTime makes the next onResume of a later instance return early until
        // processSecureKey stores a new fetch time.
        super.onDestroy();

        // 시작 시간 Preference를 초기화한다.
        SecurePreferences.putLong(FindIdSearchActivity.this, "startKeyTime", 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 109 and 108 are acted on. Every other code returns here without
        // touching this screen.
        super.onActivityResult(requestCode, resultCode, data);
        // 109 : 인증서 목록 화면 결과
        if (requestCode == 109) {
            // The certificate list reports a back press through this extra. The screen then stays
            // open, so the user can change the number or retry.
            if (data != null && data.getBooleanExtra("onBackPressed", false)) {
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                // ResultData holds a JSON string, and its pkcs7signeddata field becomes the
                // signature sent by actFindIdCert.
                String pkcs7signeddata = JsonUtil.getString(data.getStringExtra("ResultData"), "pkcs7signeddata");
                actFindIdCert(pkcs7signeddata);
                return;
            }
        } else if (requestCode != 108) {
            // Code 108 skips this return and, like a 109 result that is not RESULT_OK with data,
            // falls through to pass the child's result code and intent up to this screen's caller.
            return;
        }
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        DeviceUtil.log(logTag, "onBackPressed");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A back press is spent on one thing at a time: first an open drawer, then a visible
        // keypad, and only then does the screen close with RESULT_CANCELED.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else if(transKeyCtrls[0] != null && transKeyCtrls[0].isShown()) {
            transKeyCtrls[0].cancel();
        } else {
            // Both number fields are hidden explicitly because either one may hold the soft
            // keyboard, depending on which tab was used last.
            inputMethodManager.hideSoftInputFromWindow(otpBizNoInput.getEditInput().getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(certBizNoInput.getEditInput().getWindowToken(), 0);

            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void initUI() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // LOCK_MODE_LOCKED_CLOSED stops swipe gestures, but the menu button below can still
            // open the drawer with openDrawer.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        navHeaderLayout = (NavHeaderLayout) findViewById(R.id.layout_nav_header);
        navHeaderLayout.setHeaderType(0);
        navHeaderLayout.setTextTitle(getString(R.string.find_id_search_title));
        navHeaderLayout.getButtonBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navHeaderLayout.getButtonMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                if (drawer != null) {
                    if (!drawer.isDrawerOpen(Gravity.END)) {
                        drawer.openDrawer(Gravity.END);
                    }
                }
            }
        });

        this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shared counters restart at zero each time this screen is built. onClick raises
        // retryCount before each OTP request, and onResume raises errorCount before each key
        // refetch.
        AppConfig2.errorCount   = 0;
        AppConfig2.retryCount   = 0;
        AppConfig2.pendingCount = 0;

        // OTP
        transKeyEditViews[0] = ((View)(findViewById(keyPadViewIds[0]))).findViewById(R.id.edit_transkey);
        transKeyEditViews[0].setOnClickListener(this);
        transKeyEditViews[0].setContentDescription(getString(R.string.login_idpwd_edit_hint_pwd));
        // Tag 0 marks the keypad views. The biz number fields use 10 and 11, so the tags never
        // collide in the edit_input branch.
        transKeyEditViews[0].setTag(Integer.valueOf(0));

        transKeyScrollViews[0] = ((View)(findViewById(keyPadViewIds[0]))).findViewById(R.id.keyscroll);
        transKeyScrollViews[0].setOnTouchListener(this);
        transKeyScrollViews[0].setTag(Integer.valueOf(0));

        transKeyLayouts[0] = ((View)(findViewById(keyPadViewIds[0]))).findViewById(R.id.keylayout);
        transKeyLayouts[0].setOnTouchListener(this);
        transKeyLayouts[0].setTag(Integer.valueOf(0));

        otpTabLayout             = findViewById(R.id.layout_tab_otp);
        otpTabText               = findViewById(R.id.text_tab_otp);
        otpUnderlineClicked      = findViewById(R.id.layout_underline_otp_clicked);
        otpUnderlineDefault      = findViewById(R.id.layout_underline_otp_default);

        certTabLayout            = findViewById(R.id.layout_tab_cert);
        certTabText              = findViewById(R.id.text_tab_cert);
        certUnderlineClicked     = findViewById(R.id.layout_underline_cert_clicked);
        certUnderlineDefault     = findViewById(R.id.layout_underline_cert_default);

        // The tab layout and its label both listen, so a tap on either selects the tab. onClick
        // groups each pair into one case.
        otpTabLayout.setOnClickListener(this);
        otpTabText.setOnClickListener(this);
        certTabLayout.setOnClickListener(this);
        certTabText.setOnClickListener(this);

        otpBodyLayout = (ViewGroup) findViewById(R.id.layout_otp_body);
        otpBizNoInput = findViewById(R.id.edit_otp_biz_no);
        otpBizNoInput.getEditInput().setOnTouchListener(this);
        otpBizNoInput.getEditInput().setOnClickListener(this);
        // Tag 10 is how onClick and onTouch recognise the OTP tab's number field inside the shared
        // edit_input case.
        otpBizNoInput.getEditInput().setTag(Integer.valueOf(10));
        otpBizNoInput.getEditInput().setContentDescription(getString(R.string.find_id_search_biz_no));
        otpBizNoInput.getEditInput().setHint(getString(R.string.find_id_search_biz_no));
        otpBizNoInput.getEditInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, with at most 10 characters. onClick still checks for exactly 10 after
        // trimming, because shorter input can get through here.
        otpBizNoInput.getEditInput().setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        // The field starts unfocusable, so the system keyboard does not open on its own. onTouch
        // and onClick make it focusable again when the user taps it.
        otpBizNoInput.getEditInput().setFocusable(false);
        otpBizNoInput.getEditInput().clearFocus();
        findViewById(R.id.text_otp_confirm).setOnClickListener(this);
        // keyPadSet reads transKeyEditViews, transKeyScrollViews and transKeyLayouts, so it has to
        // run after those arrays are filled above.
        keyPadSet();

        certBodyLayout = (ViewGroup) findViewById(R.id.layout_cert_body);
        certBizNoInput = findViewById(R.id.edit_cert_biz_no);
        certBizNoInput.getEditInput().setOnTouchListener(this);
        certBizNoInput.getEditInput().setOnClickListener(this);
        // Tag 11 marks the certificate tab's number field. That branch only moves focus, because
        // no secure keypad sits on that tab.
        certBizNoInput.getEditInput().setTag(Integer.valueOf(11));
        certBizNoInput.getEditInput().setContentDescription(getString(R.string.find_id_search_biz_no));
        certBizNoInput.getEditInput().setHint(getString(R.string.find_id_search_biz_no));
        certBizNoInput.getEditInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        certBizNoInput.getEditInput().setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        certBizNoInput.getEditInput().setFocusable(false);
        certBizNoInput.getEditInput().clearFocus();
        findViewById(R.id.text_cert_confirm).setOnClickListener(this);

        // Initiate default tab
        setTabType(currentTabType);
    }

    @Override
    public void onClick(View v) {
        String bizNo;
        Editable numberText;
        String message;
        // The keypad and edit_input cases repeat the logic in onTouch, so a click on those views
        // behaves like a touch. Ids not listed here go to CBZActivity.onClick.
        switch (v.getId()) {
            case R.id.layout_tab_otp:
            case R.id.text_tab_otp:
                // currentTabType is stored before the screen is updated. It is also the value
                // initUI passes to setTabType on first display.
                currentTabType = tabTypeOtp;
                setTabType(tabTypeOtp);
                break;
            case R.id.layout_tab_cert:
            case R.id.text_tab_cert:
                currentTabType = tabTypeCert;
                setTabType(tabTypeCert);
                break;
            case R.id.text_otp_confirm:
                // 사용자 입력값 체크
                numberText = otpBizNoInput.getEditInput().getText();
                bizNo = numberText.toString().trim();
                // Trimming and checking the length first ensures that isValidBizNo receives ten
                // characters. For example, "12345" shows alert_msg_req_biz_no and stops here.
                if(bizNo.length() != 10) {
                    message = getString(R.string.alert_msg_req_biz_no);
                    CommonDialog.showMessage(FindIdSearchActivity.this, message);
                    break;
                }

                if (isValidBizNo(bizNo) == false) {
                    message = getString(R.string.alert_msg_req_biz_no_2);
                    CommonDialog.showMessage(FindIdSearchActivity.this, message);
                    break;
                }

                // When the controller is null this check is skipped, so only the otpResponseCipher
                // test below guards the request.
                if (transKeyCtrls[0] != null &&
                        (transKeyCtrls[0].getInputLength() < 6)) {
                    message = getString(R.string.alert_msg_req_otp);
                    CommonDialog.showMessage(FindIdSearchActivity.this, message);
                    break;
                }

                if(transKeyCtrls[0] != null) {
                    // Ends keypad entry. The cipher text used below comes from the done(Intent)
                    // callback.
                    transKeyCtrls[0].done();
                }

                // 키패드 닫기
                inputMethodManager.hideSoftInputFromWindow(otpBizNoInput.getEditInput().getWindowToken(), 0);

                // Without a cipher from the keypad nothing is sent and no message is shown, so the
                // button appears to do nothing.
                if(otpResponseCipher != null) {
                    AppConfig2.retryCount++;
                    // 아이디/간편비밀번호 찾기
                    actFindIdOtp();
                }
                break;
            case R.id.text_cert_confirm:
                // 사용자 입력값 체크
                numberText = certBizNoInput.getEditInput().getText();
                bizNo = numberText.toString().trim();
                if(bizNo.length() != 10) {
                    message = getString(R.string.alert_msg_req_biz_no);
                    CommonDialog.showMessage(FindIdSearchActivity.this, message);
                    break;
                }

                if (!isValidBizNo(bizNo)) {
                    message = getString(R.string.alert_msg_req_biz_no_2);
                    CommonDialog.showMessage(FindIdSearchActivity.this, message);
                    break;
                }
                // 실소유자 구분 코드
                String tpCdKndName = getActorNmTpCd(bizNo);
                DeviceUtil.log(logTag, "pActorTpCd ====== " + tpCdKndName);

                // "00" is the value getActorNmTpCd returns after it has already shown its own
                // error dialog, so no extra message is needed here.
                if (!TextUtils.isEmpty(tpCdKndName) && !"00".equalsIgnoreCase(tpCdKndName)) {

                    try {
                        // A failed certificate reload is only logged, and the certificate list
                        // opens anyway.
                        CertificateWrapper.reloadCerts();
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }

                    try {
                        Intent intent = new Intent(getActivity(), CertListActivity.class);
                        intent.putExtra("purpose_of_intent", 8);
                        // Request code 109 routes the chosen certificate's signed data back
                        // through onActivityResult into actFindIdCert.
                        // overridePendingTransition(0, 0) removes the transition animation.
                        startActivityForResult(intent, 109);
                        overridePendingTransition(0, 0);
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }
                break;
            // Reached when these views are clicked rather than touched. It does the same as the
            // matching case in onTouch: close the system keyboard, show the secure keypad, and
            // move focus to it.
            case R.id.keyscroll:
            case R.id.keylayout:
            case R.id.edit_transkey:
                DeviceUtil.log(logTag, "onTouch edit_transkey");
                inputMethodManager.hideSoftInputFromWindow(otpBizNoInput.getEditInput().getWindowToken(), 0);
                showTransKeyPad();
                otpBizNoInput.getEditInput().setFocusable(false);
                otpBizNoInput.getEditInput().clearFocus();
                transKeyEditViews[0].requestFocus();
                setOtpLayoutLine(true);
                break;
            case R.id.edit_input:
                // The cast relies on every view with id edit_input having had an Integer tag set
                // in initUI.
                int tag = (Integer) v.getTag();
                if (tag == 10) {
                    DeviceUtil.log(logTag, "onTouch edit_otp_biz_no");
                    // The secure keypad is closed before the OTP tab's number field takes focus,
                    // so the two keyboards are never shown together.
                    if (transKeyCtrls != null && transKeyCtrls[0] != null && transKeyCtrls[0].isShown()) {
                        transKeyCtrls[0].cancel();
                    }
                    otpBizNoInput.getEditInput().setFocusable(true);
                    otpBizNoInput.getEditInput().setFocusableInTouchMode(true);
                    otpBizNoInput.getEditInput().requestFocus();
                    transKeyEditViews[0].clearFocus();
                    setOtpLayoutLine(false);
                } else if (tag == 11) {
                    DeviceUtil.log(logTag, "onTouch edit_cert_biz_no");
                    certBizNoInput.getEditInput().setFocusable(true);
                    certBizNoInput.getEditInput().setFocusableInTouchMode(true);
                    certBizNoInput.getEditInput().requestFocus();
                }

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * tabType 별 화면처리
     * @param tabType OTP 또는 CERT
     */
    private void setTabType(String tabType) {
        // The colours, underlines and visible body are set for both tabs on every call, so the
        // result does not depend on which tab was shown before.
        if (tabTypeOtp.equals(tabType)) {
            otpTabText.setTextColor(getResources().getColor(R.color.button_primary_default));
            otpUnderlineClicked.setVisibility(View.VISIBLE);
            otpUnderlineDefault.setVisibility(View.GONE);

            certTabText.setTextColor(getResources().getColor(R.color.navi_title_shape_line));
            certUnderlineClicked.setVisibility(View.GONE);
            certUnderlineDefault.setVisibility(View.VISIBLE);

            otpBodyLayout.setVisibility(View.VISIBLE);
            certBodyLayout.setVisibility(View.GONE);
            // 키패드 닫기
            DeviceUtil.hideKeyboard(getActivity(), certBizNoInput.getEditInput());
        } else if (tabTypeCert.equals(tabType)) {
            otpTabText.setTextColor(getResources().getColor(R.color.navi_title_shape_line));
            otpUnderlineClicked.setVisibility(View.GONE);
            otpUnderlineDefault.setVisibility(View.VISIBLE);

            certTabText.setTextColor(getResources().getColor(R.color.button_primary_default));
            certUnderlineClicked.setVisibility(View.VISIBLE);
            certUnderlineDefault.setVisibility(View.GONE);

            otpBodyLayout.setVisibility(View.GONE);
            certBodyLayout.setVisibility(View.VISIBLE);

            // 키패드 닫기
            DeviceUtil.hideKeyboard(getActivity(), otpBizNoInput.getEditInput());

            // Leaving the OTP tab also cancels a visible secure keypad, which would otherwise
            // remain over the certificate body.
            if(transKeyCtrls[0] != null && transKeyCtrls[0].isShown()) {
                transKeyCtrls[0].cancel();
            }
        }
    }

    /**
     * Computes a weighted check digit over the first nine digits. Worked example for "1234567891":
     * the weights 1,3,7,1,3,7,1,3,5 give a sum of 165, the extra term (9*5)/10 is 4, and 169 % 10
     * = 9, so 10 - 9 = 1. That matches the last digit, so the method returns true.
     */
    private boolean isValidBizNo(String strBizNo) {
        // Removing spaces and hyphens lets a formatted value such as "123-45-67891" pass the same
        // test as "1234567891".
        String tmpBizNo = strBizNo.replace(" ", "");
        tmpBizNo = tmpBizNo.replace("-", "");

        int[] arrNumList = new int[10];
        int nChecknum = 1;         /* Check Number    */
        int nSum      = 0;         /* Total sum       */
        int nMultiplyValue = 0;    /* Temporary value */
        int[] nWeightList = new int[9];
        nWeightList[0] = 1;
        nWeightList[1] = 3;
        nWeightList[2] = 7;
        nWeightList[3] = 1;
        nWeightList[4] = 3;
        nWeightList[5] = 7;
        nWeightList[6] = 1;
        nWeightList[7] = 3;
        nWeightList[8] = 5;

        if (tmpBizNo.length() != 10) {
            return false;
        }

        for (int i = 0; i < 10; i++) {
            // Integer.parseInt throws NumberFormatException for a non-digit character. This method
            // does not catch it, so the exception reaches the caller.
            arrNumList[i] = Integer.parseInt(tmpBizNo.substring(i, i + 1));
        }

        for (int i = 0; i < 9; i++) {
            nSum += nWeightList[i] * arrNumList[i];
        }

        // The ninth digit adds the tens part of itself times 5. Integer division keeps only that
        // part: a 9 gives 45 / 10 = 4.
        nMultiplyValue = (arrNumList[8] * 5) / 10;
        nChecknum = 10 - (( nSum + nMultiplyValue ) % 10);
        // Turns 10 into 0. That happens when the weighted total already ends in 0, and the
        // required last digit is then 0.
        nChecknum %= 10;

        DeviceUtil.log(logTag, "arrNumList[9] : " + arrNumList[9]);
        DeviceUtil.log(logTag, "checknum : " + nChecknum);
        return nChecknum == arrNumList[9];
    }

    /**
     * Returns "04" or "02" from the 4th and 5th digits, or "00" after showing a dialog when the
     * number or those digits are not accepted. For example, "1234567891" gives "45", which lies in
     * the 02 to 78 range, so the result is "02".
     */
    private String getActorNmTpCd(String bizNo) {
        String certDn = "00";

        //aaa-bb-ccccc
        String tmpBizNo = bizNo.replace("-", "");

        if(tmpBizNo.length() != 10)
        {
            String alertMsg = getString(R.string.alert_msg_req_biz_no);
            CommonDialog.showMessage(FindIdSearchActivity.this, alertMsg);
            return certDn;
        }

        if( isValidBizNo(tmpBizNo) ) {
            try {
                // substring(3, 5) takes the 4th and 5th digits. Both callers therefore see the
                // same two characters the inline comment's ranges refer to.
                String tmpBizNo2 = tmpBizNo.substring(3, 5);

                DeviceUtil.log(logTag, "tmpBizNo : " + tmpBizNo2);
                // 4~5번째 자리 기준 : 80~89 -> 04 (80, 82, 84, 89 제외), 02~78, 91~98 -> 02, 그 외는 오류

                if( ( Integer.parseInt(tmpBizNo2) > 79 ) && ( Integer.parseInt(tmpBizNo2) < 90 ) ) {
                    // Within 80 to 89, the values 80, 82 and 89 share one message and 84 has its
                    // own. Both cases return "00", and every other value in the range gives "04".
                    if( "80".equals(tmpBizNo2) || "82".equals(tmpBizNo2) || "89".equals(tmpBizNo2) ) {
                        CommonDialog.showMessage(FindIdSearchActivity.this, getString(R.string.find_id_search_biz_no_else));
                        return certDn;
                    } else if( "84".equals(tmpBizNo2) ) {
                        CommonDialog.showMessage(FindIdSearchActivity.this, getString(R.string.find_id_search_biz_no_84));
                        return certDn;
                    } else {
                        certDn = "04";
                    }
                } else if(( Integer.parseInt(tmpBizNo2) > 1 ) && ( Integer.parseInt(tmpBizNo2) < 79 ) ||
                        ( Integer.parseInt(tmpBizNo2) > 90 ) && ( Integer.parseInt(tmpBizNo2) < 99 )){
                    // Java evaluates && before ||, so this branch covers 02 to 78 and 91 to 98.
                    certDn = "02";
                } else {
                    // The remaining values 00, 01, 79, 90 and 99 land here.
                    CommonDialog.showMessage(FindIdSearchActivity.this, getString(R.string.alert_msg_req_biz_no_2));
                    return certDn;
                }
                return certDn;
            } catch (Exception e) {
                DeviceUtil.logError(logTag, "[Exception]", e);
            }
        }
        // Reached when the check digit fails or the try block throws. The user sees the same
        // invalid-number message as in onClick.
        String alertMsg = getString(R.string.alert_msg_req_biz_no_2);
        CommonDialog.showMessage(FindIdSearchActivity.this, alertMsg);
        return certDn;
    }

    /**
     * Re-initialises keypad 0 on each call from initUI, showTransKeyPad and processSecureKey.
     * initTransKeyPad reuses an existing TransKeyCtrl, so repeated calls rebind settings without
     * creating a new controller.
     */
    private void keyPadSet() {
        // 키패드 셋팅한다.
        try {
            int keyPadIndex = 0;
            int keyPadType = 4;
            int authType = 2;
            String authKey = "";
            String description = "OTP번호를 입력해주세요";
            int restrictByOdd = 0;
            // Argument order follows initTransKeyPad: authType goes in as textType, authKey as
            // label, description as hint and restrictByOdd as line3Padding. The minimum and
            // maximum lengths are both 6, taken from the otp length strings.
            initTransKeyPad(
                    keyPadIndex,
                    keyPadType,
                    authType,
                    authKey,
                    description,
                    Integer.parseInt(otpMaxLength),
                    getActivity().getString(R.string.transkey_input_max_1, otpMaxLength),
                    Integer.parseInt(otpMinLength),
                    getActivity().getString(R.string.transkey_input_min_1, otpMinLength),
                    restrictByOdd,
                    true,
                    (FrameLayout) findViewById(R.id.security_keypad_keypadContainer),
                    transKeyEditViews[keyPadIndex],
                    transKeyScrollViews[keyPadIndex],
                    transKeyLayouts[keyPadIndex],
                    (ImageButton) findViewById(R.id.button_clear),
                    (RelativeLayout) findViewById(R.id.security_keypad_keypadBallon),
                    null,
                    false);

        } catch (Exception e) {
            DeviceUtil.log(logTag, "Exception e:" + e.toString());
        }

        // The hint colour is applied after init, so it is set whether or not the keypad set-up
        // threw.
        EditText edit = transKeyEditViews[0];
        int pad = edit.getCompoundPaddingLeft();
        DeviceUtil.log(logTag, "leftpadding:" + pad);
        transKeyEditViews[0].setHintTextColor(getResources().getColor(R.color.custom_edit_hint));
    }

    /**
     * Clears any digits already entered and reopens keypad 0 with the same argument 4 that
     * showTransKeyPad passes. Failures, including a controller that is still null, are only
     * logged.
     */
    public void keypadClearAllShow() {
        try {
            transKeyCtrls[0].clearAllData();
            transKeyCtrls[0].showKeypad(4);
        } catch (Exception ex) {
            DeviceUtil.logError(logTag, "[Exception]", ex);
        }
    }

    /**
     * An empty or null ID shows the failure dialog, and any other ID shows the result dialog.
     * Every navigating button finishes this screen with result 801, the caller's menu URL in
     * go_menu_url, and a title in menu_name.
     */
    private void goResult(String loinId) {
        try {
            if (!TextUtils.isEmpty(loinId)) {
                CommonDialog.showFindIdResult(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first listener of the result dialog closes the screen as cancelled,
                        // without naming a menu.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // The second listener points the caller at the menu under
                        // menuPathCsbCom020600, using the menu_name_password_reg_re title.
                        String targetUrl = AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbCom020600;
                        intent.putExtra("go_menu_url", targetUrl);
                        String menuName = getString(R.string.menu_name_password_reg_re);
                        intent.putExtra("menu_name", menuName);
                        setResult(801, intent);
                        finish();
                    }
                }, loinId);
            } else {
                // With no ID found, the two failure buttons name either the menu under
                // menuPathCsbMan010000 with the url_name_main title, or the one under
                // menuPathCsbCom070000 with the url_name_nftf_account title.
                CommonDialog.showFindIdFail(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        String targetUrl = AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000;
                        intent.putExtra("go_menu_url", targetUrl);
                        String menuName = getString(R.string.url_name_main);
                        intent.putExtra("menu_name", menuName);
                        setResult(801, intent);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        String targetUrl = AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbCom070000;
                        intent.putExtra("go_menu_url", targetUrl);
                        String menuName = getString(R.string.url_name_nftf_account);
                        intent.putExtra("menu_name", menuName);
                        setResult(801, intent);
                        finish();
                    }
                });
            }
        } catch (Exception e1) {
            DeviceUtil.logError(logTag, "[Exception]", e1);
        }
    }

    /**
     * Posts an empty form to the keypad-key action path. The progress dialog it shows is dismissed
     * at the start of processSecureKey.
     */
    private void actSecureKey() {
        showCommonProgress();

        ApiClient apiClient = ApiClient.getInstance(this);
        StringBuffer url = new StringBuffer();
        url.append(AppConfig2.sbizBaseUrl);
        url.append(AppConfig2.actionPathAppcmc0100000500A);

        FormBody.Builder body = new FormBody.Builder();

        apiClient.postForm(url.toString(), body, new SecureKeyCallback(this));
    }

    /**
     * Handles the raw key response: URL-decode it, read _msg_._body_.securityKeypadPublicKey, and
     * treat a null or empty value at any step as a network error.
     */
    final void processSecureKey(String result) {
        dismissCommonProgress();
        if(result == null)
        {
            DeviceUtil.log(logTag, "processSecureKey return");
            // A null response shows the network error dialog here, whereas the two find-ID result
            // handlers return silently.
            showNetworkErrorDialog();
            return;
        }

        result = DeviceUtil.getURLdecode(result);
        DeviceUtil.log(logTag, "SecureKeyHttps temp =====>>" + result);

        String msg = JsonUtil.getString(result, "_msg_");
        if (msg == null || msg.equals("")) {
            DeviceUtil.log(logTag, "SecureKeyHttps msg == null ");
            showNetworkErrorDialog();
        } else {
            String body = JsonUtil.getString(msg, "_body_");
            String strPublicKey = JsonUtil.getString(body, "securityKeypadPublicKey");

            DeviceUtil.log(logTag, "securityKeypadPublicKey:" + strPublicKey);
            if (strPublicKey == null || "".equals(strPublicKey)) {
                showNetworkErrorDialog();
                return;
            }

            // The key is stored in DeviceUtil.lastValue before the keypad is re-initialised below.
            DeviceUtil.lastValue = strPublicKey;
            final Calendar cal = Calendar.getInstance();
            // Calendar.getInstance().getTime().getTime() is the current time in milliseconds since
            // the epoch, the same unit onResume subtracts.
            long curTime = cal.getTime().getTime();

            // 시작시간을 Pref에 넣어둔다.
            SecurePreferences.putLong(FindIdSearchActivity.this, "startKeyTime", curTime);
            DeviceUtil.log(logTag, "startKeyTime:" + curTime);

            // The keypad is rebuilt after the new key and its time are stored.
            keyPadSet();
        }
    }

    @Override
    public void onResume() {
        // Compares the current time with the stored key-fetch time and refetches the key once 10
        // whole minutes have passed. Every path calls super.onResume.
        DeviceUtil.log(logTag, "************* omResume" );
        // 기존의 startKeyTime 시간을 읽어서 비교한다.
        long lastTime = SecurePreferences.getLong(FindIdSearchActivity.this, "startKeyTime", 0);
        // Zero means no key time is stored, either because onDestroy reset it or because no key
        // has been fetched yet, so no refetch is considered.
        if (lastTime == 0) {
            DeviceUtil.log(logTag, "************* omResume2" );
            super.onResume();
            return;
        }

        final Calendar cal = Calendar.getInstance();
        long curTime = cal.getTime().getTime();

        // Integer division drops partial minutes. For example, 630000 ms gives 10 and triggers a
        // refetch, while 599000 ms gives 9 and does not.
        long time = (curTime - lastTime) / (60 * 1000);
        DeviceUtil.log(logTag, "keyStrartTime:" + lastTime);
        DeviceUtil.log(logTag, "currentTime:" + curTime);
        DeviceUtil.log(logTag, "min:" + time);

        // errorCount goes up on each expiry refetch. The request runs while super.onResume is
        // still to be called below.
        if( time >= 10 ) {
            AppConfig2.errorCount++;
            actSecureKey();
        }
        super.onResume();
    }

    @Override
    public void input(int i) {
        // Each keypad key press marks the OTP field's line with the input colour.
        setOtpLayoutLine(true);
    }

    @Override
    public void cancel(Intent pIntent) {
        setOtpLayoutLine(false);
    }

    @Override
    public void done(Intent pIntent) {
        // Completion and cancel both restore the default line colour.
        setOtpLayoutLine(false);

        // mTK_cipherData is the only keypad value kept. onClick needs it to be non-null before
        // actFindIdOtp sends it as otpRspnsCiph.
        String dataCipher = pIntent.getStringExtra("mTK_cipherData");
        otpResponseCipher = dataCipher;
        // Setting the checkbox flag here means actFindIdOtp adds TK_otpRspnsCiph_checkbox to every
        // request that follows a completed keypad entry.
        checkboxState = "on";
        byte[] mtk_secureKey = pIntent.getByteArrayExtra("mTK_secureKey");

        DeviceUtil.log(logTag, "securekey=========>>>>>" + dataCipher);
        DeviceUtil.log(logTag, "decode secureKey=========>>>>>" + mtk_secureKey);
        int length = pIntent.getIntExtra("mTK_dataLength", 0);
    }

    /**
     * Creates the controller for an index once, then on every call rebuilds its launch intent from
     * TransKeyLauncher and rebinds the given views. Any exception is logged, so a failed set-up
     * leaves the previous state or a null controller.
     */
    public void initTransKeyPad(int index,
                                int keyPadType,
                                int textType,
                                String label,
                                String hint,
                                int maxLength,
                                String maxLengthMessage,
                                int minLength,
                                String minLengthMessage,
                                int line3Padding,
                                boolean bReArrange,
                                FrameLayout keyPadView,
                                EditText editView,
                                HorizontalScrollView scrollView,
                                LinearLayout inputView,
                                ImageButton clearView,
                                RelativeLayout ballonView,
                                ImageView lastInput,
                                boolean bUseAtmMode) {
        try {
            // Keeping the existing controller lets later calls from keyPadSet reconfigure it
            // without replacing the instance onClick and onBackPressed check.
            if(transKeyCtrls[index] == null) {
                transKeyCtrls[index] = new TransKeyCtrl(this);
            }
            // Intent 설정
            Intent intent = TransKeyLauncher.getInstance(getActivity()).buildIntent(keyPadType,
                                                                            textType,
                                                                            label,
                                                                            hint,
                                                                            maxLength,
                                                                            maxLengthMessage,
                                                                            minLength,
                                                                            minLengthMessage,
                                                                            line3Padding,
                                                                            0,
                                                                            bUseAtmMode);
            // init ties the keypad to this screen's container, input, scroll, clear button and
            // balloon views. lastInput is null for the OTP keypad.
            transKeyCtrls[index].init(intent, keyPadView, editView, scrollView, inputView, clearView, ballonView, lastInput);
            // keyPadSet passes true here, asking the keypad to rearrange its keys.
            transKeyCtrls[index].setReArrangeKeapad(bReArrange);
            // Listener
            transKeyCtrls[index].setTransKeyListener(this);
            // Both listener interfaces point at this activity, so input, cancel and done arrive in
            // the overrides above.
            transKeyCtrls[index].setTransKeyListenerEx(this);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
    }

    /**
     * Recolours the layout_transkey view: the input colour while the secure keypad is active, and
     * the default colour otherwise.
     */
    private void setOtpLayoutLine(boolean isInput) {
        if(isInput) {
            View noticeTextView = (View) findViewById(R.id.layout_transkey);
            noticeTextView.setBackgroundColor(getResources().getColor(R.color.custom_edit_line_input));
        } else {
            View noticeTextView = (View) findViewById(R.id.layout_transkey);
            noticeTextView.setBackgroundColor(getResources().getColor(R.color.custom_edit_line_default));
        }
    }
    /*******************************************************************************************************************
     * 인증서로 아이디 찾기 요청
     */
    private void actFindIdCert(String pkcs7signeddata) {
        // The number is read again from the certificate tab's field when the signed data returns,
        // so the value sent is the one on screen at that moment.
        Editable numberText = certBizNoInput.getEditInput().getText();
        String bizNo = numberText.toString().trim();
        // Recomputing the type code may show getActorNmTpCd's dialogs a second time. A "00" result
        // skips the request, and nothing further is shown.
        String tpCdKndName = getActorNmTpCd(bizNo);
        DeviceUtil.log(logTag, "pActorUnqIdNbr ====== " + bizNo);
        DeviceUtil.log(logTag, "PKCS7SignedData ====== " + pkcs7signeddata);
        DeviceUtil.log(logTag, "pActorTpCd ====== " + tpCdKndName);
        if (!TextUtils.isEmpty(tpCdKndName) && !"00".equalsIgnoreCase(tpCdKndName)) {
            showCommonProgress();

            FormBody.Builder body = new FormBody.Builder();
            // The request carries the number, the PKCS#7 signed data and the derived type code as
            // pActorUnqIdNbr, PKCS7SignedData and pActorTpCd.
            body.add("pActorUnqIdNbr", bizNo);
            body.add("PKCS7SignedData", pkcs7signeddata);
            body.add("pActorTpCd", tpCdKndName);

            StringBuffer url = new StringBuffer();
            url.append(AppConfig2.sbizBaseUrl);
            url.append(AppConfig2.actionPathCsbCom0202000001A);

            ApiClient apiClient = ApiClient.getInstance(this);
            apiClient.postForm(url.toString(), body, new FindIdCertCallback(this));
        }
    }

    /**
     * Handles the certificate lookup reply: dismiss progress, URL-decode the reply, then read
     * _msg_._common_.resCode and _msg_._body_.errorCode in turn.
     */
    final void processFindIdCertResult(String result) {
        dismissCommonProgress();

        // A null reply only removes the progress dialog. No message is shown.
        if(result == null)
        {
            return;
        }

        result = DeviceUtil.getURLdecode(result);

        DeviceUtil.log(logTag ,"FindIdCert temp =====>>" + result);

        String msg = JsonUtil.getString(result, "_msg_");
        if (TextUtils.isEmpty(msg)) {
            DeviceUtil.log(logTag, "msg null");
            CommonDialog.showMessage(FindIdSearchActivity.this, getString(R.string.alert_msg_network_error));
        } else {
            String common = JsonUtil.getString(msg, "_common_");
            String resCode = JsonUtil.getString(common,"resCode");
            // Only resCode "00" reaches the body. Any other code shows error.code and
            // error.message joined by a newline.
            if ("00".equals(resCode)) {
                String body = JsonUtil.getString(msg, "_body_");
                String errorCode = JsonUtil.getString(body, "errorCode");
                // Success here is the five-character errorCode "00000", and the ID is read from
                // pLoginId. The OTP handler uses different field names.
                if ("00000".equalsIgnoreCase(errorCode)) {
                    String loinId = JsonUtil.getString(body, "pLoginId");
                    goResult(loinId);
                } else {
                    // 결과 없음
                    String errorMsg = JsonUtil.getString(body, "errorMsg");
                    // When the server sends no errorMsg, find_id_search_error_default is shown.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.find_id_search_error_default);
                    }

                    CommonDialog.showMessage(getActivity(), errorMsg);
                }
            } else {
                String message = JsonUtil.getString(common, "error.message");
                if (message == null) {
                    message = getString(R.string.alert_msg_network_error_default);
                }
                String code = JsonUtil.getString(common, "error.code");
                // The code is placed on the first line and the message on the second. A missing
                // message falls back to alert_msg_network_error_default.
                message = code + "\n" + message;
                CommonDialog.showMessage(FindIdSearchActivity.this, message);
            }
        }
    }

    /*******************************************************************************************************************
     * OTP로 아이디 찾기 요청
     */
    private void actFindIdOtp() {
        // progress
        showCommonProgress();

        // biz_no
        Editable numberText = otpBizNoInput.getEditInput().getText();
        // The OTP tab's number is read at send time. onClick has already checked its length and
        // check digit.
        String bizNo = numberText.toString().trim();

        DeviceUtil.log(logTag, "bizrNbr ====== " + bizNo);
        DeviceUtil.log(logTag, "otpRspnsCiph ====== " + otpResponseCipher);

        FormBody.Builder body = new FormBody.Builder();
        body.add("bizrNbr", bizNo);
        body.add("otpRspnsCiph", otpResponseCipher);
        // The checkbox field is added only when checkboxState is non-empty, which depends on
        // done(Intent) having run.
        if (!TextUtils.isEmpty(checkboxState)) {
            DeviceUtil.log(logTag, "TK_otpRspnsCiph_checkbox ====== " + checkboxState);
            body.add("TK_otpRspnsCiph_checkbox", checkboxState);
        }

        StringBuffer url = new StringBuffer();
        url.append(AppConfig2.sbizBaseUrl);
        url.append(AppConfig2.actionPathCsbCom0202000000A);

        ApiClient apiClient = ApiClient.getInstance(this);
        apiClient.postForm(url.toString(), body, new FindIdOtpCallback(this));
    }
    /**
     * Handles the OTP lookup reply the same way as processFindIdCertResult, but first drops the
     * used cipher and wipes the keypad's entered data.
     */
    final void processFindIdOtpResult(String result) {

        // Clearing the cipher first means a new keypad entry is required before onClick will send
        // again, whatever the reply says.
        otpResponseCipher = null;

        // runOnUiThread runs the wipe at once when already on the UI thread, and otherwise posts
        // it there, so the keypad is only touched from that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 보안 clear
                    if (transKeyCtrls != null && transKeyCtrls[0] != null) {
                        transKeyCtrls[0].clearAllData();
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);
                }
            }
        });

        dismissCommonProgress();

        // As in the certificate handler, a null reply ends silently after the progress dialog is
        // removed.
        if(result == null)
        {
            return;
        }

        result = DeviceUtil.getURLdecode(result);

        DeviceUtil.log(logTag ,"FindIdOtp temp =====>>" + result);

        String msg = JsonUtil.getString(result, "_msg_");
        if (TextUtils.isEmpty(msg)) {
            DeviceUtil.log(logTag, "msg null");
            CommonDialog.showMessage(FindIdSearchActivity.this, getString(R.string.alert_msg_network_error));
        } else {
            String common = JsonUtil.getString(msg, "_common_");
            String resCode = JsonUtil.getString(common,"resCode");
            if ("00".equals(resCode)) {
                String body = JsonUtil.getString(msg, "_body_");
                // This reply uses errCode with the four-character success value "0000", and reads
                // loinId and errMsg, unlike the certificate reply's errorCode, pLoginId and
                // errorMsg.
                String errorCode = JsonUtil.getString(body, "errCode");
                if ("0000".equalsIgnoreCase(errorCode)) {
                    String loinId = JsonUtil.getString(body, "loinId");
                    goResult(loinId);
                } else {
                    // 결과 없음
                    String errorMsg = JsonUtil.getString(body, "errMsg");
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.find_id_search_error_default);
                    }

                    CommonDialog.showMessage(getActivity(), errorMsg);
                }
            } else {
                String message = JsonUtil.getString(common, "error.message");
                if (message == null) {
                    message = getString(R.string.alert_msg_network_error_default);
                }
                String code = JsonUtil.getString(common, "error.code");
                message = code + "\n" + message;
                CommonDialog.showMessage(FindIdSearchActivity.this, message);
            }
        }
    }

    /**
     * Mirrors the keypad and edit_input cases of onClick for touch events. Any other view falls
     * through untouched.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.keyscroll:
            case R.id.keylayout:
            case R.id.edit_transkey:
                DeviceUtil.log(logTag, "onTouch edit_transkey");
                inputMethodManager.hideSoftInputFromWindow(otpBizNoInput.getEditInput().getWindowToken(), 0);
                showTransKeyPad();
                otpBizNoInput.getEditInput().setFocusable(false);
                otpBizNoInput.getEditInput().clearFocus();
                transKeyEditViews[0].requestFocus();
                setOtpLayoutLine(true);
                break;
            case R.id.edit_input:
                int tag = (Integer) v.getTag();
                if (tag == 10) {
                    DeviceUtil.log(logTag, "onTouch edit_otp_biz_no");
                    if (transKeyCtrls[0] != null && transKeyCtrls[0].isShown()) {
                        transKeyCtrls[0].cancel();
                    }
                    otpBizNoInput.getEditInput().setFocusable(true);
                    otpBizNoInput.getEditInput().setFocusableInTouchMode(true);
                    otpBizNoInput.getEditInput().requestFocus();
                    transKeyEditViews[0].clearFocus();
                    setOtpLayoutLine(false);
                } else if (tag == 11) {
                    DeviceUtil.log(logTag, "onTouch edit_cert_biz_no");
                    certBizNoInput.getEditInput().setFocusable(true);
                    certBizNoInput.getEditInput().setFocusableInTouchMode(true);
                    certBizNoInput.getEditInput().requestFocus();
                }

                break;
        }
        // Returning false leaves the event unconsumed, so the views still scroll, take focus and
        // fire their click listeners.
        return false;
    }

    /**
     * Rebuilds the keypad set-up and then shows it. The two try blocks are separate, so showing is
     * still attempted after a failed set-up.
     */
    private void showTransKeyPad() {
        try {
            keyPadSet();
        } catch (Exception ex) {
            DeviceUtil.logError(logTag, "[Exception]", ex);
        }

        try {
            // The argument 4 matches the value used in keypadClearAllShow. A null controller here
            // is caught and only logged.
            transKeyCtrls[0].showKeypad(4);
        } catch (Exception ex) {
            DeviceUtil.logError(logTag, "[Exception]", ex);
        }
    }
}
