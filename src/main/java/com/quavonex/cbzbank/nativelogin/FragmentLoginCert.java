/*
 * Runs a certificate login screen: the user picks a stored certificate, types its password on a
 * secure keypad, the password is checked on the device, and then a value fetched from the server
 * is signed with the private key and posted to a login endpoint. The fragment registers itself
 * with the hosting LoginManagerActivity for back, resume, activity-result and permission events,
 * and it looks up every view through the activity. State is shared across callbacks: mCertMgt,
 * mCertInfo, the two certificate indexes, mSerialnum, FailedPasswd and the single keypad
 * controller in m_tkMngr[0]. Setup runs onActivityCreated, then initUI, keyPadSet and
 * initCertInfo; a submission runs done, then actSign, processSign, actLogin and
 * processLoginResult.
 */
package com.quavonex.cbzbank.nativelogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lordara.xsafe.cert.CertInfo;
import com.lordara.xsafe.cert.XSafeSign;
import com.lordara.xsafe.util.MTransKeyXSafeRandomKey;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.LoginSelectLayout;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyCtrl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.cert.X509Certificate;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.AppToast;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.JsonUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import unnamed.SecurePreferences;
import unnamed.TransKeyLauncher;

/**
 * 공동인증서 로그인
 */
public class FragmentLoginCert extends Fragment implements View.OnClickListener, View.OnTouchListener, ITransKeyActionListener, ITransKeyActionListenerEx, LoginManagerActivity.onKeyBackPressListener, LoginManagerActivity.onResumeListener, LoginManagerActivity.OnRequestPermissionEventResultListener, LoginManagerActivity.OnActivityResultEventListener
{
    /**
     * onBackPressEvent compares this value against the simple class name of the visible fragment,
     * so it must stay equal to the class's simple name for the back handling below it to run.
     */
    public String TAG = FragmentLoginCert.class.getSimpleName();

    public InputMethodManager   inputMethodManager;

    /**
     * Offset added to each slot index before it is stored as a view tag, so slot 0 is tagged 10.
     */
    public final int   ADD_TAG = 10;

    /**
     * One container layout per keypad slot; initUI indexes this array with every editText index,
     * so it needs at least TRANSKEY_SIZE entries.
     */
    public static final int[] EDIT_ID 		      = { R.id.security_keypad_inputlayout01 };
    /**
     * Sizes all the per-slot arrays below; the rest of the code addresses only slot 0.
     */
    public final int          TRANSKEY_SIZE	  = 1;
    public EditText[]         editText	          = new EditText[TRANSKEY_SIZE];                  // 키패드 입력창
    public HorizontalScrollView[] scrollView	  = new HorizontalScrollView[TRANSKEY_SIZE];
    public LinearLayout[] imgEditContainer		= new LinearLayout[TRANSKEY_SIZE];
    /**
     * Keypad controllers, created lazily in initTransKeyPad and reused on later calls.
     */
    public TransKeyCtrl[]       m_tkMngr		  = new TransKeyCtrl[TRANSKEY_SIZE];

    /**
     * Secure key returned by the keypad in done(); the same array is also stored in
     * AppConfig2.staticSecureKey.
     */
    public byte[]               mSecureKey;

    /**
     * Length bounds are kept as strings because they are both parsed as integers (in done and
     * keyPadSet) and inserted into the keypad's length messages, so they must always be numeric
     * text.
     */
    public String               xMaxLength       = "30";
    public String               xMinLength       = "8";


    public String Code = "";
    /**
     * Remaining local password attempts for this fragment instance; done() decrements it on each
     * failed check and treats 0 as the lockout case.
     */
    public int FailedPasswd = 5;
    public boolean  passwdCheck = false;
    public CertificateWrapper mCertMgt         = null;
    public CertInfo           mCertInfo;
    public String mSelectType = "";

    public TextView text_err_info_01;
    public LoginSelectLayout layout_login_select;
    /**
     * mCertIndex is the position taken from the selection intent (or 0 when only one certificate
     * exists); mCertRealIndex is what DeviceUtil.findCertIndex returns for the serial number; -1
     * means none in both.
     */
    public int                mCertIndex		    = -1;
    public int                mCertRealIndex   = -1;
    /**
     * Serial number of the selected certificate; it is also sent to the server as "mFilter" in
     * actLogin.
     */
    public String             mSerialnum       = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The four casts below assume the host is a LoginManagerActivity; any other host fails
        // here with ClassCastException before the UI is set up.
        super.onActivityCreated(savedInstanceState);

        ((LoginManagerActivity) getActivity()).setOnKeyBackPressListener(this);
        ((LoginManagerActivity) getActivity()).setOnResumeListener(this);
        ((LoginManagerActivity) getActivity()).setOnActivityResultEventListener(this);
        ((LoginManagerActivity) getActivity()).setOnRequestPermissionEventResultListener(this);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Resets the shared static counters in AppConfig2 each time the fragment's activity is
        // created.
        AppConfig2.errorCount = 0;
        AppConfig2.retryCount	= 0;
        AppConfig2.pendingCount = 0;

