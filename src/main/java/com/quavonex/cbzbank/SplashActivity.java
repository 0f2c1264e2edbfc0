/*
 * Runs the app's launch sequence: a chain of guide and permission screens, then startup checks, a
 * config request, and finally the hand-off to WebViewMainActivity. The flow goes onCreate, initUI,
 * checkServerSelect, checkPushAgreeGuide, checkWeb, checkPermissionGuide, onCreateNext and the
 * permission request, then preInit. preInit starts the AppSuitChecker, V3MobileLauncher and
 * FdsChecker work on background threads and hands each one mIntroHandler. The handler tracks four
 * step flags in isProcessEnd. A successful FDS step builds the request identity and sends the
 * config request, whose result flows through processConfig, processNotice and processVersionTask.
 * Once all four flags are true, AppLoadingFinish shows any update dialog or opens the main screen,
 * and the first failure shows one dialog that ends the app through killBank.
 */
package com.quavonex.cbzbank;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.gun0912.tedpermission.PermissionListener;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.CBZNavigationView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import m.client.push.library.PushManager;
import m.client.push.library.utils.PushUtils;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.AppSuitChecker;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.FdsChecker;
import unnamed.ImageCacheManager;
import unnamed.JsonUtil;
import unnamed.SecurePreferences;
import unnamed.V3MobileLauncher;

/**
 * SplashActivity 클래스
 */
public class SplashActivity extends CBZActivity {

    public static final String TAG = "SplashActivity";

    /**
     * Update modes chosen in processVersionTask and acted on in AppLoadingFinish: 0 continues to
     * the main screen, 1 offers an optional update, 2 blocks with a forced update.
     */
    public final int UPDATE_NO = 0;
    public final int UPDATE_SELECT = 1;
    public final int UPDATE_FORCE = 2;

    /**
     * Two layers of the splash layout, the splash itself and the permission guide that
     * checkPermissionGuide shows and the confirm button hides; layout_splash also queues the
     * startMain hand-off.
     */
    public ViewGroup layout_splash, layout_permission;

    /**
     * Completion flags for the four startup steps, in the order the logs name them: index 0
     * AppSuit, 1 v3, 2 FDS, 3 update. AppLoadingFinish runs only when all four are true, and a
     * success message sets one flag. Flags stay true across onNewIntent except index 1, so a
     * re-entry reruns only that check.
     */
    public boolean[] isProcessEnd = new boolean[]{false, false, false, false};
    /**
     * Download address from the config response's appupdate section; when empty, both update
     * buttons fall back to the fixed store address.
     */
    public String mAndroiddownloadurl = "";

    /**
     * Holds one of the UPDATE_* values; it starts at UPDATE_NO and stays there until
     * processVersionTask reads the server's update type.
     */
    public int mUpdateType = 0;
    public String mUpdateMsg = "";

    /**
     * One-shot failure latch shared by mIntroHandler and showSystemErrorDialog: the first failure
     * sets it, and later failures return early, so the user sees at most one fatal dialog.
     */
    public boolean isIntroHandlerFailed = false;
    /**
     * Intent whose extras (URL scheme query or push URL) are forwarded to the main screen; set in
     * onCreate from the launch intent and replaced in onNewIntent.
     */
    public Intent mGetIntent;

