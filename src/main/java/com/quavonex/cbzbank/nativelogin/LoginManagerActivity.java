/*
 * Hosts the login screen. It picks a login method from the launching intent or the saved login
 * type, fetches a secure-keypad public key from the server for the keypad-based methods, and then
 * swaps the matching login fragment into the container. The key fetch runs through initSecureKey,
 * actSecureKey and processSecureKey, with mDuplicateCall keeping a second request from starting
 * while one is in flight, and the fetch time is saved under startKeyTime. onResume uses that time
 * to refetch the key once it is ten or more minutes old, and onDestroy resets it to zero.
 * Fragments hook into activity results, back presses and resume by setting the public listener
 * fields.
 */
package com.quavonex.cbzbank.nativelogin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gun0912.tedpermission.PermissionListener;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.DeviceUtil;
import unnamed.JsonUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import unnamed.SecurePreferences;

public class LoginManagerActivity extends CBZActivity {
    /**
     * Lets a hosted fragment take over onActivityResult; when it is set, the activity's own super
     * handling is skipped.
     */
    public interface OnActivityResultEventListener{
        public void onActivityResultEventListener(int requestCode, int resultCode, final Intent data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }

    public interface OnRequestPermissionEventResultListener {
        public void onRequestPermissionEventResultEvent();
    }

    public interface onKeyBackPressListener {
        public void onBackPressEvent();
    }

    /**
     * Called from onResume when startKeyTime is zero or fingerprint login is shown, and from
     * processSecureKey after a refresh fetch, so a fragment can react once a fresh key is stored.
     */
    public interface onResumeListener {
        public void onResumeEvent() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }

    public OnActivityResultEventListener onActivityResultEventListener;
    public OnRequestPermissionEventResultListener onRequestPermissionEventResultListener;
    public onKeyBackPressListener onKeyBackPressListener;
    public onResumeListener onResumeListener;

    /** 클래스 명 */
    public static final String LOG_TAG = LoginManagerActivity.class.getSimpleName();
    /*
     * Select Type
     * */
    public String mLoginKind = FRAGMENT_IDPWD;

    /**
     * 로그인 후 주소
     */
    public String mUrl = "";


    /*
     * Fragment Type
     * */
    public static final String FRAGMENT_IDPWD = "00";      // ID/PWD Login
    public static final String FRAGMENT_SIMPLE = "01";     // 간편계 로그인
    public static final String FRAGMENT_CERT   = "02";     // 인증서 로그인
    public static final String FRAGMENT_FINGER_PRINT = "03";     // 지문 로그인



    /*
     * SELECT TYPE
     * */
    public static final String SELECT_TYPE_IDPWD = "SELECT_TYPE_IDPWD";    //id/pwd
    public static final String SELECT_TYPE_SIMPLE = "SELECT_TYPE_SIMPLE";  //간편로그인
    public static final String SELECT_TYPE_CERT   = "SELECT_TYPE_CERT";    //인증서
    public static final String SELECT_TYPE_FINGER_PRINT = "SELECT_TYPE_FINGER_PRINT";    //핑거프린트

    /**
     * Set in goLogin alongside mLoginKind and passed as the selectType argument; the simple login
     * reuses the ID/PWD fragment and differs from it only in this argument.
     */
    public String mSelectType = SELECT_TYPE_IDPWD;

    /**
     * 지문 등록화면 이동 여부
     */
    public boolean isGoFingerPrintReg = false;

    /**
     * True while a secure-key request is in flight. It is set before actSecureKey posts and
     * cleared in processSecureKey on success or failure, so initSecureKey and onResume skip a
     * second request in the meantime.
     */
    public boolean mDuplicateCall = false;

