/*
 * Runs an ID and password login screen inside LoginManagerActivity: the ID and an optional numeric
 * extra field use the system keyboard, while the password is typed on a secure keypad driven by
 * the controller in m_tkMngr[0]. onActivityCreated registers this fragment for the activity's
 * back, resume and activity-result events, then initUI binds the views and configures the keypad
 * through keyPadSet. When the keypad reports done, the password length is checked, the cipher text
 * is stored in securekey, and actLogin posts a form. processLoginResult parses the reply and
 * either saves login data and finishes the activity with a target menu, or shows errors and reacts
 * to the failure count. Every focus change also calls setPwdLayoutLine and setLoginBodyLayout to
 * keep the input line colour and the logo and body layout in step.
 */
package com.quavonex.cbzbank.nativelogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.comm.CBZApplication;
import com.quavonex.cbzbank.view.BackPressEditText;
import com.quavonex.cbzbank.view.EditTextLayout;
import com.quavonex.cbzbank.view.LoginSelectLayout;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCtrl;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import m.client.push.library.PushManager;
import m.client.push.library.utils.PushUtils;

import okhttp3.Call;
import okhttp3.FormBody;

import unnamed.JsonUtil;
import unnamed.DeviceUtil;
import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.CommonDialog;
import unnamed.TransKeyLauncher;
import unnamed.SecurePreferences;
import unnamed.ResultCallback;
import unnamed.ResponseResult;

/**
 * 아이디/비밀번호 로그인 Fragment
 */