    /**
     * A new intent restarts the launch flow only when it carries a URL scheme or push data. Both
     * branches close the other open activities, store the intent and clear the v3 flag before
     * calling checkServerSelect. The scheme branch keeps only this activity and also drops login
     * and session data. The push branch also keeps WebViewMainActivity, which startMain later
     * brings forward with REORDER_TO_FRONT. Any other intent is only logged.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DeviceUtil.log(TAG, "onNewIntent() : " + intent);
        if (intent != null) {
            if (getUrlScheme(intent) != null) {
                DeviceUtil.log(TAG, "");

                try {
                    if (AppConfig2.activityStack != null && AppConfig2.activityStack.size() > 0) {
                        getCBZApplication().activityFinishAll(new String[]{TAG});
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }

                removeLoginData();
                clearSessionData();

                mGetIntent = intent;

                // Clearing only the v3 flag makes preInit restart V3MobileLauncher alone. Example:
                // flags {true,true,true,true} become {true,false,true,true}, so a single 4102
                // success completes the set and calls AppLoadingFinish again.
                isProcessEnd[1] = false;
                checkServerSelect();
                return;
            } else if (getPushData(intent) != null) {
                DeviceUtil.log(TAG, "URL정보가 들어있는 푸쉬데이터 접근 확인됨");

                mGetIntent = intent;

                try {
                    if (AppConfig2.activityStack != null && AppConfig2.activityStack.size() > 0) {
                        getCBZApplication().activityFinishAll(new String[]{TAG, WebViewMainActivity.logTag});
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }

                isProcessEnd[1] = false;
                checkServerSelect();

                return;
            } else {
                DeviceUtil.log(TAG, "url스키마 접근 아님 / URL정보가 들어있는 푸쉬데이터 접근 아님 / 기타...");
            }
        } else {
            DeviceUtil.log(TAG, "intent data가 null인 경우");
        }
    }

    /**
     * 권한 요청 결과 처리
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            DeviceUtil.log(TAG, "onPermissionGranted");
            preInit();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            DeviceUtil.log(TAG, "onPermissionDenied = " + deniedPermissions.toString());
            showNecessaryPermissionPopup(deniedPermissions);
        }
    };

    /**
     * For request code 200 the phone permission request runs again, so the flow retries from the
     * permission step after that activity returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            try {
                checkTedPermission(permissionListener, AppConfig2.PERMISSIONS_PHONE);
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }
        }
    }

    /**
     * 초기화
     */
    public void preInit() {
        DeviceUtil.log(TAG, "");
        showCommonProgress();
        // 전화번호 설정
        final String mPhoneNumber = DeviceUtil.getPhoneNumber(SplashActivity.this);
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            SecurePreferences.putEncryptedString(SplashActivity.this, "phone_number", mPhoneNumber);
        }

        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);

        // Reached when every step has already completed, for example after a repeated permission
        // grant, so the dialog or hand-off in AppLoadingFinish can run without redoing any check.
        if (isProcessEnd[0] && isProcessEnd[1] && isProcessEnd[2] && isProcessEnd[3]) {
            AppLoadingFinish();
        } else {
            if (!isProcessEnd[0]) {
                // AppSuit
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppSuitChecker appCheckerObj = new AppSuitChecker(getActivity(), mIntroHandler);
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }
                    }
                };
                Thread t = new Thread(runnable);
                t.start();
            }

            if (!isProcessEnd[1]) {
                // v3
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            V3MobileLauncher v3Mobile = new V3MobileLauncher(getActivity(), mIntroHandler);
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }
                    }
                };
                Thread t = new Thread(run);
                t.start();
            }

            if (!isProcessEnd[2]) {
                // FDS
                Runnable fdsRun = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FdsChecker fdsChecker = new FdsChecker(getActivity(), mIntroHandler);
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }
                    }
                };
                Thread t = new Thread(fdsRun);
                t.start();
            }
        }
    }

    /**
     * Final step once all four flags are true. It first sets up push badges and push server
     * registration, guarded by the stored push_enabled value. Outside the develop environment and
     * with a network available, it also stores the push server URL before registering. It then
     * branches on mUpdateType: a non-cancelable forced-update dialog, an optional-update dialog,
     * or a direct hand-off to the main screen carrying the scheme or push extras.
     */
    private void AppLoadingFinish() {
        DeviceUtil.log(TAG, "[AppLoadingFinish] : 앱 로딩 마무리 - 푸쉬정보 초기화, 강제/선택업데이트 팝업처리");

        try {
            String pushEnabled = SecurePreferences.getLoggedString(getActivity(), "push_enabled", "");

            if ("".equals(pushEnabled)) {
                PushManager.getInstance().initBadgeNo(this, "0");
                PushManager.getInstance().setDeviceBadgeCount(this, "0");

                if (!"develop".equalsIgnoreCase(AppConfig2.environment) && PushUtils.checkNetwork(getApplicationContext())) {
                    PushUtils.setStringToStorage("CUSTOM_RECEIVER_SERVER_URL", AppConfig2.pushUrl, getCBZApplication());
                    PushManager.getInstance().initPushServer(getApplicationContext());
                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // The forced update has only an update button; after opening the store or download address
        // it calls killBank, so the user cannot continue on this version.
        if (mUpdateType == UPDATE_FORCE) {
            //업데이트에 있으면 강제업데이트입니다.
            new CommonDialog.DialogBuilder(getActivity()).setSecondaryMessage(mUpdateMsg).setCancelable(false).setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.quavonex.cbzbank");
                    if (!TextUtils.isEmpty(mAndroiddownloadurl)) {
                        uri = Uri.parse(mAndroiddownloadurl);
                    }

                    DeviceUtil.log(TAG, "mAndroiddownloadurl =" + mAndroiddownloadurl);

                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                    killBank();
                }
            }).show2();

        } else if (mUpdateType == UPDATE_SELECT) {
            //업데이트팝업창이면 선택업데이트 팝업입니다.
            new CommonDialog.DialogBuilder(getActivity()).setSecondaryMessage(mUpdateMsg).setCancelable(false).setNegativeButton(R.string.custom_alert_ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final Intent bundle = getUrlSchemeAndPushData(mGetIntent);
                    startMain(bundle);
                }
            }, 3.0F).setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeviceUtil.log(TAG, "마이너 업데이트!!");
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.quavonex.cbzbank");
                    if (!TextUtils.isEmpty(mAndroiddownloadurl)) {
                        uri = Uri.parse(mAndroiddownloadurl);
                    }

                    DeviceUtil.log(TAG, "mAndroiddownloadurl =" + mAndroiddownloadurl);

                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                    killBank();
                }
            }, 7.0F).show2();

        } else {
            // With no update, the main screen opens directly and the progress indicator shown in
            // preInit is dismissed.
            final Intent bundle = getUrlSchemeAndPushData(mGetIntent);
            startMain(bundle);
            dismissCommonProgress();
        }

    }

    /**
     * Must run after setContentView, because it looks up the splash and permission layers. The
     * confirm button stores "false" under KEY_PERMISSION_GUIDE so checkPermissionGuide skips the
     * guide on later launches, then continues to onCreateNext. After deleting cached OCR images,
     * it starts the guide chain through checkServerSelect.
     */
    private void initUI() {
        layout_splash = (ViewGroup) findViewById(R.id.layout_splash);
        layout_permission = (ViewGroup) findViewById(R.id.layout_permission);
        findViewById(R.id.button_permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurePreferences.putSecureString(getActivity(), "KEY_PERMISSION_GUIDE", "false");
                layout_permission.setVisibility(View.GONE);
                onCreateNext();
            }
        });

        DeviceUtil.log(TAG, "");

        new ImageCacheManager(getActivity()).deleteOcrImages();
        checkServerSelect();
    }

    /**
     * killBank runs whenever this activity is destroyed, including after the hand-off to the main
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        killBank();
    }

    /*
     * Config 정보 요청
     * 	ndata, wdata, udata, uuid 와 앱/단말 정보를 전송한다.
     */
    private void actConfig(String ndata, String wdata, String udata, String uuid) {
        DeviceUtil.log(TAG, "============= [스피드 체크] : 앱 버전정보 및 슬라이드메뉴용 리스트 정보 요청/응답 시작 =============");

        DeviceUtil.log(TAG, "[actConfig] : Config 정보 요청(슬라이드메뉴용 메뉴리스트도 함께 응답받음)");

        String mAppVersion = "";
        String mOsVersion = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mAppVersion = info.versionName;
            mOsVersion = DeviceUtil.getSdkVersion();
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        final FormBody.Builder params = new FormBody.Builder().add("wdata", wdata).add("ndata", ndata).add("udata", udata).add("uuid", uuid).add("appversion", mAppVersion).add("osversion", mOsVersion).add("brandName", android.os.Build.MANUFACTURER).add("modelName", android.os.Build.MODEL)
                .add("appOs", "andr");

        DeviceUtil.log(TAG, "brandName : " + android.os.Build.MANUFACTURER);
        DeviceUtil.log(TAG, "modelName : " + android.os.Build.MODEL);

        ApiClient.getInstance(getActivity()).postForm(AppConfig2.sbizBaseUrl + AppConfig2.actionPathCsbapp0100000000A, params, new ConfigResultCallback(this));
    }

    /**
     * Created on the main thread during construction, so every case below runs on that thread even
     * though the checkers are started from background threads. Each even code in 4100, 4102, 4104
     * and 4106 sets its flag true and calls AppLoadingFinish once all four are true. Each odd code
     * in 4101, 4103, 4105 and 4107 sets its flag false and, unless a failure already happened,
     * sets the latch. Only the AppSuit and FDS failures show a dialog that ends the app.
     */
    public Handler mIntroHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                DeviceUtil.log(TAG, "mIntroHandler==========>>" + msg.what);
                DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);
                switch (msg.what) {
                    // AppSuit
                    case 4101:
                        DeviceUtil.log(TAG, "case AppSuit fail");
                        isProcessEnd[0] = false;

                        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);

                        if (isIntroHandlerFailed) { // 실패는 이미 발생한 상황
                            return;
                        }

                        isIntroHandlerFailed = true;

                        // The failure code arrives as a String in msg.obj; any other object leaves
                        // mCode empty, so the default message is used.
                        String mCode = "";
                        try {
                            if (msg.obj != null) {
                                if (msg.obj instanceof String) {
                                    mCode = (String) msg.obj;
                                }
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }

                        DeviceUtil.log(TAG, "" + mCode);
                        String mMessage = getString(R.string.appsuit_errormsg_type_default);

                        // Matches the code against five error-code resources, ignoring case, and
                        // picks the paired message resource; an unknown code keeps the default.
                        // The chosen resource is Base64 text and is decoded before it is shown.
                        if (!TextUtils.isEmpty(mCode)) {
                            if (getString(R.string.appsuit_errorcode_type_01).equalsIgnoreCase(mCode)) {
                                mMessage = getString(R.string.appsuit_errormsg_type_01);
                            } else if (getString(R.string.appsuit_errorcode_type_02).equalsIgnoreCase(mCode)) {
                                mMessage = getString(R.string.appsuit_errormsg_type_02);
                            } else if (getString(R.string.appsuit_errorcode_type_03).equalsIgnoreCase(mCode)) {
                                mMessage = getString(R.string.appsuit_errormsg_type_03);
                            } else if (getString(R.string.appsuit_errorcode_type_04).equalsIgnoreCase(mCode)) {
                                mMessage = getString(R.string.appsuit_errormsg_type_04);
                            } else if (getString(R.string.appsuit_errorcode_type_05).equalsIgnoreCase(mCode)) {
                                mMessage = getString(R.string.appsuit_errormsg_type_05);
                            }
                        }

                        CommonDialog.showMessageWithListener(getActivity(), new String(Base64.decode(mMessage, Base64.DEFAULT)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                killBank();
                            }
                        });

                        dismissCommonProgress();
                        break;
                    case 4100:
                        DeviceUtil.log(TAG, "case AppSuit success");
                        isProcessEnd[0] = true;
                        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);

                        if (isProcessEnd[0] && isProcessEnd[1] && isProcessEnd[2] && isProcessEnd[3]) {
                            AppLoadingFinish();
                        }
                        break;
                    // v3
                    case 4103:
                        DeviceUtil.log(TAG, "case   V3 fail");
                        isProcessEnd[1] = false;

                        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);

                        // A v3 failure only sets the latch and dismisses the progress indicator,
                        // without a dialog, so the splash stays without continuing.
                        if (isIntroHandlerFailed) {
                            return;
                        }

                        isIntroHandlerFailed = true;
                        dismissCommonProgress();
                        break;
                    case 4102:
                        DeviceUtil.log(TAG, "case v3 success");
                        isProcessEnd[1] = true;
                        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);

                        if (isProcessEnd[0] && isProcessEnd[1] && isProcessEnd[2] && isProcessEnd[3]) {
                            AppLoadingFinish();
                        }
                        break;
                    // FDS
                    case 4105:
                        DeviceUtil.log(TAG, "case FDS fail");
                        isProcessEnd[2] = false;
                        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);

                        if (isIntroHandlerFailed) {
                            return;
                        }

                        isIntroHandlerFailed = true;

                        // The FDS failure message resource is Base64 text, decoded before display;
                        // confirming the dialog ends the app.
                        CommonDialog.showMessageWithListener(getActivity(), new String(Base64.decode(getString(R.string.fds_fail_msg), Base64.DEFAULT)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                killBank();
                            }
                        });

                        dismissCommonProgress();
                        break;
                    // An FDS success also builds the identity string and sends the config request,
                    // which produces the 4106 or 4107 that settles flag 3. Each stored or device
                    // value is read in its own try block. A failed read leaves that value empty
                    // and writes a decoded resource string to AppConfig2.userSeq. The missing
                    // phone number default is a single space, so its field in the string is never
                    // left blank.
                    case 4104:
                        DeviceUtil.log(TAG, "case FDS success");
                        isProcessEnd[2] = true;
                        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);
                        try {
                            String ndata = "";
                            try {
                                ndata = SecurePreferences.getLoggedString(getActivity(), "ndata", "");
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_01), Base64.DEFAULT));
                            }

                            String wdata = "";
                            try {
                                wdata = SecurePreferences.getLoggedString(getActivity(), "wdata", "");
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_02), Base64.DEFAULT));
                            }

                            String udata = "";
                            try {
                                udata = SecurePreferences.getLoggedString(getActivity(), "udata", "");
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_03), Base64.DEFAULT));
                            }

                            String uuid = "";
                            try {
                                uuid = SecurePreferences.getSecureString(getActivity(), "uuid", "");
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_04), Base64.DEFAULT));
                            }

                            String mPhoneNumber = "";
                            try {
                                String pNumber = SecurePreferences.getLoggedString(getActivity(), "phone_number", " ");
                                mPhoneNumber = pNumber;
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_05), Base64.DEFAULT));
                            }

                            String mDevicesName = "";
                            try {
                                mDevicesName = DeviceUtil.getDeviceModel();
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_06), Base64.DEFAULT));
                            }

                            String mNetwork = "";
                            try {
                                mNetwork = DeviceUtil.getNetworkType(getActivity());
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_07), Base64.DEFAULT));
                            }

                            String mWifiBssid = "";
                            try {
                                mWifiBssid = DeviceUtil.getWifiBssid(getActivity());
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_08), Base64.DEFAULT));
                            }

                            String mTelcom = "";
                            try {
                                mTelcom = DeviceUtil.getNetworkOperator2(getActivity());
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_09), Base64.DEFAULT));
                            }

                            // The value inside the try block replaces the initial one, so the
                            // version appended to the identity string is "1.1.0".
                            String mSchemeVersion = "1.2.4";
                            try {
                                mSchemeVersion = "1.1.0";
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_10), Base64.DEFAULT));
                            }

                            // Starts from this device's default WebView user agent. When the agent
                            // already contains the marker token, only the text before " " plus
                            // that token is kept. Example: "Mozilla/5.0 ... Mobile KBANK/x"
                            // becomes "Mozilla/5.0 ... Mobile", so the suffix is never appended
                            // twice.
                            WebView web = new WebView(getActivity());
                            String userAgent = web.getSettings().getUserAgentString();
                            if (userAgent.contains("KBANK/")) {
                                String[] arrUserAgent = userAgent.split(" KBANK/");
                                if (arrUserAgent != null && arrUserAgent.length > 0) {
                                    userAgent = arrUserAgent[0].trim();
                                }
                                DeviceUtil.log(TAG, "userAgent 1:" + userAgent);
                            }

                            StringBuffer content = null;
                            try {
                                content = new StringBuffer(userAgent);
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_12), Base64.DEFAULT));
                            }

                            // Appends two decoded key strings around the scheme version, then
                            // pipe-separated fields in this fixed order: device model, phone
                            // number, network type, Wi-Fi BSSID, uuid, carrier, wdata, ndata,
                            // udata. Anything that parses this string depends on this order.
                            try {
                                content.append(new String(Base64.decode(getString(R.string.useragent_data_key_type_01), Base64.DEFAULT)))
                                        .append(mSchemeVersion).append(new String(Base64.decode(getString(R.string.useragent_data_key_type_02), Base64.DEFAULT)))
                                        .append("|").append(mDevicesName).append("|").append(mPhoneNumber).append("|").append(mNetwork).append("|")
                                        .append(mWifiBssid).append("|").append(uuid).append("|").append(mTelcom).append("|").append(wdata).append("|")
                                        .append(ndata).append("|").append(udata);
                            } catch (Exception e) {
                                AppConfig2.userSeq = new String(Base64.decode(getString(R.string.useragent_exception_type_13), Base64.DEFAULT));
                            }

                            // The finished string is kept in AppConfig2.authUrl before the config
                            // request goes out.
                            AppConfig2.authUrl = content.toString();
                            actConfig(ndata, wdata, udata, uuid);
                        } catch (Exception e) {
                            DeviceUtil.log(TAG, "  FDS exception");
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }

                        if (isProcessEnd[0] && isProcessEnd[1] && isProcessEnd[2] && isProcessEnd[3]) {
                            AppLoadingFinish();
                        }
                        break;
                    // update
                    case 4106:
                        DeviceUtil.log(TAG, "case 10 update");
                        isProcessEnd[3] = true;
                        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);
                        if (isProcessEnd[0] && isProcessEnd[1] && isProcessEnd[2] && isProcessEnd[3]) {
                            AppLoadingFinish();
                        }
                        break;
                    // Sent together with showSystemErrorDialog, which has usually set the latch
                    // already, so this case normally only clears flag 3 and returns.
                    case 4107:
                        DeviceUtil.log(TAG, "case UPDATE fail");
                        isProcessEnd[3] = false;
                        DeviceUtil.log(TAG, "===== isProcessEnd AppSuit :" + isProcessEnd[0]);
                        DeviceUtil.log(TAG, "===== isProcessEnd v3 :" + isProcessEnd[1]);
                        DeviceUtil.log(TAG, "===== isProcessEnd FDS :" + isProcessEnd[2]);
                        DeviceUtil.log(TAG, "===== isProcessEnd update :" + isProcessEnd[3]);

                        if (isIntroHandlerFailed) {
                            return;
                        }

                        isIntroHandlerFailed = true;
                        dismissCommonProgress();
                        break;
                }
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }
        }
    };

    /**
     * 설정정보 처리
     *
     * @param result http 응답결과
     */
    final void processConfig(String result) {
        DeviceUtil.log(TAG, "[processConfig] : Config 정보 요청(슬라이드메뉴용 메뉴리스트도 함께 응답받음) - 데이터 처리 부분");

        DeviceUtil.log(TAG, "response =====>>" + result);

        try {
            if (result == null) {
                showSystemErrorDialog(getString(R.string.alert_msg_system_error));
                mIntroHandler.sendEmptyMessage(4107);
                return;
            }

            final String header = JsonUtil.getString(result, "_msg_");
            if (TextUtils.isEmpty(header)) {
                DeviceUtil.log(TAG, "msg null");
                showSystemErrorDialog(getString(R.string.alert_msg_system_error));
                mIntroHandler.sendEmptyMessage(4107);
                return;
            }

            final String common = JsonUtil.getString(header, "_common_");

            final String resCode = JsonUtil.getString(common, "resCode");
            if ("00".equalsIgnoreCase(resCode)) {

                final JSONObject body = JsonUtil.getBody(result);

                if (body != null) {
                    DeviceUtil.log(TAG, "bodyJson ======> " + body.toString());

                    // Config notice 응답결과
                    final JSONObject configNotice = JsonUtil.getJSONObject(body, "notice");
                    DeviceUtil.log(TAG, "Config notice Result =====>>" + configNotice);

                    // 메뉴항목
                    final JSONArray jaMenuList = JsonUtil.getJSONArray(body, "menuList");
                    if (jaMenuList != null) {

                        // The menu list JSON text is stored in AppConfig2.deviceUuid, and that
                        // stored text is what both parseMenuList calls read.
                        AppConfig2.deviceUuid = jaMenuList.toString();
                        DeviceUtil.log(TAG, "Config menuList Result =====>>" + AppConfig2.deviceUuid);
                        DeviceUtil.parseMenuList(AppConfig2.deviceUuid);

                        if (!TextUtils.isEmpty(AppConfig2.deviceUuid)) {

                            CBZNavigationView cbzNavigationView = (CBZNavigationView) findViewById(R.id.nav_view);
                            if (cbzNavigationView != null) {
                                cbzNavigationView.initMenuList(DeviceUtil.parseMenuList(AppConfig2.deviceUuid));
                            }
                        }
                    }

                    // 업데이트 항목
                    final JSONObject appUpdate = JsonUtil.getJSONObject(body, "appupdate");
                    DeviceUtil.log(TAG, "Config appupdate Result =====>>" + appUpdate);
                    final String updateType = JsonUtil.getString(appUpdate.toString(), "updateType");
                    final String androiddownloadurl = JsonUtil.getString(appUpdate.toString(), "androiddownloadurl");
                    final String updateMsg = JsonUtil.getString(appUpdate.toString(), "androidupdatemsg");

                    mAndroiddownloadurl = androiddownloadurl;

                    DeviceUtil.log(TAG, "" + mAndroiddownloadurl);

                    // 공지 처리 후 업데이트 처리
                    processNotice(configNotice, updateType, updateMsg);
                } else {
                    showSystemErrorDialog(getString(R.string.alert_msg_system_error));
                    mIntroHandler.sendEmptyMessage(4107);
                }
            } else {
                // A server error shows its error.code and error.message on two lines; when the
                // message is null, the default network error text replaces it.
                final String _msg = JsonUtil.getString(common, "error.message");
                String _msg2 = _msg;
                if (_msg2 == null) {
                    _msg2 = getString(R.string.alert_msg_network_error_default);
                }

                showSystemErrorDialog(JsonUtil.getString(common, "error.code") + "\n" + _msg2);
                mIntroHandler.sendEmptyMessage(4107);
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            showSystemErrorDialog(getString(R.string.alert_msg_system_error));
            mIntroHandler.sendEmptyMessage(4107);
        }
    }

    /**
     * Shows the server notice when its fields qualify, and otherwise goes straight to
     * processVersionTask. Every path ends in processVersionTask or, through the notice dialog, in
     * killBank. A null notice skips the notice entirely.
     */
    private void processNotice(final JSONObject notice, final String updateType, final String updateMsg) {
        if (notice != null) {
            if (!TextUtils.isEmpty(notice.toString())) {
                final String is_noti = JsonUtil.getString(notice.toString(), "is_noti");
                final String noti_msg = JsonUtil.getString(notice.toString(), "noti_msg");
                final String force_close = JsonUtil.getString(notice.toString(), "force_close");
                final String expu_nbt = JsonUtil.getString(notice.toString(), "");

                if ("".equalsIgnoreCase(is_noti) && !TextUtils.isEmpty(noti_msg) && !TextUtils.isEmpty(expu_nbt)) {
                    String _compareDate = SecurePreferences.getLoggedString(getActivity(), "KEY_EXPU_NBT_DATE", "");
                    boolean isCheckTime = true;
                    // A value of "1" limits the notice to once per day. It shows when no date is
                    // stored or the stored date is not today, and today's date is then saved as
                    // yyyy-MM-dd. Example: stored "2024-05-01" on a later day shows the notice and
                    // overwrites the date. Any other value removes the saved date, so the notice
                    // shows on every launch.
                    if ("1".equalsIgnoreCase(expu_nbt)) {
                        isCheckTime = TextUtils.isEmpty(_compareDate) || !DeviceUtil.isToday(_compareDate);

                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                        Date date = new Date();
                        final String today = simpleDate.format(date);

                        SecurePreferences.putEncryptedString(getActivity(), "KEY_EXPU_NBT_DATE", today);
                    } else {
                        SecurePreferences.remove(getActivity(), "KEY_EXPU_NBT_DATE");
                    }

                    if (isCheckTime) {
                        CommonDialog.showOkMessage(getActivity(), noti_msg, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Depending on force_close, confirming the notice either ends the
                                // app or continues to the update check.
                                if ("".equalsIgnoreCase(force_close)) {
                                    killBank();
                                } else {
                                    processVersionTask(updateType, updateMsg);
                                }
                            }
                        });
                    } else {
                        processVersionTask(updateType, updateMsg);
                    }
                } else {
                    processVersionTask(updateType, updateMsg);
                }
            } else {
                processVersionTask(updateType, updateMsg);
            }
        } else {
            processVersionTask(updateType, updateMsg);
        }
    }

    /**
     * Removes any stored newversion entry, then maps the server updateType to mUpdateType: "2" is
     * forced and "1" is optional, both keeping the server message, and anything else, null
     * included, is no update. It always sends 4106 afterwards, even when the preference step
     * throws, so the update flag completes in both cases.
     */
    private void processVersionTask(String updateType, String updateMsg) {
        DeviceUtil.log(TAG, "[processVersionTask] : 앱 버전체크 및 강제/선택업데이트용 데이터 확인");

        try {
            final String newVersion = SecurePreferences.getLoggedString(getActivity(), "newversion", "");
            if (!TextUtils.isEmpty(newVersion)) {
                SecurePreferences.remove(getActivity(), "newversion");
            }

            if ("2".equalsIgnoreCase(updateType)) { // 강제 업데이트
                mUpdateType = UPDATE_FORCE;
                mUpdateMsg = updateMsg;
            } else if ("1".equalsIgnoreCase(updateType)) { // 선택 업데이트
                mUpdateType = UPDATE_SELECT;
                mUpdateMsg = updateMsg;
            } else { // 업데이트 없음
                mUpdateType = UPDATE_NO;
                mUpdateMsg = "";
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        mIntroHandler.sendEmptyMessage(4106);
        DeviceUtil.log(TAG, "");
    }

    /**
     * 시스템 에러창 출력
     */
    private void showSystemErrorDialog(final String message) {
        dismissCommonProgress();

        if (isIntroHandlerFailed) { // 실패는 이미 발생한 상황
            return;
        }
        isIntroHandlerFailed = true;

        new CommonDialog.DialogBuilder(getActivity()).setSecondaryMessage(message).setCancelable(false).setPositiveButton(R.string.custom_alert_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                killBank();
            }
        }).show2();

        dismissCommonProgress();
    }

    /**
     * 		push에서 전달된 url을 얻기 위해
     * 		해당 함수를 사용한다.
     */
    private Intent getPushData(Intent intent) {
        try {
            if (intent != null) {
                Intent pushIntent = null;
                final Bundle extras = intent.getExtras();
                DeviceUtil.log(TAG, "push bundle=============>>>" + extras);
                if (extras != null) {
                    final String tmp = extras.getString("urlReload", "");
                    DeviceUtil.log(TAG, "pushExtUrl=============>>>" + tmp);
                    if (!TextUtils.isEmpty(tmp) && tmp.startsWith("http")) {
                        pushIntent = new Intent();
                        pushIntent.putExtra("pushExtUrl", tmp);
                        return pushIntent;
                    } else {
                        final boolean isNoti = extras.getBoolean("is_noti");
                        if (isNoti) {
                            pushIntent = new Intent();
                            pushIntent.putExtra("pushExtUrl", AppConfig2.sbizBaseUrl + AppConfig2.MENU_PATH_PREFIX + "CSBCOM010000");
                            return pushIntent;
                        }
                    }
                }
            }

        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        return null;
    }

    /**
     * 		urlscheme로부터 내용을 얻기위해
     * 		해당 함수를 사용한다.
     */
    private Intent getUrlScheme(Intent intent) {
        String pushData = "";
        try {
            if (intent != null) {
                final Uri uri = intent.getData();
                if (uri != null) {
                    DeviceUtil.log(TAG, "" + uri.getScheme());
                    if (uri.getScheme() != null) {
                        if (uri.getScheme().contains("")) {
                            pushData = URLDecoder.decode(uri.getEncodedQuery(), "utf-8");
                            DeviceUtil.log(TAG, "" + pushData);

                            final String menuid = JsonUtil.getString(pushData, "menuid");
                            final String phashid = JsonUtil.getString(pushData, "phashid");

                            DeviceUtil.log(TAG, "" + menuid);
                            DeviceUtil.log(TAG, "" + phashid);

                            Intent scheme = new Intent();
                            scheme.putExtra("menuid", menuid);
                            scheme.putExtra("phashid", phashid);
                            return scheme;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        return null;
    }

    /**
     * The URL scheme takes priority over push data; push data is checked only when the intent
     * yields no scheme extras, and a null intent gives null.
     */
    private Intent getUrlSchemeAndPushData(Intent intent) {
        try {
            if (intent != null) {
                Intent schemeOrPush = null;
                schemeOrPush = getUrlScheme(intent);

                if (schemeOrPush != null) {
                    return schemeOrPush;
                }

                schemeOrPush = getPushData(intent);
                return schemeOrPush;
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        return null;
    }

    /**
     * 메인화면으로 이동
     */
    private void startMain(final Intent bundle) {
        DeviceUtil.log(TAG, "[startMain] : 메인화면으로 이동");

        layout_splash.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), WebViewMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }

                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }, 0);

        DeviceUtil.log(TAG, "");
    }

    /**
     * On API 23 and higher, while KEY_PERMISSION_GUIDE is still "true" (the default), the guide
     * layer is shown and the flow pauses until its confirm button calls onCreateNext. Older
     * versions, and users who have confirmed once, go straight to onCreateNext.
     */
    private void checkPermissionGuide() {
        DeviceUtil.log(TAG, "[checkPermissionGuide] : permission Guide (퍼미션 안내화면) 표시여부 확인");
        if(Build.VERSION.SDK_INT>=23) {
            final String permissionGuide = SecurePreferences.getSecureString(getActivity(), "KEY_PERMISSION_GUIDE", "true");
            if ("true".equals(permissionGuide)) {
                layout_permission.setVisibility(View.VISIBLE);
                return;
            }
        }

        onCreateNext();
    }

    /**
     * Apart from diagnostic logging, it asks for push consent once. With no stored
     * KEY_PERMISSION_PUSHAGREEYN value it shows the push alert, and either button stores a value
     * and continues. Later launches continue straight away. Exceptions also continue, so this step
     * never stops the flow.
     */
    private void checkPushAgreeGuide() {
        try {
            DeviceUtil.log(TAG, "");
            DeviceUtil.log(TAG, AppConfig2.environment+"");
            DeviceUtil.log(TAG, "[스피드 체크] 도메인 : " + AppConfig2.sbizBaseUrl);
            DeviceUtil.log(TAG, "");
            DeviceUtil.log(TAG, "[스피드 체크] 테스트 기기 : " + DeviceUtil.getDeviceModel());
            DeviceUtil.log(TAG, DeviceUtil.getSdkVersion() + "");
            DeviceUtil.log(TAG, "");

        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        try {
            String pushEnabled = SecurePreferences.getLoggedString(getActivity(), "KEY_PERMISSION_PUSHAGREEYN", null);

            if (TextUtils.isEmpty(pushEnabled)) {
                DeviceUtil.log(TAG, "[checkPushAgreeGuide] : 푸쉬동의 팝업");

                CommonDialog.showPushAlert(getActivity(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SecurePreferences.putEncryptedString(getActivity(), "KEY_PERMISSION_PUSHAGREEYN", "");
                        checkWeb("about:blank");
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SecurePreferences.putEncryptedString(getActivity(), "KEY_PERMISSION_PUSHAGREEYN", "");
                        checkWeb("about:blank");
                    }
                });

            } else {
                // 동의 경험이 있어서 패스.
                checkWeb("about:blank");
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            checkWeb("about:blank");
        }
    }

    /**
     * If the first attempt throws, it retries once after 500 ms on the current thread's looper; an
     * exception in the retry is not caught here.
     */
    private void checkServerSelect() {
        try {
            checkPushAgreeGuide();
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPushAgreeGuide();
                }
            }, 500);
        }
    }

    /**
     * An empty or about:blank address skips the network check and goes straight to
     * checkPermissionGuide. Any other address is loaded in a WebView built here and never added to
     * the screen. Its SplashWebViewClient continues the flow or shows the system error once the
     * page finishes. A setup exception shows the system error dialog.
     */
    private void checkWeb(String url) {
        try {
            // 서버 주소가 없다.
            if (TextUtils.isEmpty(url) || "about:blank".equalsIgnoreCase(url)) {
                checkPermissionGuide();
                return;
            }
            DeviceUtil.log(TAG, "[checkWeb] : 웹뷰를 이용한 네트워크 체크");
            WebView web = new WebView(getActivity());
            web.setWebViewClient(new SplashWebViewClient());
            web.setWebChromeClient(new WebChromeClient());
            web.getSettings().setJavaScriptEnabled(true);
            web.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            web.getSettings().setBuiltInZoomControls(false);

            web.setScrollbarFadingEnabled(true);
            web.setVerticalScrollBarEnabled(false);
            web.setHorizontalScrollBarEnabled(false);
            web.setNetworkAvailable(true);
            web.getSettings().setDomStorageEnabled(true);
            web.getSettings().setLoadWithOverviewMode(true);
            web.getSettings().setUseWideViewPort(true);
            web.getSettings().setSaveFormData(false);
            web.getSettings().setSavePassword(false);
            web.getSettings().setTextZoom(100);
            web.getSettings().setSupportMultipleWindows(true);
            web.getSettings().setJavaScriptEnabled(true);
            web.loadUrl(url);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            showSystemErrorDialog(getString(R.string.alert_msg_system_error));
        }
    }

    /**
     * Closes any other activities before super.onCreate, so an earlier session does not stay under
     * the new splash. Errors in the Lollipop-and-higher status bar styling are logged and ignored.
     * The launch intent is kept for its scheme or push extras. setContentView must come before
     * initUI, which looks up views and starts the flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            if (AppConfig2.activityStack != null && AppConfig2.activityStack.size() > 0) {
                getCBZApplication().activityFinishAll(new String[]{TAG});
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        super.onCreate(savedInstanceState);

        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
                // 반투명 상태표시줄 설정을 제거합니다.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 시스템 바 배경 그리기를 허용한다.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 상태표시줄 색상을 설정합니다.
                getWindow().setStatusBarColor(Color.parseColor(""));
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        //Push, URL Scheme으로부터 내용을 받는다.
        mGetIntent = getIntent();

        setContentView(R.layout.activity_splash);

        initUI();

    }

    /**
     * 		최초 실행 시 필요한 권한 요청 처리.
     */
    @Override
    public void onCreateNext() {
        DeviceUtil.log(TAG, "");

        super.onCreateNext();

        checkTedPermission(permissionListener, AppConfig2.PERMISSIONS_PHONE);
    }

    /**
     * Records whether any resource error was reported during the load; onPageFinished reads that
     * flag to continue the launch or show the system error. The private constructor limits
     * creation to this activity.
     */
    public class SplashWebViewClient extends WebViewClient {
        public boolean hasReceivedError = false;

        private SplashWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DeviceUtil.log(TAG, "shouldOverrideUrlLoading url : "+url);
            return super.shouldOverrideUrlLoading(view, url);
        }
        /**
         * This callback also reports failures of subresources, not only the main page, so any
         * failed resource marks the whole check as failed.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            DeviceUtil.log(TAG, "onReceivedError @@@@@@@ errorCode = "+error.getErrorCode());
            hasReceivedError = true;
            super.onReceivedError(view, request, error);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DeviceUtil.log(TAG, "스키마 url onPageStarted="+url);
            Uri uri = Uri.parse(url);
            DeviceUtil.log(TAG, "스키마 url onPageStarted getPath ="+uri.getPath());
            super.onPageStarted(view, url, favicon);
        }
        /**
         * Runs once the page load ends: with no recorded error the flow continues to
         * checkPermissionGuide, and otherwise the one-shot system error dialog appears.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Uri uri = Uri.parse(url);
            DeviceUtil.log(TAG, "스키마 url onPageFinished="+url);
            DeviceUtil.log(TAG, "스키마 url onPageFinished getPath ="+uri.getPath());

            if(!hasReceivedError) {
                checkPermissionGuide();
            } else {
                showSystemErrorDialog(getString(R.string.alert_msg_system_error));
            }

            super.onPageFinished(view, url);
        }
    }
}