    // 권한 설정 콜백
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Simple and certificate logins reach the key fetch only through this grant callback,
            // with retryFlag false so the fragment is shown when the key arrives.
            initSecureKey(false);
        }
        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // On denial no key is fetched and no fragment is shown; the toast appears only when
            // isCheckedNecessaryPermission returns false for the denied list.
            if (!isCheckedNecessaryPermission(deniedPermissions)) {
                Toast.makeText(getActivity(), R.string.storage_permission_not_granted_certificate, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 사용자 경험에 따른 핸들러 00:ID/PWD(기본) 01:간편계 로그인 02:인증서 로그인
     */
    public void goLogin(Intent intent)
    {
        if (intent != null) {
            // Both extras overwrite the current values, so a new intent without go_menu_url sets
            // mUrl to null rather than keeping the old address.
            mLoginKind = intent.getStringExtra("loginselected");
            mUrl = intent.getStringExtra("go_menu_url");
            if (TextUtils.isEmpty(mLoginKind)) {
                // Falls back to the saved login type, and to ID/PWD when none is saved.
                mLoginKind = SecurePreferences.getLoggedString(getActivity(), "KEY_LOGIN_TYPE", FRAGMENT_IDPWD);
            }

            // An empty kind also takes the ID/PWD branch, which covers an empty stored value; a
            // kind matching none of the four codes leaves the screen without a fragment.
            if(TextUtils.isEmpty(mLoginKind) || FRAGMENT_IDPWD.equalsIgnoreCase(mLoginKind)){
                mSelectType = SELECT_TYPE_IDPWD;
                // 보안키패드를 가져와서 보관하고 보안키패드로 프래그먼트를 수행시킨다.
                // 페이지에 겟 키페드로 진입
                initSecureKey(false);
            }else if(FRAGMENT_SIMPLE.equalsIgnoreCase(mLoginKind)){
                mSelectType = SELECT_TYPE_SIMPLE;
                checkTedPermission(permissionListener, AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }else if(FRAGMENT_CERT.equalsIgnoreCase(mLoginKind)){
                mSelectType = SELECT_TYPE_CERT;
                checkTedPermission(permissionListener, AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }else if(FRAGMENT_FINGER_PRINT.equalsIgnoreCase(mLoginKind)){
                mSelectType = SELECT_TYPE_FINGER_PRINT;
                // Fingerprint login needs no keypad key, so it skips the fetch and shows its
                // fragment right away.
                try {
                    callFragment(mLoginKind);
                } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    throw sneakyThrow(e);
                }
            }

            DeviceUtil.log(LOG_TAG, "LoginKind:" + mLoginKind);
            DeviceUtil.log(LOG_TAG, "SelectType:" + mSelectType);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.log(LOG_TAG, "============= [스피드 체크] : 로그인화면 진입 =============");

        DeviceUtil.log(LOG_TAG, "캡쳐방지기능 동작");
        // FLAG_SECURE keeps the login window out of screenshots and the recent-apps preview.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        /**화면설정*/
        try {
            // setStatusBarColor exists only from API 21; any failure here is logged and the layout
            // still loads.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.parseColor("#FF454D5B"));
            }
        }catch (Exception e){
            DeviceUtil.logError(LOG_TAG,"[Exception]",e);
        }
        setContentView(R.layout.activity_logmanager);

        // Must follow setContentView, because callFragment replaces the fragment_contain view that
        // this layout provides.
        goLogin(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        DeviceUtil.log(LOG_TAG, "onNewIntent");
        // A new intent reruns the whole selection, including a fresh key fetch for keypad-based
        // kinds unless a request is already in flight.
        goLogin(intent);

        super.onNewIntent(intent);
    }

    /**
     * Replaces the fragment in fragment_contain with the one for type, reading mSelectType and
     * mUrl, which goLogin must already have set. An unknown code returns with nothing changed. A
     * null type or a commit failure such as IllegalStateException is logged, and then the activity
     * finishes.
     */
    public void callFragment(String type) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        try {
            // Only ID/PWD, simple and fingerprint pass selectType and go_menu_url; the certificate
            // fragment gets an empty bundle.
            switch (type) {
                //id/pwd
                case FRAGMENT_SIMPLE:
                // Simple login falls through to here and shares the ID/PWD fragment.
                case FRAGMENT_IDPWD:
                    bundle.putString("selectType", mSelectType);
                    bundle.putString("go_menu_url", mUrl);
                    FragmentLoginIdPwd idPwdfragment = new FragmentLoginIdPwd();
                    idPwdfragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_contain, idPwdfragment);
                    fragmentTransaction.commit();
                    return;
                /*인증서 로그인*/
                case FRAGMENT_CERT:
                    FragmentLoginCert certfragment = new FragmentLoginCert();
                    certfragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_contain, certfragment);
                    fragmentTransaction.commit();
                    return;
                case FRAGMENT_FINGER_PRINT:
                    bundle.putString("selectType", mSelectType);
                    bundle.putString("go_menu_url", mUrl);
                    FragmentLoginFingerPrint fingerPrint = new FragmentLoginFingerPrint();
                    fingerPrint.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_contain, fingerPrint);
                    fragmentTransaction.commit();
                    return;
                default:
                    return;
            }
        } catch (IllegalStateException e) {
            DeviceUtil.log(LOG_TAG, "IllegalStateException:" + e.toString());
        } catch (Exception e) {
            DeviceUtil.log(LOG_TAG, "Exception:" + e.toString());
        }
        // 프래그먼트 전환 실패 시 종료
        finish();
    }