public class FragmentLoginIdPwd extends Fragment implements View.OnClickListener, View.OnTouchListener,
        ITransKeyActionListener, ITransKeyActionListenerEx, LoginManagerActivity.onKeyBackPressListener, LoginManagerActivity.onResumeListener, LoginManagerActivity.OnRequestPermissionEventResultListener, LoginManagerActivity.OnActivityResultEventListener
{
    /**
     * Used as the log tag and also compared with the simple class name of the top visible fragment
     * in onBackPressEvent, so it must stay equal to getSimpleName() for that check to recognise
     * this fragment.
     */
    public String TAG = FragmentLoginIdPwd.class.getSimpleName();

	//edit
	public EditTextLayout edit_id;             //아이디 에디트 텍스트
	/**
	 * Hidden by initUI and revealed after three or four failed attempts; its visibility decides
	 * whether actLogin sends bizrNbr and whether done(Intent) requires at least 10 characters
	 * before logging in.
	 */
	public EditTextLayout edit_more_info;      //추가인증정보 에디트 텍스트

	//text
	public TextView text_err_info_01;         //에러메시지 텍스트 01
	/**
	 * Shown together with text_err_info_01 only when the failure count is 3 or 4; a new login tap
	 * hides both again.
	 */
	public TextView text_err_info_02;         //에러메시지 텍스트 02
	public TextView text_find_master_id;      //마스터아이디 찾기
	public TextView text_pwd_reg_re;          //비밀번호 재등록하기
    /**
     * Clicking this runs the login path in onClick, which checks the ID and then asks the keypad
     * controller to finish input.
     */
    public TextView text_login;               //로그인 버튼

	//layout
	public LoginSelectLayout layout_login_select;  //다른 인증으로 로그인하기
    /**
     * Assigned in onActivityCreated; the click, touch and back handlers use it to hide the system
     * keyboard for both text fields before the secure keypad or another screen takes over.
     */
    public InputMethodManager inputMethodManager;

    //Transkey 사용
    public final int TRANSKEY_SIZE = 1;
    /**
     * Only index 0 is used: it holds the password EditText found inside the edit_ID[0] container,
     * and keyPadSet passes it to the keypad controller as its display view.
     */
    public EditText[] editText = new EditText[TRANSKEY_SIZE];
    /**
     * Stays empty until done(Intent) accepts a password and sets it to "on"; actLogin adds it to
     * the form only when it is non-empty.
     */
    public String TK_pswd_checkbox = "";
    /**
     * Resource ids of the per-slot keypad input containers; initUI looks up edit_transkey,
     * keyscroll and keylayout inside edit_ID[0] rather than in the whole activity.
     */
    public static final int edit_ID[] = {
            R.id.security_keypad_inputlayout01
    };
    /**
     * Keypad controllers per slot, created lazily in initTransKeyPad; callers null-check
     * m_tkMngr[0] because creation happens inside a try that only logs failures.
     */
    public TransKeyCtrl[] m_tkMngr = new TransKeyCtrl[TRANSKEY_SIZE];
    /**
     * Scroll view and image container for the password display; both get this fragment as touch
     * listener so a tap anywhere in the password area opens the secure keypad.
     */
    public HorizontalScrollView[] scrollView = new HorizontalScrollView[TRANSKEY_SIZE];
    public LinearLayout[] imgEditContainer = new LinearLayout[TRANSKEY_SIZE] ;
    /**
     * Cipher text of the password taken from the keypad result in done(Intent); it stays null
     * until a password of valid length is accepted and is then posted as "pswd".
     */
    public String securekey = null;
    /**
     * Length limits are kept as strings and parsed wherever they are needed; with "8" and "20" the
     * accepted password length is 8 to 20 inclusive, and the same strings are formatted into the
     * keypad's limit messages.
     */
    public String xMaxLength = "20";
    public String xMinLength = "8";

    /**
     * Read from the "selectType" fragment argument in onActivityCreated; stays "" if the arguments
     * are missing.
     */
    public String mSelectType = "";

    /**
     * TransKey 초기화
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
                                boolean bUseAtmMode)
    {
        // Creates the controller for the slot on first use, builds its launch intent, binds it to
        // the given views and registers this fragment for its callbacks; any exception is only
        // logged, so the slot may be left null or partly set up.
        try {
            // Reuses an existing controller, so the repeated keyPadSet calls from initUI,
            // showTransKeyPad and onResumeEvent re-initialise the same controller instead of
            // creating a new one each time.
            if (m_tkMngr[index] == null) {
                m_tkMngr[index] = new TransKeyCtrl(getActivity());
            }

            // The keypad type, text type, hint, length limits, limit messages and padding are
            // packed into an intent by the launcher; the literal 0 and the final true are passed
            // through unchanged.
            Intent loadIntent = TransKeyLauncher.getInstance(getActivity())
                    .buildIntentWithDummyString(keyPadType, textType,
                            label, hint,
                            maxLength, maxLengthMessage,
                            minLength, minLengthMessage,
                            line3Padding,
                            0,
                            bUseAtmMode,
                            true);

            // Binds the controller to the keypad container, the password display, the scroll and
            // image container, the clear button and the balloon view; lastInput may be null, as
            // keyPadSet passes it.
            m_tkMngr[index].init(loadIntent,
                    keyPadView, editView, scrollView,
                    inputView,
                    clearView, ballonView, lastInput);
            m_tkMngr[index].setReArrangeKeapad(bReArrange);
            // Registering this fragment routes the keypad's cancel, done and input callbacks back
            // to the methods of the same names below.
            m_tkMngr[index].setTransKeyListener(this);
            m_tkMngr[index].setTransKeyListenerEx(this);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * Fills in the keypad settings for slot 0: the length strings are parsed, so "20" and "8" give
     * limits 20 and 8, and the keypad container, clear button and balloon are looked up in the
     * activity, so the fragment layout must already be attached.
     */
    private void keyPadSet() {
        try {
            // Slot 0 is the only keypad; 5 and 2 are passed unchanged as keypad and text type, and
            // true asks the controller to rearrange the keys.
            initTransKeyPad(0,
                    5,
                    2,
                    "",
                    getResources().getString(R.string.login_idpwd_edit_hint_pwd),
                    Integer.parseInt(xMaxLength),
                    getActivity().getResources().getString(R.string.transkey_input_max_1, xMaxLength),
                    Integer.parseInt(xMinLength),
                    getActivity().getResources().getString(R.string.transkey_input_min_1, xMinLength),
                    0,
                    true,  	                //키패드 재배열
                    (FrameLayout) getActivity().findViewById(R.id.security_keypad_keypadContainer),
                    this.editText[0], this.scrollView[0],
                    this.imgEditContainer[0],
                    (ImageButton) getActivity().findViewById(R.id.button_clear),
                    (RelativeLayout) getActivity().findViewById(R.id.security_keypad_keypadBallon),
                    null,
                    false);

        } catch (Exception e) {
            DeviceUtil.log(TAG, "Exception e:" + e.toString());
        }

        // These lines sit outside the try, so editText[0] must already be bound by initUI before
        // keyPadSet is called.
        int leftpadding = this.editText[0].getCompoundPaddingLeft();
        DeviceUtil.log(TAG, "leftpadding:" + leftpadding);

        this.editText[0].setHintTextColor(getActivity().getResources().getColor(R.color.custom_edit_hint));

    }

    /**
     * 키패드 출력
     */
    private void showTransKeyPad()
    {
        // Re-initialises the keypad and then shows it; the two steps are in separate try blocks so
        // a failed setup is logged and showing is still attempted.
        try
        {
            keyPadSet();
        }
        catch (Exception e)
        {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        try
        {
            // Shows the keypad with the same type value used in keyPadSet, then marks the password
            // line as active and moves the input area up by hiding the logo.
            m_tkMngr[0].showKeypad(5);
            setPwdLayoutLine(true);  //비밀번호 에디트 라인
            setLoginBodyLayout(true);
        }
        catch (Exception e)
        {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * 다른 인증 로그인 선택 레이아웃 숨기기
     */
    private void noWarning()
    {
        // Checks visibility first so the selector's hide animation only runs when it is on screen,
        // which lets every focus handler call this unconditionally.
        if (layout_login_select.getVisibility() == View.VISIBLE)
        {
            layout_login_select.hideAnimView();
        }
    }

    /**
     * 입력부분 레이아웃 최하단 라인 변경
     * @param bInput    true:입력, false:입력 취소, 기본 회색 라인 그리기
     */
    private void setPwdLayoutLine(boolean bInput)
    {
        // Both branches recolour the same layout_transkey view and differ only in the colour
        // resource; the try has no catch, so a failed lookup propagates to the caller.
        try
        {
            if (bInput) //비밀번호 입력시 입력라인 색상 변경
            {
                View layout_input_line = getActivity().findViewById(R.id.layout_transkey);

                int layout_input_line_color = getResources().getColor(R.color.custom_edit_line_input);

                layout_input_line.setBackgroundColor(layout_input_line_color);
            }
            else //기본 회색 라인으로 변경
            {
                View layout_input_line = getActivity().findViewById(R.id.layout_transkey);

                int layout_input_line_color = getResources().getColor(R.color.custom_edit_line_default);

                layout_input_line.setBackgroundColor(layout_input_line_color);
            }
        }
        finally
        {
        }
    }

    /**
     * @param   bHide   입력 킨경우 Hide
     *                  로그인 텍스트, 입력칸, 다른 인증으로 로그인하기 레이아웃 처리
     */
    private void setLoginBodyLayout(boolean bHide)
    {
        // With bHide true the logo is hidden and the login body is pinned to the parent's top
        // edge, moving the inputs up; with false the logo returns and the rule is removed.
        try
        {
            TextView text_logo = (TextView) getActivity().findViewById(R.id.text_logo);
            LinearLayout layout_login_body = (LinearLayout) getActivity().findViewById(R.id.layout_login_body);

            RelativeLayout.LayoutParams rlp = null;

            if (!bHide)
            {
                text_logo.setVisibility(View.VISIBLE);

                rlp = (RelativeLayout.LayoutParams) layout_login_body.getLayoutParams();
                // Rules are edited on the existing params object, so the add and remove calls in
                // the two branches undo each other across calls.
                rlp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            else
            {
                text_logo.setVisibility(View.GONE);

                rlp = (RelativeLayout.LayoutParams) layout_login_body.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            // Re-setting the modified params is what makes the view lay itself out again with the
            // new rule.
            layout_login_body.setLayoutParams(rlp);
        }
        catch (Exception e)
        {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    //로그인 결과 처리
    final void processLoginResult(String data) 	{
        // Clears the entered keypad data on the UI thread whatever the reply is, so a later
        // attempt starts from an empty password; the actLogin callbacks already run this method on
        // the UI thread, so the clear is queued after it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(m_tkMngr != null) {
                        if (m_tkMngr[0] != null) {
                            m_tkMngr[0].clearAllData();
                        }
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            }
        });

        ((CBZActivity)getActivity()).dismissCommonProgress();

        //Timeout 체크
        if (TextUtils.isEmpty(data)) {
            CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));
            DeviceUtil.log(TAG, "============= [스피드 체크] : 로그인 액션 끝 =============");
            return;
        }

        // The reply is URL-decoded first, so the "duplicate" check and JSON parsing work on the
        // decoded text.
        data = DeviceUtil.getURLdecode(data);

        //에러 처리
        DeviceUtil.log(TAG, "Id Login temp =====>>" + data);
        // A "duplicate" reply ends the flow without any dialog, after the keypad was cleared and
        // the progress dismissed.
        if ("duplicate".equalsIgnoreCase(data)) {
            DeviceUtil.log(TAG, "Id Login duplicate return");
            DeviceUtil.log(TAG, "============= [스피드 체크] : 로그인 액션 끝 =============");
            return;
        }
        // The reply is read as nested objects: _msg_ holds _common_, which carries resCode, and
        // _body_, which carries the login fields.
        String msg               = JsonUtil.getString(data,    "_msg_");
        // A reply without _msg_ shows the generic network error dialog; its button listener does
        // nothing beyond closing it.
        if(TextUtils.isEmpty(msg)){
            DeviceUtil.log(TAG, "msg null");
            CommonDialog.showTitledMessage(getActivity(), getActivity().getResources().getString(R.string.alert_title_login_network_error_default),
                    getActivity().getResources().getString(R.string.alert_msg_network_error_default), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            DeviceUtil.log(TAG, "============= [스피드 체크] : 로그인 액션 끝 =============");
            return;
        }

        String common            = JsonUtil.getString(msg,     "_common_");
        String resCode           = JsonUtil.getString(common,  "resCode");

        //성공 처리
        if("00".equals(resCode)){

            // resCode "00" means the request itself succeeded; corpnLoinRsltCd from the body then
            // decides whether the login goes ahead.
            String body               = JsonUtil.getString(msg,  "_body_");

            //code : 결과 코드
            String code  			= JsonUtil.getString(body,    "code");

            // Kept as a string and parsed only when the result code is 92, 93, 94 or 95.
            String idLoginFailCnt   = JsonUtil.getString(body,   "idLoginFailCnt"); //로그인 실패 횟수
            String isExpiredPswd    = JsonUtil.getString(body,   "isExpiredPswd");
            String corpnLoinRsltCd  = JsonUtil.getString(body,   "corpnLoinRsltCd");

            String userid       	= JsonUtil.getString(body,   "userid");
            String custid       	= JsonUtil.getString(body,   "custid");
            String custidenc        = JsonUtil.getString(body,   "custidenc");
            String custrprsnid      = JsonUtil.getString(body,   "custrprsnid");
            String custidprsnenc    = JsonUtil.getString(body,   "custidprsnenc");
            String pinYn            = JsonUtil.getString(body,   "pinYn");
            String frstLoinYn       = JsonUtil.getString(body,   "frstLoinYn");

            // 마지막로그인일시
            String lastlointmstmp   	= JsonUtil.getString(body,   "lastlointmstmp");

            //alert : 로그인 알림
            String alert            = JsonUtil.getString(body,   "alert");
            // When alert is "Y" and alertObj is non-empty the server's alert is shown from the
            // body, and the same condition later suppresses the local error dialogs, including the
            // code 11 message and the lock dialog.
            String alertObj         = JsonUtil.getString(body,   "alertObj");

            if("Y".equalsIgnoreCase(alert) && !TextUtils.isEmpty(alertObj))
            {
                CommonDialog.showJsonAlert(getActivity(), body, null);
            }

            // These six result codes continue the login; any other code goes to the error branch
            // that picks a message by code.
            if("01".equals(corpnLoinRsltCd) || "11".equals(corpnLoinRsltCd) ||
                "15".equals(corpnLoinRsltCd) || "16".equals(corpnLoinRsltCd) || "98".equals(corpnLoinRsltCd) || "99".equals(corpnLoinRsltCd))
            {
                // Code 11 without a server alert shows the default message and returns before
                // anything is saved; with an alert it goes on to save data and take the cookie
                // path below.
                if("11".equals(corpnLoinRsltCd) && (!"Y".equalsIgnoreCase(alert) || TextUtils.isEmpty(alertObj)))
                {
                    //복합코드 에러 처리
                    CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_corpnloinrsltcd_default));

                    return;
                }

                // The ID is stored encrypted under SAVE_ID; initUI reads the same key to prefill
                // the ID field on the next visit.
                SecurePreferences.putEncryptedString(getActivity(), "SAVE_ID", userid);

                // Only the part before the first space is passed on, so a value of the form
                // "<date> <time>" yields just the date part.
                String[] split = lastlointmstmp.split(" ");

                ((LoginManagerActivity)getActivity()).saveLoginData(custid, custidenc, userid, custrprsnid, custidprsnenc, split[0]);

                // The whole body JSON is saved under KEY_LOGIN_INFO and the login type is set to
                // the literal "00" before the automatic-login flag is turned on.
                SecurePreferences.putSecureString(getActivity(), "KEY_LOGIN_INFO", body);
                SecurePreferences.putEncryptedString(getActivity(), "KEY_LOGIN_TYPE", "00");

                //자동로그인 추가
                SecurePreferences.putBoolean(getActivity(), "KEY_PRE_LOGIN_YN", true);


                // For code 11 the result is applied through web cookies and push registration, and
                // the method returns without setting a result or finishing the activity.
                if("11".equals(corpnLoinRsltCd))
                {
                    //쿠키 초기화
                    CookieManager.getInstance().removeAllCookie();

                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(AppConfig2.sbizBaseUrl, AppConfig2.appCode + ";");

                    cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(AppConfig2.sbizBaseUrl, AppConfig2.serverBaseUrl + ";");

                    cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(AppConfig2.sbizBaseUrl, AppConfig2.transactionUrl + ";");

                    //쿠키 설정
                    cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000, AppConfig2.appCode + ";");


                    cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000, AppConfig2.serverBaseUrl + ";");

                    cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000, AppConfig2.transactionUrl + ";");

                    // Starts the legacy cookie sync so the cookies written above are persisted for
                    // web views.
                    CookieSyncManager.getInstance().startSync();

                    DeviceUtil.log(TAG, "push 1");

                    //push init START
                    if(TextUtils.isEmpty(custrprsnid))
                    {
                    }
                    else
                    {
                        DeviceUtil.log(TAG, "push 2");
                        if (!"develop".equalsIgnoreCase(AppConfig2.environment))
                        {
                            if(PushUtils.checkNetwork(getActivity().getApplicationContext())){
                                String pushUrl = AppConfig2.pushUrl;
                                CBZApplication app = ((CBZActivity) getActivity()).getCBZApplication();
                                // The receiver URL is stored before initPushServer runs, so it is
                                // already in storage when the push server is initialised and the
                                // user is registered with custrprsnid.
                                PushUtils.setStringToStorage("CUSTOM_RECEIVER_SERVER_URL", pushUrl, app);

                                //모바일 푸시
                                PushManager.getInstance().initPushServer(getActivity().getApplicationContext());

                                PushManager.getInstance().registerServiceAndUser(((CBZActivity) getActivity()).getCBZApplication(), custrprsnid, "KBANK");
                            }

                        }
                    }
                    //push init END

                    DeviceUtil.log(TAG, "============= [스피드 체크] : 로그인 액션 끝 =============");

                    return;
                }

                // For the remaining success codes the activity finishes with a result intent
                // naming the menu URL and title to open next.
                Intent intent = new Intent();
                // Starting values come from extras on the intent that launched the activity;
                // either may be null.
                String go_menu_url = getActivity().getIntent().getStringExtra("go_menu_url");
                String go_menu_name = getActivity().getIntent().getStringExtra("menu_name");

                DeviceUtil.log(TAG, "go_menu_url = "+go_menu_url);
                DeviceUtil.log(TAG, "go_menu_name = "+go_menu_name);

                //지문등록 화면으로 이동
                if(((LoginManagerActivity)getActivity()).getGoFingerPrintReg())
                {
                    go_menu_url = AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbCom090003;
                    go_menu_name = getResources().getString(R.string.menu_name_fingerprint_reg);
                }

                // The URL and name fall back independently: an incoming URL with no name keeps the
                // URL and gets the main menu name, and no URL gives the main menu path.
                if(TextUtils.isEmpty(go_menu_url))
                {
                    go_menu_url = AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000;
                }

                if(TextUtils.isEmpty(go_menu_name))
                {
                    go_menu_name = getResources().getString(R.string.menu_name_main);
                }

                intent.putExtra("go_menu_url", go_menu_url);
                intent.putExtra("menu_name", go_menu_name);

                // RESULT_OK with the menu extras hands navigation to whichever screen started this
                // activity.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            else
            {
                //추가인증 코드 에러
                if("Y".equalsIgnoreCase(alert) && !TextUtils.isEmpty(alertObj))
                {
                }
                else
                {
                    // Starts from the default message and lets a matching code replace it; the
                    // codes are distinct, so at most one branch applies, e.g. "93" shows the code
                    // 93 text and "50" keeps the default.
                    String strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_default);

                    if("77".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_77);
                    }

                    if("80".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_80);
                    }

                    if("81".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_81);
                    }

                    if("82".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_82);
                    }

                    if("92".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_92);
                    }

                    if("93".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_93);
                    }

                    if("94".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_94);
                    }
                    if("95".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_95);
                    }
                    if("96".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_96);
                    }
                    if("97".equals(corpnLoinRsltCd))
                    {
                        strMsg = getResources().getString(R.string.err_msg_corpnloinrsltcd_97);
                    }

                    CommonDialog.showMessage(getActivity(), strMsg);
                }

                //실패 에러 카운트
                if("92".equals(corpnLoinRsltCd) || "93".equals(corpnLoinRsltCd) || "94".equals(corpnLoinRsltCd) || "95".equals(corpnLoinRsltCd))
                {
                    int iCountFailed = 0;
                    if(!TextUtils.isEmpty(idLoginFailCnt))
                    {
                        // An empty count stays 0, which changes nothing below; a non-numeric count
                        // makes Integer.valueOf throw NumberFormatException out of this method.
                        iCountFailed = Integer.valueOf(idLoginFailCnt);
                    }

                    //5회 이상 실패 시 처리
                    if(iCountFailed >= 5)
                    {
                        text_err_info_01.setVisibility(View.GONE);   //에러텍스트
                        text_err_info_02.setVisibility(View.GONE);   //에러텍스트

                        if(!"Y".equalsIgnoreCase(alert) || TextUtils.isEmpty(alertObj))
                        {
                            //비밀번호 잠김처리
                            CommonDialog.showPwdFailDialog(getActivity(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which){

                                }
                            }, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    //비밀번호 재등록 화면으로 이동
                                    Intent intent = new Intent();

                                    String go_menu_url = AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbCom020600;
                                    String go_menu_name = getResources().getString(R.string.menu_name_password_reg_re);

                                    intent.putExtra("go_menu_url", go_menu_url);
                                    intent.putExtra("menu_name", go_menu_name);

                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                    //3회 실패 시 메시지 처리
                    else if(iCountFailed >= 3)
                    {
                        // Revealing this field makes the next attempt send bizrNbr and makes
                        // done(Intent) demand at least 10 characters in it.
                        edit_more_info.setVisibility(View.VISIBLE);

                        text_err_info_01.setVisibility(View.VISIBLE);   //에러텍스트
                        text_err_info_02.setVisibility(View.VISIBLE);   //에러텍스트

                        text_err_info_01.setText(getResources().getString(R.string.id_pwd_fail_cnt_str));
                        text_err_info_01.setContentDescription(getResources().getString(R.string.id_pwd_fail_cnt_str));

                        text_err_info_02.setText(getResources().getString(R.string.id_pwd_fail_more_info));
                        text_err_info_02.setContentDescription(getResources().getString(R.string.id_pwd_fail_more_info));
                    }
                    else if(iCountFailed > 0)
                    {
                        edit_more_info.setVisibility(View.GONE);

                        text_err_info_01.setVisibility(View.GONE);   //에러텍스트
                        text_err_info_02.setVisibility(View.GONE);   //에러텍스트
                    }
                }
            }
        }
        //에러 처리
        else {
            // For a non-"00" resCode the dialog text is the error code, a newline, then the
            // message, e.g. code "E1" with message "M" gives "E1\nM"; a missing message falls back
            // to the default string.
            String title = getActivity().getResources().getString(R.string.alert_title_login_network_error_default);
            String message = JsonUtil.getString(common, "error.message");
            if (TextUtils.isEmpty(message))
                message = getActivity().getResources().getString(R.string.alert_msg_network_error_default);

            String errorCode = JsonUtil.getString(common, "error.code");

            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(errorCode)) {
                buffer.append(errorCode);
                buffer.append("\n");
            }
            buffer.append(message);

            CommonDialog.showTitledMessage(getActivity(), title, buffer.toString(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }

        // Reached by every path that did not return early, closing the timing log opened in
        // actLogin.
        DeviceUtil.log(TAG, "============= [스피드 체크] : 로그인 액션 끝 =============");
    }

    /**
     * 로그인 실행
     */
    private void actLogin() {

        // Shows the progress indicator, which processLoginResult or onFailure dismisses, and
        // builds the login form from the ID, the optional extra field, the keypad cipher text and
        // the push agreement.
        DeviceUtil.log(TAG, "============= [스피드 체크] : 로그인 액션 시작 =============");
        ((CBZActivity)getActivity()).showCommonProgress();

        // The stored uuid defaults to a single space when none is saved.
        String uuid = SecurePreferences.getSecureString(getActivity(), "uuid", " ");

        String loinIdNbr = edit_id.getEditInput().getText().toString().trim();
        DeviceUtil.log(TAG, "loinIdNbr ====== " + loinIdNbr);

        FormBody.Builder formBuilder = new FormBody.Builder();
        // The login type code is fixed at "01" for this screen.
        formBuilder.add("corpnLoinTpCd", "01");
        formBuilder.add("uuid"         , uuid);
        formBuilder.add("loinIdNbr"    , loinIdNbr);

        // bizrNbr is added only while the extra field is visible, that is after three or four
        // failed attempts.
        if(edit_more_info.getVisibility() == View.VISIBLE)
        {
            String bizrNbr = edit_more_info.getEditInput().getText().toString().trim();
            DeviceUtil.log(TAG, "bizrNbr ====== " + bizrNbr);
            formBuilder.add("bizrNbr", bizrNbr);
        }

        DeviceUtil.log(TAG, "pswd ====== " + (securekey == null ? "null" : "****"));
        // done(Intent) calls this method only when securekey is non-null, so the cipher text from
        // the keypad is always present here on that path.
        formBuilder.add("pswd"         , securekey);

        // Sent only after done(Intent) has set the flag to "on".
        if(!TextUtils.isEmpty(TK_pswd_checkbox))
        {
            DeviceUtil.log(TAG, "TK_pswd_checkbox ====== " + TK_pswd_checkbox);
            formBuilder.add("TK_pswd_checkbox", TK_pswd_checkbox);
        }

        //모바일 푸시 수신 동의 여부
        String sPermission = SecurePreferences.getLoggedString(getActivity(), "KEY_PERMISSION_PUSHAGREEYN", "");
        // The stored push agreement is sent as is, or as "" when nothing is stored.
        formBuilder.add("pushAgreeYn", sPermission);

        // The callbacks may arrive off the UI thread, so each one switches to the UI thread before
        // touching views or dialogs.
        ApiClient.getInstance(getActivity()).postForm(
                AppConfig2.sbizBaseUrl + AppConfig2.actionPathCsbCom0201000000A,
                formBuilder,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Call call, String obj) {
                        // A null response goes through processLoginResult with null, which shows
                        // the timeout message.
                        if(obj == null){
                            DeviceUtil.log(TAG, "RESULT => null");
                            getActivity().runOnUiThread(() -> processLoginResult(null));
                            return;
                        }

                        final String result = obj.toString();

                        getActivity().runOnUiThread(() -> processLoginResult(result));
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A transport failure dismisses the progress and shows the same timeout
                        // message; unlike processLoginResult, the keypad data is not cleared here.
                        getActivity().runOnUiThread(() -> {
                        ((CBZActivity)getActivity()).dismissCommonProgress();
                        CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));
                        });
                    }

                    @Override
                    public void onResult(Call call, ResponseResult result) {
                    }
                }
                );
    }

    //화면 초기화
    private void initUI()
    {
        // Views are looked up through the activity rather than the fragment root, so the fragment
        // layout must already be part of the activity's view tree; onActivityCreated calls this
        // once the listeners and counters are set.
        edit_id = (EditTextLayout)getActivity().findViewById(R.id.edit_id);
        edit_id.getEditInput().setOnTouchListener(this);
        edit_id.getEditInput().setOnClickListener(this);

        edit_id.getEditInput().setHint(getResources().getString(R.string.login_idpwd_edit_hint_id));
        edit_id.getEditInput().setContentDescription(getResources().getString(R.string.login_idpwd_edit_hint_id));

        // The ID field uses URI text input, the first-input filter from DeviceUtil and a
        // 15-character limit.
        edit_id.getEditInput().setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        edit_id.getEditInput().setFilters(new InputFilter[]{DeviceUtil.createFirstInputFilter(), new InputFilter.LengthFilter(15)});
        // Both EditTextLayout fields expose the same edit_input id, so tags 10 and 11 are what
        // onTouch and onClick use to tell the ID field from the extra field.
        edit_id.getEditInput().setTag(Integer.valueOf(10));

        // A back press on the system keyboard drops focus from every field and restores the idle
        // line colour and the logo.
        edit_id.getEditInput().setOnBackPressListener(new BackPressEditText.OnBackPressListener() {
            @Override
            public void onBackPress() {
                edit_id.getEditInput().setFocusable(false);
                edit_id.getEditInput().clearFocus();
                edit_more_info.getEditInput().setFocusable(false);
                edit_more_info.getEditInput().clearFocus();

                editText[0].clearFocus();

                setPwdLayoutLine(false);
                setLoginBodyLayout(false);
            }
        });

        try {
            // Prefills the ID saved after the last successful login and moves the cursor to its
            // end.
            String idString = SecurePreferences.getLoggedString(getContext(), "SAVE_ID", "");

            if (!TextUtils.isEmpty(idString))
            {
                edit_id.setText(idString);
                edit_id.getEditInput().setSelection(edit_id.getEditInput().getText().length());
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        //-----------추가인증정보 입력 레이아웃--------------------//

        edit_more_info = (EditTextLayout) getActivity().findViewById(R.id.edit_more_info);
        edit_more_info.getEditInput().setOnTouchListener(this);
        edit_more_info.getEditInput().setOnClickListener(this);

        edit_more_info.getEditInput().setHint(getResources().getString(R.string.login_idpwd_edit_hint_more_info));
        edit_more_info.getEditInput().setContentDescription(getResources().getString(R.string.login_idpwd_edit_hint_more_info));

        // Numeric input only; done(Intent) checks just that at least 10 characters were typed.
        edit_more_info.getEditInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        edit_more_info.getEditInput().setTag(Integer.valueOf(11));

        edit_more_info.getEditInput().setOnBackPressListener(new BackPressEditText.OnBackPressListener() {
            @Override
            public void onBackPress() {
                edit_id.getEditInput().setFocusable(false);
                edit_id.getEditInput().clearFocus();
                edit_more_info.getEditInput().setFocusable(false);
                edit_more_info.getEditInput().clearFocus();

                editText[0].clearFocus();

                setPwdLayoutLine(false);
                setLoginBodyLayout(false);
            }
        });


        // Starts hidden; processLoginResult reveals it when the failure count reaches 3.
        edit_more_info.setVisibility(View.GONE);

        text_err_info_01 = (TextView) getActivity().findViewById(R.id.text_err_info_01);
        text_err_info_02 = (TextView) getActivity().findViewById(R.id.text_err_info_02);
        text_err_info_01.setVisibility(View.GONE);
        text_err_info_02.setVisibility(View.GONE);

        text_login = (TextView) getActivity().findViewById(R.id.text_login);
        text_login.setOnClickListener(this);

        // The password display is found inside the edit_ID[0] container; tag 0 marks it as slot 0.
        editText[0] = (EditText) getActivity().findViewById(edit_ID[0]).findViewById(R.id.edit_transkey);
        editText[0].setOnClickListener(this);
        editText[0].setContentDescription(getResources().getString(R.string.login_idpwd_edit_hint_pwd));
        editText[0].setTag(0);

        scrollView[0] = (HorizontalScrollView) getActivity().findViewById(edit_ID[0]).findViewById(R.id.keyscroll);
        // The scroll and image container share the touch listener with the display, so a tap
        // anywhere in the password area opens the secure keypad.
        scrollView[0].setOnTouchListener(this);
        scrollView[0].setTag(0);

        imgEditContainer [0]= (LinearLayout) getActivity().findViewById(edit_ID[0]).findViewById(R.id.keylayout) ;
        imgEditContainer [0].setOnTouchListener(this);
        imgEditContainer [0].setTag(0) ;

        //마스터아이디 찾기
        text_find_master_id = (TextView)getActivity().findViewById(R.id.text_find_master_id);
        text_find_master_id.setOnClickListener(this);

        //비밀번호 재등록하기
        text_pwd_reg_re = (TextView)getActivity().findViewById(R.id.text_pwd_reg_re);
        text_pwd_reg_re.setOnClickListener(this);

        //다른 방식 인증으로 로그인하기
        View text_login_type_select = (View) getActivity().findViewById(R.id.text_login_type_select);
        text_login_type_select.setOnClickListener(this);

        //------------------로그인으로 선택 레이아웃--------------//
        layout_login_select = (LoginSelectLayout) getActivity().findViewById(R.id.layout_login_select);
        // The selector starts hidden; "00" is passed unchanged as its hide type.
        layout_login_select.setVisibility(View.GONE);
        layout_login_select.setHideType("00");
        //--------------------------------------------------------//

        keyPadSet();

        // The logout code is read and then overwritten with "" on the activity's intent, so a
        // later call to initUI does not show the logout dialog again.
        Intent intent = getActivity().getIntent();
        String lgoutDsCd = "";
        if (intent != null) {
            lgoutDsCd = getActivity().getIntent().getStringExtra("lgoutDsCd");
            getActivity().getIntent().putExtra("lgoutDsCd", "");
        }

        DeviceUtil.log(TAG, "lgoutDsCd = "+lgoutDsCd);
        // Code "2" shows the logout dialog first and focuses the ID field only after it is closed;
        // any other code focuses the ID field at once.
        if("2".equalsIgnoreCase(lgoutDsCd)) {
            CommonDialog.showLogoutDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The focus change and keyboard opening run 200 ms after the dialog's click
                    // callback returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noWarning();

                            if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                                m_tkMngr[0].cancel();
                            }

                            edit_id.getEditInput().setFocusable(true);
                            edit_id.getEditInput().setFocusableInTouchMode(true);
                            edit_id.getEditInput().requestFocus();

                            edit_more_info.getEditInput().clearFocus();

                            editText[0].clearFocus();

                            setPwdLayoutLine(false);
                            // Passing true hides the logo while the ID is being typed.
                            setLoginBodyLayout(true);

                            // This runnable already runs on the main thread's looper, so
                            // runOnUiThread executes it immediately.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceUtil.showKeyboard(getActivity(), edit_id.getEditInput());
                                }
                            });
                        }
                    }, 200);
                }
            });
        }
        else {
            noWarning();

            if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                m_tkMngr[0].cancel();
            }

            edit_id.getEditInput().setFocusable(true);
            edit_id.getEditInput().setFocusableInTouchMode(true);
            edit_id.getEditInput().requestFocus();

            edit_more_info.getEditInput().clearFocus();

            editText[0].clearFocus();

            setPwdLayoutLine(false);
            setLoginBodyLayout(true);

            // The keyboard is opened 200 ms after the focus request, on a Handler bound to the
            // current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtil.showKeyboard(getActivity(), edit_id.getEditInput());
                }
            }, 200);
        }
    }

    /**
     * Acts only on ACTION_DOWN and returns false on every path, so the event is not consumed and
     * the click listener still fires and repeats the same focus handling in onClick.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        boolean bTouch = false;
        try {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {
                switch (view.getId())
                {
                    //아이디 EditText, 추가인증 EditText 선택시 처리
                    case R.id.edit_input:

                        // The tag must be an Integer; 10 selects the ID field, 11 the extra field,
                        // and any other tag leaves the touch unhandled.
                        int tag = (int)view.getTag();

                        if(tag == 10)
                        {
                            //아이디 EditText 선택 시
                            DeviceUtil.log(TAG, "onTouch edit_id");

                            noWarning();

                            if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                                m_tkMngr[0].cancel();
                            }

                            edit_id.getEditInput().setFocusable(true);
                            edit_id.getEditInput().setFocusableInTouchMode(true);
                            edit_id.getEditInput().requestFocus();

                            edit_more_info.getEditInput().clearFocus();
                            editText[0].clearFocus();

                            setPwdLayoutLine(false);
                        }
                        else if(tag == 11)
                        {
                            //추가인증EditText 선택 시
                            DeviceUtil.log(TAG, "onTouch edit_more_info");

                            noWarning();

                            if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                                m_tkMngr[0].cancel();
                            }

                            edit_id.getEditInput().clearFocus();

                            edit_more_info.getEditInput().setFocusable(true);
                            edit_more_info.getEditInput().setFocusableInTouchMode(true);
                            edit_more_info.getEditInput().requestFocus();

                            editText[0].clearFocus();

                            setPwdLayoutLine(false);
                        }
                        else
                        {
                            return false;
                        }

                        bTouch = true;

                        setLoginBodyLayout(bTouch);

                        break;

                    case R.id.edit_transkey:
                    case R.id.keylayout:
                    case R.id.keyscroll:

                        //비밀번호 EditText 선택 시
                        DeviceUtil.log(TAG, "onTouch edit_transkey");

                        noWarning();

                        // Hides the system keyboard for both text fields before re-initialising
                        // and showing the secure keypad.
                        inputMethodManager.hideSoftInputFromWindow(edit_id.getEditInput().getWindowToken(), 0);
                        inputMethodManager.hideSoftInputFromWindow(edit_more_info.getEditInput().getWindowToken(), 0);

                        showTransKeyPad();

                        // The text fields are made non-focusable so the system keyboard cannot
                        // reappear while the keypad is open; the tag 10 and 11 branches make them
                        // focusable again.
                        edit_id.getEditInput().setFocusable(false);
                        edit_id.getEditInput().clearFocus();

                        edit_more_info.getEditInput().setFocusable(false);
                        edit_more_info.getEditInput().clearFocus();

                        editText[0].requestFocus();

                        setPwdLayoutLine(true);

                        bTouch = true;

                        setLoginBodyLayout(bTouch);
                        break;

                    default:
                        return false;
                }
            }
        } catch (Exception e){
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        return false;
    }

    /**
     * 화면 클릭 이벤트 처리
     *
     * @param view 클릭된 View
     */
    @Override
    public void onClick(View view)
    {
        ((CBZActivity)getActivity()).onClick(view);

        // The activity's own onClick handler runs first, then this switch handles the fragment's
        // views.
        switch (view.getId()) {
            //아이디 EditText, 추가인증 EditText 선택시 처리
            case R.id.edit_input:

                int tag = (int)view.getTag();

                if(tag == 10)
                {
                    //아이디 EditText 선택 시
                    DeviceUtil.log(TAG, "onClick edit_id");

                    noWarning();

                    if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                        m_tkMngr[0].cancel();
                    }

                    edit_id.getEditInput().setFocusable(true);
                    edit_id.getEditInput().setFocusableInTouchMode(true);
                    edit_id.getEditInput().requestFocus();

                    edit_more_info.getEditInput().clearFocus();
                    editText[0].clearFocus();
                }
                else if(tag == 11)
                {
                    //추가인증EditText 선택 시
                    DeviceUtil.log(TAG, "onClick edit_more_info");

                    noWarning();

                    if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                        m_tkMngr[0].cancel();
                    }

                    edit_id.getEditInput().clearFocus();

                    edit_more_info.getEditInput().setFocusable(true);
                    edit_more_info.getEditInput().setFocusableInTouchMode(true);
                    edit_more_info.getEditInput().requestFocus();

                    editText[0].clearFocus();
                }
                else
                {
                    return;
                }

                // Shared by both tag branches: the password line returns to its idle colour and
                // the logo is hidden while a text field is edited.
                setPwdLayoutLine(false);
                setLoginBodyLayout(true);
                break;

            case R.id.edit_transkey:
            case R.id.keylayout:
            case R.id.keyscroll:

                //비밀번호 EditText 선택시 처리
                DeviceUtil.log(TAG, "onClick edit_transkey");

                noWarning();

                inputMethodManager.hideSoftInputFromWindow(edit_id.getEditInput().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(edit_more_info.getEditInput().getWindowToken(), 0);

                showTransKeyPad();

                edit_id.getEditInput().setFocusable(false);
                edit_id.getEditInput().clearFocus();

                edit_more_info.getEditInput().setFocusable(false);
                edit_more_info.getEditInput().clearFocus();

                editText[0].requestFocus();

                setPwdLayoutLine(true);
                setLoginBodyLayout(true);

                break;

            case R.id.text_find_master_id:

                DeviceUtil.log(TAG, "마스터 아이디 찾기");

                // Before moving to ID search, both keyboards are hidden, an open keypad is
                // cancelled and the logo layout is restored.
                inputMethodManager.hideSoftInputFromWindow(edit_id.getEditInput().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(edit_more_info.getEditInput().getWindowToken(), 0);

                if(m_tkMngr != null)
                {
                    if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                        m_tkMngr[0].cancel();
                    }
                }

                setLoginBodyLayout(false);

                ((CBZActivity)getActivity()).goFindIdSearch();
                break;
            case R.id.text_login:   //로그인 처리

                DeviceUtil.log(TAG, "로그인");

                //에러텍스트 처리
                text_err_info_01.setVisibility(View.GONE);   //에러텍스트
                // Old error texts are cleared on each tap, so only the result of this attempt is
                // shown.
                text_err_info_02.setVisibility(View.GONE);   //에러텍스트

                //아이디 공백처리
                String id = edit_id.getEditInput().getText().toString().trim();
                // An empty ID shows the ID hint as the error text and stops without touching the
                // keypad.
                if (id.length() == 0)
                {
                    text_err_info_01.setText(getResources().getString(R.string.login_idpwd_edit_hint_id));   //에러텍스트
                    text_err_info_01.setContentDescription(getResources().getString(R.string.login_idpwd_edit_hint_id));   //에러텍스트
                    text_err_info_01.setVisibility(View.VISIBLE);   //에러텍스트
                }
                else
                {
                    //비밀번호 길이 처리
                    if(m_tkMngr != null && m_tkMngr[0] != null)
                    {
                        // Only a password of 8 to 20 entered characters hides the keyboards and
                        // restores the layout here; done() on the controller is called whatever
                        // the length, and the length is checked again in done(Intent).
                        if (m_tkMngr[0].getInputLength() >= Integer.parseInt(xMinLength) && m_tkMngr[0].getInputLength() <= Integer.parseInt(xMaxLength)) {
                            //키패드 사라질수 있도록 조치
                            inputMethodManager.hideSoftInputFromWindow(edit_id.getEditInput().getWindowToken(), 0);
                            inputMethodManager.hideSoftInputFromWindow(edit_more_info.getEditInput().getWindowToken(), 0);

                            setPwdLayoutLine(false);
                            setLoginBodyLayout(false);
                        }

                        //보안키패드 입력 완료 처리
                        m_tkMngr[0].done();
                    }
                }

                break;

            //다른 방식 인증으로 로그인하기
            case R.id.text_login_type_select:

                // Hides both keyboards, cancels an open keypad and restores the logo before the
                // selector slides in.
                DeviceUtil.log(TAG, "다른 인증으로 로그인하기");

                noWarning();

                //키패드 사라질수 있도록 조치
                inputMethodManager.hideSoftInputFromWindow(edit_id.getEditInput().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(edit_more_info.getEditInput().getWindowToken(), 0);

                //보안키패드 사라질수 있도록 조치
                if(m_tkMngr != null)
                {
                    if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                        m_tkMngr[0].cancel();
                    }
                }

                setLoginBodyLayout(false);

                layout_login_select.showAnimView();
                break;
            //비밀번호 재등록하기
            case R.id.text_pwd_reg_re: {

                // Leaves the login screen by finishing with RESULT_OK and the password
                // re-registration menu, after hiding every keyboard.
                DeviceUtil.log(TAG, "비밀번호 재등록");

                //키패드 사라질수 있도록 조치
                inputMethodManager.hideSoftInputFromWindow(edit_id.getEditInput().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(edit_more_info.getEditInput().getWindowToken(), 0);

                //보안키패드 사라질수 있도록 조치
                if(m_tkMngr != null)
                {
                    if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                        m_tkMngr[0].cancel();
                    }
                }

                setLoginBodyLayout(false);

                // Same result extras as the lock dialog's second button.
                Intent intent = new Intent();
                String go_menu_url = AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbCom020600;
                String go_menu_name = getResources().getString(R.string.menu_name_password_reg_re);

                intent.putExtra("go_menu_url", go_menu_url);
                intent.putExtra("menu_name", go_menu_name);

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            break;
        }
    }

    /**
     * Fragment 레이아웃 생성
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceStage)
    {
        // Only inflates the layout; all view binding happens later in initUI through the activity.
        View view = inflater.inflate(R.layout.fragment_login_idpwd, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The host activity must be a LoginManagerActivity, since it is cast here to register this
        // fragment for back, resume, activity-result and permission events.
        super.onActivityCreated(savedInstanceState);
        ((LoginManagerActivity) getActivity()).setOnKeyBackPressListener(this);
        ((LoginManagerActivity) getActivity()).setOnResumeListener(this);
        ((LoginManagerActivity) getActivity()).setOnActivityResultEventListener(this);
        ((LoginManagerActivity) getActivity()).setOnRequestPermissionEventResultListener(this);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Resets the shared counters each time the fragment attaches to its activity; done(Intent)
        // increments retryCount before each login attempt.
        AppConfig2.errorCount = 0;
        AppConfig2.retryCount = 0;
        AppConfig2.pendingCount = 0;

        try {
            // Missing arguments make getArguments() return null; the exception is logged and
            // mSelectType keeps "".
            mSelectType = getArguments().getString("selectType");
            DeviceUtil.log(TAG, "selectType = " + mSelectType);
        } catch (Exception e){
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        initUI();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        DeviceUtil.log(TAG, "onDestroyView idpwd!!!!!!!!!!!!!!!!!!!!");
    }

    /**
     * 키패드에서 취소버튼이 눌렸을 때 호출
     *
     * @param data
     */
    @Override
    public void cancel(Intent data)
    {
        // Cancelling the keypad restores the idle line colour and shows the logo again; entered
        // data is left to the controller.
        setPwdLayoutLine(false);
        setLoginBodyLayout(false);
    }

    /**
     * 키패드에서 "done"버튼이 눌렸을 때 호출
     *
     * @param data 입력 결과 값이 담긴 Intent
     */
    @Override
    public void done(Intent data)
    {
        // Steps run in order: restore the layout, check the extra field, check the keypad result
        // and length, store the cipher text, then log in when an ID is present.
        setPwdLayoutLine(false);
        setLoginBodyLayout(false);

        if(edit_more_info.getVisibility() == View.VISIBLE)
        {
            String bizrNbr = edit_more_info.getEditInput().getText().toString().trim();
            DeviceUtil.log(TAG, "bizrNbr ====== " + bizrNbr);

            // With the extra field visible, fewer than 10 characters shows a message whose OK
            // button focuses that field after 200 ms and opens the keyboard; e.g. "12345" is
            // rejected.
            if(android.text.TextUtils.isEmpty(bizrNbr) || bizrNbr.length() < 10)
            {
                //사업자 번호 미입력 팝업처리
                CommonDialog.showMessageWithListener(getActivity(), getResources().getString(R.string.err_msg_bizno_input),
                        new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    noWarning();

                                    if (m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
                                        m_tkMngr[0].cancel();
                                    }

                                    edit_id.getEditInput().clearFocus();

                                    edit_more_info.getEditInput().setFocusable(true);
                                    edit_more_info.getEditInput().setFocusableInTouchMode(true);
                                    edit_more_info.getEditInput().requestFocus();

                                    editText[0].clearFocus();

                                    setPwdLayoutLine(false);
                                    setLoginBodyLayout(true);

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeviceUtil.showKeyboard(getActivity(), edit_more_info.getEditInput());
                                        }
                                    });
                                }
                            }, 200);
                        }
                    });
                // Returns before reading the keypad result, so securekey and TK_pswd_checkbox keep
                // their previous values.
                return;
            }
        }

        // A null result keeps the inputs moved up and does not log in.
        if (data == null) {
            DeviceUtil.log(TAG, " done data == null");
            setLoginBodyLayout(true);
            return;
        }
        // The entered length defaults to 0 when the extra is missing, which the range check below
        // rejects.
        int diRealDataLength = data.getIntExtra("mTK_dataLength",  0);

        int minLenth = Integer.valueOf(xMinLength);
        int maxLenth = Integer.valueOf(xMaxLength);

        // 비밀번호 자릿수 체크
        if (diRealDataLength < minLenth || diRealDataLength > maxLenth) {
            DeviceUtil.log(TAG, " diRealDataLength == " + diRealDataLength);
            setLoginBodyLayout(true);
            return;
        }

        // The cipher text becomes the posted password and the checkbox flag is set to "on"; the
        // mTK_secureKey bytes are only logged, as an array reference.
        securekey = data.getStringExtra("mTK_cipherData");
        TK_pswd_checkbox = "on";
        byte[] checkbox = data.getByteArrayExtra("mTK_secureKey");
        DeviceUtil.log(TAG, "securekey=========>>>>>" + (securekey == null ? "null" : "****"));
        DeviceUtil.log(TAG, "decode secureKey=========>>>>>" + checkbox);

        String id = edit_id.getEditInput().getText().toString().trim();
        // Logs in only with a non-empty ID and a cipher text, counting each attempt in retryCount.
        if (id.length() > 0 && securekey != null) {
            AppConfig2.retryCount++;
            actLogin();
        }
    }


    @Override
    public void input(int length)
    {
        // Called as keys are pressed; the length is ignored and the line and layout are simply
        // kept in input mode.
        setPwdLayoutLine(true);
        setLoginBodyLayout(true);
    }

    /**
     * 입력값을 지우고 키패드를 보이는 함수
     */
    public void keypadClearAllShow()
    {
        // Clears and reshows the keypad without re-initialising it, so m_tkMngr[0] must already
        // exist; otherwise the exception is logged and nothing is shown.
        try {
            m_tkMngr[0].clearAllData();
            m_tkMngr[0].showKeypad(5);

            setPwdLayoutLine(true);  //비밀번호 에디트 라인
            setLoginBodyLayout(true);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * Handler BackPressEvent
     */
    @Override
    public void onBackPressEvent()
    {
        DeviceUtil.log(TAG, "onBackPressEvent");

        // Takes the simple class name of the last visible fragment in the manager's list; if it is
        // not this fragment, an empty transaction is committed onto the back stack under TAG and
        // the back press ends there.
        String topFragment = "";
        try {

            List<Fragment> fs = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment f : fs) {
                if (f != null) {
                    if (f.isVisible()) {
                        topFragment = f.getClass().getSimpleName();
                    }
                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        DeviceUtil.log(TAG, "topFragment:" + topFragment);

        try {
            if(!TAG.equals(topFragment))
            {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(TAG);
                transaction.commit();
                return;
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // While not on another fragment, a back press first closes the keypad, then the selector,
        // and only then hides the keyboards and finishes with RESULT_CANCELED, onBackPressed true
        // and an empty msg.
        if (m_tkMngr[0] != null && m_tkMngr[0].isShown())
        {
            m_tkMngr[0].cancel();
            return;
        }

        if (layout_login_select.getVisibility() == View.VISIBLE)
        {
            layout_login_select.hideAnimView();
            return;
        }

        //키패드 사라질수 있도록 조치
        inputMethodManager.hideSoftInputFromWindow(edit_id.getEditInput().getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(edit_more_info.getEditInput().getWindowToken(), 0);

        Intent intent = new Intent();
        intent.putExtra("onBackPressed", true);
        intent.putExtra("msg", "");

        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * Handler ResumeEvent
     */
    @Override
    public void onResumeEvent() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        // Re-initialises the keypad on resume and resets every field to unfocused, with the idle
        // line colour and the logo shown.
        DeviceUtil.log(TAG, "onResumeEvent");
        keyPadSet();

        edit_id.getEditInput().setFocusable(false);
        edit_id.getEditInput().clearFocus();
        edit_more_info.getEditInput().setFocusable(false);
        edit_more_info.getEditInput().clearFocus();
        editText[0].clearFocus();

        setPwdLayoutLine(false);
        setLoginBodyLayout(false);
    }

    /**
     * onRequestPermissionEventResult
     */
    @Override
    public void onRequestPermissionEventResultEvent()
    {

    }

    @Override
    public void onActivityResultEventListener(int requestCode, int resultCode, Intent data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Request code 902 forwards the result and finishes only when data is non-null; any other
        // code forwards resultCode and data, even null data, and finishes.
        switch (requestCode)
        {
            case 902:
                if(data != null) {
                    getActivity().setResult(resultCode, data);
                    getActivity().finish();
                }
                break;

            default:
                getActivity().setResult(resultCode, data);
                getActivity().finish();
                break;

        }
    }
}