        // Missing arguments leave mSelectType as ""; if the bundle lacks "selectType", getString
        // returns null and that is what gets stored.
        if(getArguments() != null){
            try {
                mSelectType = getArguments().getString("selectType");
                DeviceUtil.log(TAG, "selectType = " + mSelectType);
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }
        }
        // initUI finds views through the activity, which only works here because onCreateView has
        // already inflated and attached the layout.
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceStage)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login_cert, container, false);
    }

    @Override
    public void onResumeEvent() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(TAG, "onResumeEvent");
        // The keypad is reconfigured on every resume, so any half-typed input from before is
        // replaced by a freshly initialised controller.
        keyPadSet();
        // Calls clearFocus() on editText[0] through reflection; each "Integer.parseInt("0") > 1 ?
        // 1 : 0" evaluates to 0, so this uses index 0 and empty parameter and argument arrays.
        editText[Integer.parseInt("0") > 1 ? 1 : 0].getClass().getMethod("clearFocus", new Class[Integer.parseInt("0") > 1 ? 1 : 0]).invoke(editText[Integer.parseInt("0") > 1 ? 1 : 0], new Object[Integer.parseInt("0") > 1 ? 1 : 0]);

        // Both expressions evaluate to false, returning the underline to its default colour and
        // showing the logo again.
        setPwdLayoutLine(Integer.parseInt("0") > 1);
        setLoginBodyLayout(Integer.parseInt("0") > 1);
    }

    @Override
    public void onRequestPermissionEventResultEvent() {

    }

    @Override
    public void onActivityResultEventListener(int requestCode, int resultCode, Intent data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Result code 801 is passed through to the caller and closes the activity, whatever
        // request produced it.
        if (resultCode == 801)
        {
            FragmentActivity act = getActivity();
            act.setResult(resultCode, data);
            getActivity().finish();
        }
        else if(requestCode == 105)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                // On a new selection the error text is hidden and initCertInfo reloads the
                // certificate store and reads "cert_index" from the returned intent.
                text_err_info_01.setVisibility(View.GONE);
                initCertInfo(data);
            }
        }
        else {
            // Every other result is forwarded: the caller receives the same code and data, and the
            // activity finishes, both through reflection.
            FragmentActivity act = getActivity();
            Class activityClass = act.getClass();
            // Both array sizes evaluate to 2; slot 0 gets int and slot 1 gets Intent, which
            // selects the setResult(int, Intent) overload.
            Class[] paramTypes = new Class[Integer.parseInt("2") > 1 ? 2 : 1];
            paramTypes[Integer.parseInt("0") > 1 ? 1 : 0] = int.class;
            paramTypes[Integer.parseInt("1") > 0 ? 1 : 0] = Intent.class;
            Method method = activityClass.getMethod("setResult", paramTypes);
            Object[] args = new Object[Integer.parseInt("2") > 1 ? 2 : 1];
            args[Integer.parseInt("0") > 1 ? 1 : 0] = resultCode;
            args[Integer.parseInt("1") > 0 ? 1 : 0] = data;
            method.invoke(act, args);
            FragmentActivity act2 = getActivity();
            // Looks up and calls the no-argument finish() reflectively; both array sizes evaluate
            // to 0.
            act2.getClass().getMethod("finish", new Class[Integer.parseInt("0") > 1 ? 1 : 0]).invoke(act2, new Object[Integer.parseInt("0") > 1 ? 1 : 0]);
        }
    }

    @Override
    public void onBackPressEvent() {
        DeviceUtil.log(TAG, "onBackPressEvent");

        // After the loop topFragment holds the simple name of the last visible fragment in the
        // manager's list, or "" if none is visible or the lookup throws.
        String topFragment = "";
        try {
            List<Fragment> mFragmentLists = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment fragment : mFragmentLists) {
                if (fragment != null && fragment.isVisible()) {
                    topFragment = fragment.getClass().getSimpleName();
                }
            }
        }catch(Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        DeviceUtil.log(TAG, "topFragment:" + topFragment);
        try {
            // When another fragment is on top, this commits an otherwise empty transaction tagged
            // with TAG onto the back stack and stops, so none of the steps below run.
            if (!TAG.equals(topFragment)) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.commit();
                return;
            }
        }catch(Exception e){
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // Back is handled in priority order: an open keypad is closed first, then an open
        // login-type chooser, and only after both does the activity finish.
        if (m_tkMngr != null && m_tkMngr[0] != null && m_tkMngr[0].isShown()) {
            m_tkMngr[0].cancel();
            return;
        }

        if (layout_login_select.getVisibility() == View.VISIBLE) {
            layout_login_select.hideAnimView();
        } else {
            // The caller receives RESULT_CANCELED with "onBackPressed" true and an empty "msg".
            Intent intent = new Intent();
            intent.putExtra("onBackPressed", true);
            intent.putExtra("msg", "");
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
            getActivity().finish();
        }
    }

    @Override
    public void input(int i) {
    }

    @Override
    public void cancel(Intent intent) {
        // A cancelled keypad returns the underline colour and the logo layout to their idle state.
        setPwdLayoutLine(Integer.parseInt("0") > 1);
        setLoginBodyLayout(Integer.parseInt("0") > 1);
    }

    /**
     * 보안키패드 종료
     * @param data
     */
    @Override
    public void done(Intent data)
    {
        String certname = "";

        // Without result data the screen stays in input layout (logo hidden) and nothing is
        // checked.
        if(data == null)
        {
            DeviceUtil.log(TAG, " done data == null");
            setLoginBodyLayout(Integer.parseInt("1") > 0);
            return;
        }

        // A missing length extra defaults to 0, which is below the minimum and so takes the
        // out-of-range path at the end.
        int diRealDataLength = data.getIntExtra("mTK_dataLength", 0);

        // Bounds are inclusive: with min "8" and max "30", lengths 8 to 30 continue, while 7 or 31
        // skip to the log line and keep the input layout.
        if(diRealDataLength >= Integer.parseInt(xMinLength) && diRealDataLength <= Integer.parseInt(xMaxLength))
        {
            // 가지고 있는 난수키를 setting 한다.
            MTransKeyXSafeRandomKey.setSecureRandomKey(DeviceUtil.randomHex);

            String result2;
            try
            {
                // The keypad's cipher text is also kept in AppConfig2 for use outside this
                // fragment.
                String cipherData_pdk = data.getStringExtra("mTK_cipherData");
                AppConfig2.staticCipherDataPdk = cipherData_pdk;

                byte[] secureKey = data.getByteArrayExtra("mTK_secureKey");
                // A SEED cipher keyed with the keypad's secure key turns the cipher text into
                // priKeyPasswd, the string used for both the local check and the signature.
                TransKeyCipher cipher = new TransKeyCipher("SEED");
                cipher.setSecureKey(secureKey);
                mSecureKey = secureKey;
                AppConfig2.staticSecureKey = secureKey;
                String priKeyPasswd = cipher.getPBKDF2DataEncryptCipherData(cipherData_pdk);

                // The real index is looked up again from the current mCertInfo serial; a null
                // mCertInfo or mCertMgt throws here and ends in the generic error dialog below.
                mCertRealIndex = DeviceUtil.findCertIndex(mCertMgt.getCertList2(), mCertInfo.getSerialNumber());
                DeviceUtil.log(TAG, "mCertRealIndex =" + mCertRealIndex);
                DeviceUtil.log(TAG, "로컬 처리 부분 ");
                passwdCheck = mCertMgt.checkPassword(mCertRealIndex, priKeyPasswd, 3);
                setPwdLayoutLine(false);
                setLoginBodyLayout(false);

                // Failure path: with FailedPasswd starting at 5, failures one to four show the
                // retry message, and the fifth reaches 0 and shows the limit message whose OK sets
                // AppConfig2.certPasswordLocked and finishes the activity.
                if (!passwdCheck) {
                    FailedPasswd--;
                    // Entered digits are wiped before the dialog so the next attempt starts empty.
                    m_tkMngr[0].clearAllData();
                    try {
                        if (FailedPasswd == 0) {
                            CommonDialog.showMessageWithListener(getActivity(), getResources().getString(R.string.err_msg_cert_password_max), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppConfig2.certPasswordLocked = true;
                                    getActivity().finish();
                                }
                            });
                        } else {
                            CommonDialog.showMessageWithListener(getActivity(), getResources().getString(R.string.err_msg_cert_password), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        DeviceUtil.logError(TAG, "[Exception]", e);
                    }
                    return;
                }

                // After a correct password the keypad data is cleared on the UI thread before
                // signing starts.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (m_tkMngr != null && m_tkMngr[0] != null) {
                                m_tkMngr[0].clearAllData();
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }
                    }
                });

                String tbsMessage = URLDecoder.decode("", "UTF-8");
                DeviceUtil.log(TAG, "sign_TbsMessage2 = " + tbsMessage);
                // The subject name comes from the certificate at the real index, in
                // X500Principal.getName() form; with no match certname stays "".
                if (mCertRealIndex > -1) {
                    X509Certificate certificate = mCertMgt.viewCert(mCertRealIndex);
                    if (certificate != null && certificate.getSubjectX500Principal() != null) {
                        certname = certificate.getSubjectX500Principal().getName();
                        DeviceUtil.log(TAG, "certname = \"" + certname + "\"");
                    }
                }
                DeviceUtil.log(TAG, "mCertInfo.user = \"" + mCertInfo.user + "\"");
                // actSign works asynchronously, so reaching the next line only means the request
                // was started; result2 "false" marks that no exception occurred.
                actSign(priKeyPasswd, tbsMessage, certname);
                result2 = "false";
            }
            catch(Exception | IllegalAccessError e)
            {
                DeviceUtil.logError(TAG, "[Exception]", e);
                result2 = "true";
            }

            if ("true".equalsIgnoreCase(result2)) {
                m_tkMngr[0].clearAllData();
                CommonDialog.showMessageWithListener(getActivity(), getResources().getString(R.string.err_msg_cert_password_check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            return;
        }

        DeviceUtil.log(TAG, " diRealDataLength == " + diRealDataLength);
        // Out-of-range length: the input layout stays active so the user can keep typing.
        setLoginBodyLayout(true);
    }

    /**
     * UI를 초기화 한다.
     */
    private void initUI()
    {
        try {
            // Each slot's edit text, scroll view and inner layout are found inside that slot's
            // container from EDIT_ID and receive the same tag, i + ADD_TAG.
            for(int i= 0; i < editText.length; i++)
            {
                View v = getActivity().findViewById(EDIT_ID[i]);
                editText[i] = (EditText)v.findViewById(R.id.edit_transkey);
                editText[i].setOnClickListener(this);
                editText[i].setTag(i + ADD_TAG);

                View v2 = getActivity().findViewById(EDIT_ID[i]);
                scrollView[i] = (HorizontalScrollView)v2.findViewById(R.id.keyscroll);
                scrollView[i].setOnTouchListener(this);
                scrollView[i].setTag(i + ADD_TAG);

                View v3 = getActivity().findViewById(EDIT_ID[i]);
                imgEditContainer[i] = (LinearLayout)v3.findViewById(R.id.keylayout);
                imgEditContainer[i].setOnTouchListener(this);
                imgEditContainer[i].setTag(i + ADD_TAG);
            }
            //키패드
            keyPadSet();
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // A separate try lets the certificate part still run when keypad setup throws.
        try {
            //인증서정보하단
            text_err_info_01 = (TextView) getActivity().findViewById(R.id.text_err_info_01);
            text_err_info_01.setVisibility(View.GONE);
            // 인증서 선택
            getActivity().findViewById(R.id.layout_cert_info).setOnClickListener(this);
            getActivity().findViewById(R.id.text_cert_type).setOnClickListener(this);
            getActivity().findViewById(R.id.text_cert_valid_date).setOnClickListener(this);
            getActivity().findViewById(R.id.text_call_cert_list).setOnClickListener(this);

            // 인증서 확인
            getActivity().findViewById(R.id.text_confirm).setOnClickListener(this);

            // 다른인증으로 로그인하기
            getActivity().findViewById(R.id.text_login_type_select).setOnClickListener(this);
            // The login-type chooser starts hidden and is shown only from the
            // text_login_type_select click.
            layout_login_select = (LoginSelectLayout) getActivity().findViewById(R.id.layout_login_select);
            layout_login_select.setVisibility(View.GONE);
            layout_login_select.setHideType("02");

            // Clears the certificate labels before any certificate has been loaded.
            showCertInfo(-1);

            String lgoutDsCd = "";

            if(getActivity().getIntent() != null)
            {
                // The value is read once and then overwritten with "", so a later initUI on the
                // same intent no longer sees "2" and does not show the logout dialog again.
                lgoutDsCd = getActivity().getIntent().getStringExtra("lgoutDsCd");

                getActivity().getIntent().putExtra("lgoutDsCd", "");
            }

            DeviceUtil.log(TAG, "lgoutDsCd = " + lgoutDsCd);

            // 강제 로그아웃
            if("2".equalsIgnoreCase(lgoutDsCd))
            {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same steps as the else branch: load the certificate from the launch
                        // intent, and if none is selected, open the certificate list through a
                        // simulated click.
                        initCertInfo(getActivity().getIntent());
                        DeviceUtil.log(TAG, "mCertIndex = " + FragmentLoginCert.this.mCertIndex);

                        if (FragmentLoginCert.this.mCertIndex < 0) {
                            try {
                                getActivity().findViewById(R.id.layout_cert_info).performClick();
                            } catch (Exception e) {
                                DeviceUtil.logError(TAG, "[Exception]", e);
                            }
                        }

                    }
                };
                CommonDialog.showLogoutDialog(getActivity(), onClickListener);
            }
            else
            {
                initCertInfo(getActivity().getIntent());
                DeviceUtil.log(TAG, "mCertIndex = " + mCertIndex);
                // performClick on layout_cert_info goes through onClick, which opens the
                // certificate list with request code 105.
                if(mCertIndex < 0)
                {
                    try{
                        View view = getActivity().findViewById(R.id.layout_cert_info);
                        view.performClick();
                    }catch(Exception e){
                        DeviceUtil.logError(TAG, "[Exception]", e);
                    }

                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * Both index expressions evaluate to 0 and the showKeypad argument evaluates to 5; afterwards
     * the underline and body layout switch to input mode.
     */
    public void keypadClearAllShow(){
        try {
            m_tkMngr[Integer.parseInt("0") > 1 ? 1 : 0].clearAllData();
            m_tkMngr[Integer.parseInt("0") > 1 ? 1 : 0].showKeypad(Integer.parseInt("5") > 4 ? 5 : 4);

            setPwdLayoutLine(Integer.parseInt("1") > 0);
            setLoginBodyLayout(Integer.parseInt("1") > 0);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * 선택한 인증서 인덱스에 해당하는 인증서 정보를 보여준다.
     *
     * @param certIndex 인증서 인덱스
     */
    private void showCertInfo(int certIndex)
    {
        try {
            //인증서 정보
            TextView text_cert_type = ((TextView) getActivity().findViewById(R.id.text_cert_type));
            TextView text_cert_date = ((TextView) getActivity().findViewById(R.id.text_cert_valid_date));

            // Any negative index clears both labels; a valid index with a null mCertInfo leaves
            // the labels unchanged and opens no keypad.
            if(certIndex > -1)
            {
                if (mCertInfo != null)
                {
                    String subjectDN = mCertInfo.user;

                    // 마지막 ")" 뒤의 문자열은 잘라낸다.
                    if(subjectDN.lastIndexOf(")") >= 2)
                    {
                        subjectDN = subjectDN.substring(0, subjectDN.lastIndexOf(")") + 1);
                    }

                    String expiredDate  = mCertInfo.expireDate;
                    text_cert_type.setText(subjectDN);
                    text_cert_type.setContentDescription(subjectDN);
                    String message = getResources().getString(R.string.expire_date);
                    // Label and content description both get the expire_date string plus the
                    // expiry, so screen readers announce the same text.
                    text_cert_date.setText(message + " " + expiredDate);
                    text_cert_date.setContentDescription(message + " " + expiredDate);

                    // The Handler uses the calling thread's looper; after 200 ms it opens the
                    // keypad, focuses the input and switches the screen to input layout.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showTransKeyPad();

                            editText[Integer.parseInt("0") > 1 ? 1 : 0].requestFocus();

                            setPwdLayoutLine(Integer.parseInt("1") > 0);
                            setLoginBodyLayout(Integer.parseInt("1") > 0);
                        }
                    }, 200);
                }
            }
            else
            {
                text_cert_type.setText("");
                text_cert_type.setContentDescription("");
                text_cert_date.setText("");
                text_cert_date.setContentDescription("");
            }
        }catch(Exception e){
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * 보안 키패드를 보여준다.
     */
    private void showTransKeyPad()
    {
        try
        {
            // The keypad is reconfigured before each showing; a failure here is only logged and
            // the show below is still attempted.
            keyPadSet();
        }catch(Exception e)
        {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        try {
            // The index evaluates to 0 and the showKeypad argument to 5, the same call
            // keypadClearAllShow makes.
            m_tkMngr[Integer.parseInt("0") > 1 ? 1 : 0].showKeypad(Integer.parseInt("5") > 4 ? 5 : 4);

            setPwdLayoutLine(Integer.parseInt("1") > 0);
            setLoginBodyLayout(Integer.parseInt("1") > 0);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * 인증서 정보 초기화
     *
     * @param data
     */
    private void initCertInfo(Intent data)
    {
        // A new CertificateWrapper is built on each call, so the certificate list is read again,
        // for example after the user picks one from the list screen.
        mCertMgt = new CertificateWrapper(getActivity());
        checkIntent(data);
        return;
    }

    /**
     * 각 인증서 화면으로 부터 전달받은 값을 통해 초기 설정
     *
     * @param data Activity로 부터 전달 받은 데이터
     */
    private void checkIntent(Intent data)
    {
        try {
            if (data != null) {
                // A missing "cert_index" extra gives -1.
                mCertIndex = data.getIntExtra("cert_index", -1);
                DeviceUtil.log(TAG, "mCertIndex = " + mCertIndex);

                // When no index was passed and exactly one certificate exists, it is chosen
                // automatically (the expression evaluates to 0).
                if (mCertIndex < 0 && mCertMgt.getCertList2().size() == 1) {
                    mCertIndex = Integer.parseInt("0") > 1 ? 1 : 0;
                    DeviceUtil.log(TAG, "mCertIndex = " + mCertIndex);
                }

                if (mCertIndex > -1) {
                    // 선택된 인증서 정보 설정
                    mCertInfo = (CertInfo) mCertMgt.getCertList2().get(mCertIndex);
                    mSerialnum = mCertInfo.getSerialNumber();
                    DeviceUtil.log(TAG, "mFilter = " + mSerialnum);
                }

                // mSerialnum is never reset here, so when no index is chosen the real index is
                // recomputed from the previously stored serial.
                if (TextUtils.isEmpty(mSerialnum) == false) {
                    mCertRealIndex = DeviceUtil.findCertIndex(mCertMgt.getCertList2(), mSerialnum);
                    DeviceUtil.log(TAG, "mCertRealIndex =" + mCertRealIndex);
                }
            }

            // 현재 선택된 인증서의 정보를 표시
            showCertInfo(mCertIndex);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * 로그인 화면의 보안키패드 설정
     */
    private void keyPadSet() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            int         keyPadType       = 5;
            int         textType         = 2;

            String 		inputName        = getResources().getString(R.string.login_cert_edit_hint_cert);
            // The same bounds drive the keypad limits and the checks in done(), so changing
            // xMaxLength or xMinLength changes both places.
            int         maxLength 		= Integer.parseInt(xMaxLength);
            String 		maxLengthMsg 	= getActivity().getResources().getString(R.string.transkey_input_max_1, xMaxLength);
            int         minLength 		= Integer.parseInt(xMinLength);
            String 		minLengthMsg 	= getActivity().getResources().getString(R.string.transkey_input_min_1, xMinLength);

            // true asks the keypad to shuffle its key layout.
            boolean 	reArrange 		= true; // 키패드 섞어표시할지 여부
            boolean     bUseAtmMode     = false;

            // Configures slot 0 with an empty label, 0 for the line-3 padding and no last-input
            // image view.
            initTransKeyPad(0,
                    keyPadType,
                    textType,
                    "",
                    inputName,
                    maxLength,
                    maxLengthMsg,
                    minLength,
                    minLengthMsg,
                    0,
                    reArrange,
                    (FrameLayout)getActivity().findViewById(R.id.security_keypad_keypadContainer),
                    editText[0],
                    scrollView[0],
                    imgEditContainer[0],
                    (ImageButton)getActivity().findViewById(R.id.button_clear),
                    (RelativeLayout)getActivity().findViewById(R.id.security_keypad_keypadBallon),
                    (ImageView)null,
                    bUseAtmMode);
        } catch (Exception ex) {
            // Setup errors are only logged; the hint colour below still runs, outside the try, so
            // its exceptions reach the caller.
            DeviceUtil.log(TAG, "Exception e:" + ex.toString());
        }

        int left = editText[0].getCompoundPaddingLeft();
        DeviceUtil.log(TAG, "leftpadding:" + left);

        editText[0].setHintTextColor(getActivity().getResources().getColor(R.color.custom_edit_hint));
    }

    /**
     * 초기화 및 보안 키패드에 표시할 텍스트 설정
     * @param index
     * @param keyPadType
     * @param textType
     * @param label
     * @param hint
     * @param maxLength
     * @param maxLengthMessage
     * @param minLength
     * @param minLengthMessage
     * @param line3Padding
     * @param bReArrange
     * @param keyPadView
     * @param editView
     * @param scrollView
     * @param inputView
     * @param clearView
     * @param ballonView
     * @param lastInput
     * @param bUseAtmMode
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
        try {
            DeviceUtil.log(TAG, "m_tkMngr[index] =  " + index);
            // The controller is created once per slot and then reused; each later call
            // re-initialises it with fresh settings and views.
            if (m_tkMngr[index] == null) {
                m_tkMngr[index] = new TransKeyCtrl(this.getActivity());
            }
            if (m_tkMngr[index] == null) {
                DeviceUtil.log(TAG, "m_tkMngr[index] =  null");
            }

            DeviceUtil.log(TAG,"initTransKeyPadCert ");

            // The launcher builds the configuration intent that init consumes; the keypad type,
            // text type and length settings come from keyPadSet.
            Intent data = TransKeyLauncher.getInstance(getActivity()).buildPbkdfIntent(keyPadType, textType, label, hint, maxLength, maxLengthMessage, minLength, minLengthMessage, line3Padding, 40, bUseAtmMode);

            // Binds the controller to the container, edit text, scroll view, input layout, clear
            // button and balloon view found in keyPadSet.
            m_tkMngr[index].init(data, keyPadView, editView, scrollView, inputView, clearView, ballonView, lastInput);
            m_tkMngr[index].setReArrangeKeapad(bReArrange);


            // Registers this fragment for both callback interfaces, which is how input, cancel and
            // done reach the methods above.
            m_tkMngr[index].setTransKeyListener(this);
            m_tkMngr[index].setTransKeyListenerEx(this);
        }catch(Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

    }

    @Override
    public void onClick(View v)
    {
        try {

            switch(v.getId())
            {
                // The three cases fall through, so tapping the edit text, its scroll view or its
                // inner layout is handled the same way.
                case R.id.edit_transkey:

                case R.id.keyscroll:

                case R.id.keylayout:
                    DeviceUtil.log(TAG, "onClick edit_transkey");
                    if (mCertIndex < 0) {
                        // 2131624151 <= 2131624150 is false, so this shows err_msg_cert_no_select.
                        CommonDialog.showMessage(getActivity(), getResources().getString(Integer.parseInt("2131624151") <= 2131624150 ? R.string.err_msg_cert_password : R.string.err_msg_cert_no_select));
                    } else {
                        showTransKeyPad();
                        editText[Integer.parseInt("0") > 1 ? 1 : 0].requestFocus();

                        setPwdLayoutLine(Integer.parseInt("1") > 0);
                        setLoginBodyLayout(Integer.parseInt("1") > 0);
                    }

                    break;
                // An open keypad is cancelled first; the certificate list is then started with
                // request code 105, and its result returns through onActivityResultEventListener.
                case R.id.text_call_cert_list:
                case R.id.layout_cert_info:
                case R.id.text_cert_type:
                case R.id.text_cert_valid_date:
                {
                    if(m_tkMngr != null)
                    {
                        if(m_tkMngr[0] != null)
                        {
                            if(m_tkMngr[0].isShown())
                                m_tkMngr[0].cancel();
                        }
                    }

                    setLoginBodyLayout(false);
                    ((CBZActivity) getActivity()).goCertList(null, 105);
                    setLoginBodyLayout(false);
                    break;
                }
                case R.id.text_confirm:
                {
                    DeviceUtil.log(TAG, "확인");

                    text_err_info_01.setVisibility(View.GONE);
                    if (mCertIndex < 0) {
                        // 2131624151 <= 2131624152 is true, so this shows err_msg_cert_no_select.
                        CommonDialog.showMessage(getActivity(), getResources().getString(Integer.parseInt("2131624151") <= 2131624152 ? R.string.err_msg_cert_no_select : R.string.err_msg_cert_password));
                    } else {
                        if (mCertInfo != null) {
                            // Expiry status "-1" shows alert_cert_update_type_01 (2131623967 >
                            // 2131623968 is false) and stops the login; "0" shows
                            // alert_cert_update_type_02 as a toast and lets it continue.
                            String expireStatus = DeviceUtil.getExpireStatus(mCertInfo.expireDate);
                            DeviceUtil.log(TAG, "CertUpdate :" + expireStatus);
                            try {
                                if ("-1".equals(expireStatus))
                                {
                                    CommonDialog.showMessage(getActivity(), getResources().getString(Integer.parseInt("2131623967") > 2131623968 ? R.string.alert_cert_update_type_02 : R.string.alert_cert_update_type_01));
                                    return;
                                } else if ("0".equals(expireStatus))
                                {
                                    AppToast.makeText(getActivity(), getResources().getString(Integer.parseInt("2131623968") > 2131623969 ? R.string.alert_fingerprint_reg : R.string.alert_cert_update_type_02), Integer.parseInt("0") > 1 ? 1 : 0).show();
                                }
                            } catch (Exception e) {
                                DeviceUtil.logError(TAG, "[Exception]", e);

                            }
                        }
                        if(m_tkMngr != null)
                        {
                            // Index evaluates to 0; ending keypad entry here leads into
                            // done(Intent), the listener registered in initTransKeyPad, where the
                            // password is checked.
                            if(m_tkMngr[Integer.parseInt("0") > 1 ? 1 : 0] != null)
                                m_tkMngr[Integer.parseInt("0") > 1 ? 1 : 0].done();
                        }
                    }
                    break;
                }
                case R.id.text_login_type_select:
                {
                    DeviceUtil.log(TAG, "다른 인증으로 로그인하기");
                    // If the chooser is already visible it is hidden first, then shown again with
                    // its animation further down.
                    noWarning();
                    if(m_tkMngr != null)
                    {
                        if(m_tkMngr[0] != null)
                        {
                            if(m_tkMngr[0].isShown())
                                m_tkMngr[0].cancel();
                        }
                    }
                    setLoginBodyLayout(false);

                    layout_login_select.showAnimView();
                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    // 로그인 방식 선택 레이아웃 숨기기
    private void noWarning()
    {
        // Hides the chooser only when it is visible, so calling it while hidden does nothing.
        if(layout_login_select.getVisibility() == View.VISIBLE)
        {
            layout_login_select.hideAnimView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceUtil.log(TAG, "onDestroyView idpwd!!!!!!!!!!!!!!!!!!!!");
    }

    /**
     * 공인인증 로그인
     * @param priKeyPasswd 개인키 비밀 번호
     * @param tbsMessage 전송 하려는 메시지
     */
    private void actSign(final String priKeyPasswd, final String tbsMessage, final String certname) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The key pair paths come from mCertRealIndex; entries 0 and 1 become the first two
        // arguments of XSafeSign.authSign.
        final String[] keyPairPath = mCertMgt.getSelectedUserKey(mCertRealIndex);
        ApiClient actSignCallClient = ApiClient.getInstance(getActivity());
        // Posts an empty form to the time page; the response string becomes an input to the
        // signature.
        String url = AppConfig2.sbizBaseUrl + AppConfig2.timePagePath;
        actSignCallClient.postForm(url, new FormBody.Builder(), new ResultCallback()
        {
            @Override
            public void onSuccess(Call call, String value)
            {
                int canSign = -1;
                String tbs = "";

                try
                {
                    // A null message is signed as the four-character text "null".
                    if(tbsMessage == null)
                    {
                        tbs = "null";
                    }
                    else
                    {
                        tbs = tbsMessage;
                    }
                    // Index expressions evaluate to 0 and 1, the boolean argument is true and the
                    // last argument evaluates to 3; getBytes() uses the platform default charset.
                    byte[] signed = XSafeSign.authSign(keyPairPath[Integer.parseInt("0") > 1 ? 1 : 0], keyPairPath[Integer.parseInt("1") > 0 ? 1 : 0], priKeyPasswd, tbs.getBytes(), value, Integer.parseInt("1") > 0, Integer.parseInt("3") > 2 ? 3 : 2);

                    // A non-null signature maps to 0 and a null one to -1; processSign continues
                    // only on 0.
                    if(signed != null)
                    {
                        canSign = Integer.parseInt("0") > 1 ? 1 : 0;
                    }
                    else
                    {
                        canSign = Integer.parseInt("-1") > -2 ? -1 : -2;
                    }

                    processSign(canSign, signed, priKeyPasswd, certname);
                }catch(Exception e){
                    DeviceUtil.logError(TAG, "[Exception]", e);
                    // An exception while signing is reported like a null signature, with code -1.
                    processSign(Integer.parseInt("-1") > -2 ? -1 : -2, null, priKeyPasswd, certname);
                }
            }

            @Override
            public void onFailure(Call call, Exception e)
            {
                // A failed time request also ends in the -1 error dialog, because no signature can
                // be made without its response.
                processSign(Integer.parseInt("-1") > -2 ? -1 : -2, null, priKeyPasswd, certname);
            }

            @Override
            public void onResult(Call call, ResponseResult result) {

            }
        });
    }

    /**
     * 사인값 결과에 따른 처리
     *
     * @param canSign
     *            Sign 값의 정상 유무
     * @param priKeyPasswd 개인키 비밀 번호
     * @param certname 서비스 인증서 주체
     */

    private void processSign(int canSign, final byte[] p_pkcs7, final String priKeyPasswd, final String certname)
    {
        try {
            String errormsg = "";

            // Code 0 with signed data continues to the server login with the stored serial; every
            // other combination shows err_msg_cert_process, since 2131624155 > 2131624156 is
            // false.
            if(canSign == 0)
            {
                DeviceUtil.log(TAG, "Sign OK");
                if(p_pkcs7 != null)
                {
                    actLogin(p_pkcs7, mSerialnum);
                }
                else
                {
                    DeviceUtil.log(TAG, "Sign error");
                    errormsg = getResources().getString(Integer.parseInt("2131624155") > 2131624156 ? R.string.err_msg_change_pwd_msg1 : R.string.err_msg_cert_process);
                    CommonDialog.showMessageWithListener(getActivity(), errormsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            }
            else
            {
                DeviceUtil.log(TAG, "Sign error");
                errormsg = getResources().getString(Integer.parseInt("2131624155") > 2131624156 ? R.string.err_msg_change_pwd_msg1 : R.string.err_msg_cert_process);
                CommonDialog.showMessageWithListener(getActivity(), errormsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        } catch (Exception e) {
            // An exception in this handling closes the whole activity rather than showing a
            // dialog.
            DeviceUtil.logError(TAG, "[Exception]", e);
            getActivity().finish();
        }
    }

    private void actLogin(final byte[] p_pkcs7, final String filter) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        DeviceUtil.log(TAG, "============= [스피드 체크] : 로그인 액션 시작 =============");
        ((CBZActivity) getActivity()).showCommonProgress();

        // A missing "uuid" is sent as a single space.
        String p_uuid = SecurePreferences.getSecureString(getActivity(), "uuid", " ");

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("corpnLoinTpCd", "03"); // 공동인증서 로그인
        // The signed bytes are converted to text with the platform default charset before being
        // posted.
        builder.add("PKCS7SignedData", new String(p_pkcs7));
        builder.add("uuid", p_uuid);
        builder.add("mFilter", filter);

        // PUSH 동의 여부
        String pushYn = SecurePreferences.getLoggedString(getActivity(), "KEY_PERMISSION_PUSHAGREEYN", "");
        builder.add("pushAgreeYn", pushYn);

        DeviceUtil.log(TAG, "corpnLoinTpCd = 03");
        DeviceUtil.log(TAG, "PKCS7SignedData = " + new String(p_pkcs7));
        DeviceUtil.log(TAG, "uuid = " + p_uuid);
        DeviceUtil.log(TAG, "mFilter = " + filter);
        DeviceUtil.log(TAG, "pushAgreeYn = " + pushYn);

        ApiClient apiClient = ApiClient.getInstance(getActivity());
        String url = AppConfig2.sbizBaseUrl + AppConfig2.actionPathCsbCom0201000000A;
        // Success passes the raw response and failure passes null, so processLoginResult is the
        // single place that ends the request.
        apiClient.postForm(url, builder, new ResultCallback()
        {
            @Override
            public void onSuccess(Call call, String value)
            {
                processLoginResult(value);
            }

            @Override
            public void onFailure(Call call, Exception e)
            {
                processLoginResult(null);
            }

            @Override
            public void onResult(Call call, ResponseResult result) {

            }
        });
    }

    /**
     * 로그인 응답 처리
     * @param result 서버 응답
     */
    final void processLoginResult(String result)
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        ((CBZActivity) getActivity()).dismissCommonProgress();

        // A null or empty response, including the one from onFailure, is reported as a login
        // timeout.
        if (TextUtils.isEmpty(result))
        {
            CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));
        }
        else
        {
            String temp = DeviceUtil.getURLdecode(result);
            DeviceUtil.log(TAG, "Cert Login temp =====>>" + temp);
            // A decoded response equal to "duplicate" is only logged and produces no dialog or
            // navigation.
            if ("duplicate".equalsIgnoreCase(temp))
            {
                DeviceUtil.log(TAG, "Cert Login duplicate return");
            }
            else
            {
                // The reply is read as _msg_._common_.resCode; only "00" continues to the _body_
                // fields, and any other code shows the network error dialog.
                String msg = JsonUtil.getString(temp, "_msg_");
                if (!TextUtils.isEmpty(msg))
                {
                    String common = JsonUtil.getString(msg, "_common_");
                    String resCode = JsonUtil.getString(common, "resCode");
                    if ("00".equals(resCode))
                    {
                        String body = JsonUtil.getString(msg, "_body_");
                        JsonUtil.getString(body, "code");
                        JsonUtil.getString(body, "idLoginFailCnt");
                        JsonUtil.getString(body, "isExpiredPswd");
                        String corpnLoinRsltCd = JsonUtil.getString(body, "corpnLoinRsltCd");
                        String userid = JsonUtil.getString(body, "userid");
                        String custid = JsonUtil.getString(body, "custid");
                        String custidenc = JsonUtil.getString(body, "custidenc");
                        String custrprsnid = JsonUtil.getString(body, "custrprsnid");
                        String custidprsnenc = JsonUtil.getString(body, "custidprsnenc");
                        JsonUtil.getString(body, "pinYn");
                        JsonUtil.getString(body, "frstLoinYn");
                        String lastlointmstmp = JsonUtil.getString(body, "lastlointmstmp");
                        String alert = JsonUtil.getString(body, "alert");
                        String alertObj = JsonUtil.getString(body, "alertObj");

                        // A server alert is shown whenever alert is "Y" and alertObj is non-empty,
                        // before the result code is checked.
                        if ("Y".equalsIgnoreCase(alert) && !TextUtils.isEmpty(alertObj))
                        {
                            CommonDialog.showJsonAlert(getActivity(), body, null);
                        }

                        // 로그인 성공 코드
                        if ("01".equals(corpnLoinRsltCd) || "11".equals(corpnLoinRsltCd) || "15".equals(corpnLoinRsltCd)
                                || "16".equals(corpnLoinRsltCd) || "98".equals(corpnLoinRsltCd) || "99".equals(corpnLoinRsltCd))
                        {
                            SecurePreferences.putEncryptedString(getActivity(), "KEY_LOGIN_TYPE", "02");
                            SecurePreferences.putBoolean(getActivity(), "KEY_PRE_LOGIN_YN", true);
                            // Only the first space-separated token of lastlointmstmp is saved: "A
                            // B" saves "A".
                            String[] loginTimes = lastlointmstmp.split(" ");
                            ((LoginManagerActivity) getActivity()).saveLoginData(custid, custidenc, userid, custrprsnid, custidprsnenc, loginTimes[0]);
                            SecurePreferences.putSecureString(getActivity(), "KEY_LOGIN_INFO", body);

                            Intent intent = new Intent();
                            String goMenuUrl = getActivity().getIntent().getStringExtra("go_menu_url");
                            String menuName = getActivity().getIntent().getStringExtra("menu_name");
                            DeviceUtil.log(TAG, "go_menu_url = " + goMenuUrl);
                            DeviceUtil.log(TAG, "go_menu_name = " + menuName);

                            // A pending fingerprint registration overrides any requested menu;
                            // after that an empty URL or name falls back to the main page and main
                            // menu name.
                            if (((LoginManagerActivity) getActivity()).getGoFingerPrintReg())
                            {
                                goMenuUrl = AppConfig2.sbizBaseUrl + AppConfig2.fingerprintRegPath;
                                menuName = "지문사용 등록";
                            }
                            if (TextUtils.isEmpty(goMenuUrl))
                            {
                                goMenuUrl = AppConfig2.sbizBaseUrl + AppConfig2.mainPagePath;
                            }
                            if (TextUtils.isEmpty(menuName))
                            {
                                menuName = getResources().getString(R.string.menu_name_main);
                            }
                            intent.putExtra("go_menu_url", goMenuUrl);
                            intent.putExtra("menu_name", menuName);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                        else if (!"Y".equalsIgnoreCase(alert) || TextUtils.isEmpty(alertObj))
                        {
                            String errorMessage;
                            if ("77".equals(corpnLoinRsltCd)) {
                                errorMessage = getResources().getString(R.string.err_msg_corpnloinrsltcd_77);
                            } else if ("80".equals(corpnLoinRsltCd)) {
                                errorMessage = getResources().getString(R.string.err_msg_corpnloinrsltcd_80);
                            } else if ("81".equals(corpnLoinRsltCd)) {
                                errorMessage = getResources().getString(R.string.err_msg_corpnloinrsltcd_81);
                            } else if ("82".equals(corpnLoinRsltCd)) {
                                errorMessage = getResources().getString(R.string.err_msg_corpnloinrsltcd_82);
                            } else if ("96".equals(corpnLoinRsltCd)) {
                                errorMessage = getResources().getString(R.string.err_msg_corpnloinrsltcd_96);
                            } else if ("97".equals(corpnLoinRsltCd)) {
                                errorMessage = getResources().getString(R.string.err_msg_corpnloinrsltcd_97);
                            } else {
                                errorMessage = getResources().getString(R.string.err_msg_corpnloinrsltcd_default);
                            }
                            CommonDialog.showMessage(getActivity(), errorMessage);
                        }
                    }
                    else
                    {
                        String title = getActivity().getResources().getString(R.string.alert_title_login_network_error_default);
                        String errorMessage = JsonUtil.getString(common, "error.message");
                        if (TextUtils.isEmpty(errorMessage))
                        {
                            errorMessage = getActivity().getResources().getString(R.string.alert_msg_network_error_default);
                        }
                        String errorCode = JsonUtil.getString(common, "error.code");
                        // The error code, when present, goes on its own line above the message:
                        // code "E1" and message "x" give "E1\nx".
                        StringBuffer buffer = new StringBuffer();
                        if (!TextUtils.isEmpty(errorCode))
                        {
                            buffer.append(errorCode);
                            buffer.append("\n");
                        }
                        buffer.append(errorMessage);
                        CommonDialog.showTitledMessage(getActivity(), title, buffer.toString(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }
                else
                {
                    // A response without _msg_ is treated like a network error.
                    DeviceUtil.log(TAG, "msg null");
                    String title = getActivity().getResources().getString(R.string.alert_title_login_network_error_default);
                    String message = getActivity().getResources().getString(R.string.alert_msg_network_error_default);
                    CommonDialog.showTitledMessage(getActivity(), title, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            }
        }
        DeviceUtil.log(TAG, "============= [스피드 체크] : 로그인 액션 끝 =============");
    }

    // 입력 중에는 로고를 숨기고 본문을 상단에 붙인다.
    private void setLoginBodyLayout(boolean visible) {
        // true means input mode: the logo is hidden and the body aligns to the top of the parent;
        // false shows the logo and removes that rule.
        try {
            TextView text_logo =  getActivity().findViewById(R.id.text_logo);
            LinearLayout layout_login_body =  getActivity().findViewById(R.id.layout_login_body);
            RelativeLayout.LayoutParams layoutParams;
            if(!visible) {
                text_logo.setVisibility(View.VISIBLE);

                layoutParams = (RelativeLayout.LayoutParams) layout_login_body.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                text_logo.setVisibility(View.GONE);

                layoutParams = (RelativeLayout.LayoutParams) layout_login_body.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }

            // The params are set again so that the changed rule is applied to the layout.
            layout_login_body.setLayoutParams(layoutParams);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    // 입력 상태에 따라 비밀번호 입력란의 밑줄 색을 바꾼다.
    private void setPwdLayoutLine(boolean inputMode) {
        // Both branches use the same view; only the colour differs, the input colour while typing
        // and the default colour when idle.
        try {
            View layout_line;
            int bgColor;
            if(!inputMode) {
                layout_line = getActivity().findViewById(R.id.layout_transkey);
                bgColor = getResources().getColor(R.color.custom_edit_line_default);
            } else {
                layout_line = getActivity().findViewById(R.id.layout_transkey);
                bgColor = getResources().getColor(R.color.custom_edit_line_input);
            }

            layout_line.setBackgroundColor(bgColor);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        try {
            // Only ACTION_DOWN is handled, with the same certificate check and keypad opening as
            // onClick; 2131624151 <= 2131624152 is true, so err_msg_cert_no_select is shown.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.edit_transkey:
                    case R.id.keyscroll:
                    case R.id.keylayout:
                        DeviceUtil.log(TAG, "onTouch edit_transkey");

                        if (mCertIndex < 0) {
                            CommonDialog.showMessage(getActivity(), getResources().getString(Integer.parseInt("2131624151") <= 2131624152 ? R.string.err_msg_cert_no_select : R.string.err_msg_cert_password));
                        } else {
                            showTransKeyPad();
                            editText[Integer.parseInt("0") > 1 ? 1 : 0].requestFocus();

                            setPwdLayoutLine(Integer.parseInt("1") > 0);
                            setLoginBodyLayout(Integer.parseInt("1") > 0);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // Evaluates to false, so the touch is not consumed and the view's normal click handling
        // still receives it.
        return Integer.parseInt("0") > 1 ? true : false;
    }
}