    /**
     * secureKey https 호출
     * @param retryFlag 이전 이동에 의해서 수행시 true 다시 등록하기 위해서 호출한 경우에는 false로 처리
     */
    private void initSecureKey(boolean retryFlag) {
        // The counters are reset on every call, even when the guarded request below is skipped, so
        // errorCount is 1 after a fresh start.
        AppConfig2.errorCount = 0;
        AppConfig2.retryCount = 0;
        AppConfig2.pendingCount = 0;
        if(!mDuplicateCall) {
            AppConfig2.errorCount += 1;
            mDuplicateCall = true;
            actSecureKey(retryFlag);
        }
    }

    /**
     * SecureKey action
     * @param retryFlag 이전 이동에 의해서 수행시 true 다시 등록하기 위해서 호출한 경우에는 false로 처리
     */
    private void actSecureKey(final boolean retryFlag){
        // The progress shown here is dismissed in processSecureKey, which both callbacks reach.
        getActivity().showCommonProgress();
        ApiClient apiClient = ApiClient.getInstance(LoginManagerActivity.this);

        StringBuilder ssalUrl2 = new StringBuilder().append(AppConfig2.sbizBaseUrl);
        String action = AppConfig2.actionPathAppcmc0100000500A;
        StringBuilder builder = ssalUrl2.append(action);
        String url = builder.toString();

        // Posts an empty form to sbizBaseUrl followed by the action path. Both callbacks hop to
        // the UI thread because processSecureKey touches dialogs and fragments. onResult does
        // nothing, so only onFailure and onSuccess drive the flow.
        apiClient.postForm(url, new FormBody.Builder(), new ResultCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A null result sends processSecureKey down its network-error path.
                        processSecureKey(null, retryFlag);
                    }
                });
            }

            @Override
            public void onResult(Call call, ResponseResult result) {
            }

            @Override
            public void onSuccess(Call call, final String result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        processSecureKey(result, retryFlag);
                    }
                });
            }
        });
    }

    /**
     * SecureKey action
     * @param retryFlag 이전 이동에 의해서 수행시 true 다시 등록하기 위해서 호출한 경우에는 false로 처리
     */
    final void processSecureKey(String result, boolean retryFlag){
        // The in-flight guard is cleared first, so a later initSecureKey or onResume can fetch
        // again after any outcome, including the error returns below.
        dismissCommonProgress();
        mDuplicateCall = false;
        if(TextUtils.isEmpty(result)) {
            DeviceUtil.log(LOG_TAG,"processSecureKey return") ;
            showNetworkErrorDialog();
            return;
        }

        // The reply is URL-decoded, and the key is read from the securityKeypadPublicKey field of
        // the _body_ object inside _msg_; an empty value at any level ends in the network error
        // dialog.
        String strTemp = DeviceUtil.getURLdecode(result);
        DeviceUtil.log(LOG_TAG, "SecureKeyHttps temp =====>>" + strTemp);
        String msg = JsonUtil.getString(strTemp, "_msg_");
        if (TextUtils.isEmpty(msg)) {
            DeviceUtil.log(LOG_TAG, "SecureKeyHttps msg == null ");
            showNetworkErrorDialog();
            return;
        }

        String securityKeypadPublicKey = JsonUtil.getString(JsonUtil.getString(msg, "_body_"), "securityKeypadPublicKey");
        DeviceUtil.log(LOG_TAG, "securityKeypadPublicKey:" + securityKeypadPublicKey);

        if (TextUtils.isEmpty(securityKeypadPublicKey)) {
            showNetworkErrorDialog();
            return;
        }

        //공개키 만료 방어로직 적용
        { /* 시작시간 */
            // The key goes into DeviceUtil.lastValue and the fetch time in milliseconds goes into
            // startKeyTime, which onResume compares against.
            DeviceUtil.lastValue = securityKeypadPublicKey;
            Calendar calendar = java.util.Calendar.getInstance();
            Date date = calendar.getTime();
            long now = date.getTime();
            SecurePreferences.putLong(this, "startKeyTime", now);
            DeviceUtil.log(LOG_TAG,"startKeyTime:" + now) ;
        }

        try {
            // A first fetch shows the login fragment. A refresh leaves the fragment in place and
            // tells it through onResumeListener.
            if(!retryFlag){
                // 최초의 멤버 보안 키패드 설정
                callFragment(mLoginKind);
            }
            else{
                // 완료이후에 호출되는 리스너
                if(onResumeListener != null) {
                    onResumeListener.onResumeEvent();
                }
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DeviceUtil.log(LOG_TAG,"onActivityResult ~~requestCode = " + requestCode) ;
        DeviceUtil.log(LOG_TAG,"onActivityResult ~~resultCode = " + resultCode) ;
        DeviceUtil.log(LOG_TAG,"onActivityResult ~~data = " + data) ;

        // A set listener takes the result in place of the superclass handling.
        if(onActivityResultEventListener != null){
            try {
                onActivityResultEventListener.onActivityResultEventListener(requestCode, resultCode, data);
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                throw sneakyThrow(e);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A set listener replaces the default back behaviour entirely, so the activity does not
        // close unless the listener closes it.
        if(onKeyBackPressListener != null){
            onKeyBackPressListener.onBackPressEvent();
        }
        else {
            super.onBackPressed();
        }
    }


    @Override
    public void onResume() {
        DeviceUtil.log(LOG_TAG, "************* LoginManager omResume");
        // Fingerprint login holds no keypad key, so it skips the age check and only notifies the
        // listener.
        if (!FRAGMENT_FINGER_PRINT.equalsIgnoreCase(mLoginKind)) {
            long startKeyTime =SecurePreferences.getLong(this, "startKeyTime", 0);
            // Zero means no key time is stored, as after onDestroy or before the first fetch
            // completes; the listener is then told directly.
            if(startKeyTime == 0){
                DeviceUtil.log(LOG_TAG, "************* LoginManager omResume2");
                // 완료이후에 호출되는 리스너
                if (onResumeListener != null) {
                    try {
                        onResumeListener.onResumeEvent();
                    } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                        throw sneakyThrow(e);
                    }
                }
                super.onResume();
                return;
            }
            StringBuilder sb;
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            long currentTime = date.getTime();

            // Whole minutes since the key was fetched, truncated: a start of 1,000,000 and a
            // current time of 1,660,000 give 660,000 / 60,000 = 11.
            long min = (currentTime-startKeyTime)/(60 * 1000);

            sb = new StringBuilder();
            DeviceUtil.log(LOG_TAG,sb.append("keyStrartTime:").append(startKeyTime).toString()) ;

            sb = new StringBuilder();
            DeviceUtil.log(LOG_TAG,sb.append("currentTime:").append(currentTime).toString()) ;

            sb = new StringBuilder();
            DeviceUtil.log(LOG_TAG,sb.append("min:").append(min).toString()) ;

            // At ten or more minutes, with no request in flight, the key is refetched with
            // retryFlag true, so processSecureKey notifies onResumeListener instead of swapping
            // fragments. Under ten minutes the listener is not called here. Unlike initSecureKey,
            // this path raises errorCount without resetting the counters first.
            if((10 <= min) && !mDuplicateCall){
                AppConfig2.errorCount += 1;
                mDuplicateCall = true;
                actSecureKey(true);
            }
        }
        else {
            if (onResumeListener != null) {
                try {
                    onResumeListener.onResumeEvent();
                } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    throw sneakyThrow(e);
                }
            }
        }
        super.onResume();
    }

    public void setOnResumeListener(LoginManagerActivity.onResumeListener onResumeListener) {
        this.onResumeListener = onResumeListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Zeroing startKeyTime makes the next instance's onResume take the zero branch until its
        // own fetch completes.
        SecurePreferences.putLong(this, "startKeyTime", 0);
    }

    public void setOnActivityResultEventListener(LoginManagerActivity.OnActivityResultEventListener onActivityResultEventListener) {
        this.onActivityResultEventListener = onActivityResultEventListener;
    }

    public void setOnRequestPermissionEventResultListener(LoginManagerActivity.OnRequestPermissionEventResultListener onRequestPermissionEventResultListener) {
        this.onRequestPermissionEventResultListener = onRequestPermissionEventResultListener;
    }

    public void setOnKeyBackPressListener(LoginManagerActivity.onKeyBackPressListener onKeyBackPressListener) {
        this.onKeyBackPressListener = onKeyBackPressListener;
    }

    public boolean getGoFingerPrintReg() {
        return isGoFingerPrintReg;
    }

    public void setGoFingerPrintReg(boolean isGoFingerPrintReg) {
        this.isGoFingerPrintReg = isGoFingerPrintReg;
    }

    // 리스너의 checked 예외를 감싸지 않고 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception is thrown unchanged. T is
        // inferred as RuntimeException at the call sites, and the RuntimeException return type
        // lets callers write throw sneakyThrow(e), which never returns normally.
        throw (T) thrown;
    }
}
