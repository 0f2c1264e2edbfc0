/*
 * Serves as the base activity for the app's screens, built on AppCompatActivity. Each instance
 * registers itself in the shared AppConfig2.activityStack in onCreate and removes itself in
 * onDestroy, and onCreateNext prepares cookies, a stored session cookie value, the V3 control and
 * a device uuid. Navigation helpers start other screens with fixed request codes and no transition
 * animation. The remote-call library is driven through shared fields: callStartVoiceCall and
 * runRcApp start it, and its listeners set flags and rcResultCode, which messageHandler turns into
 * a javascript callback sent through loadWebViewUrl. The logout and exit paths clear login and
 * session data through CBZApplication before they move on.
 */
package com.quavonex.cbzbank.comm;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.telsarix.v3mobileplus.interfaces.V3MobilePlusCtl;
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusResultListener;
import com.github.ajalt.reprint.core.Reprint;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.quavonex.cbzbank.AutoLogoutGuildActivity;
import com.quavonex.cbzbank.NoLoginActivity;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.SplashActivity;
import com.quavonex.cbzbank.WebViewMainActivity;
import com.quavonex.cbzbank.nativefindid.FindIdSearchActivity;
import com.quavonex.cbzbank.nativelogin.LoginManagerActivity;
import com.quavonex.cbzbank.nativenfi.CameraPreviewActivity;
import com.quavonex.cbzbank.natvicecrtificate.CertListActivity;
import com.quavonex.cbzbank.view.CBZNavigationView;
import com.quavonex.cbzbank.view.NavHeaderLayout;
import com.raltetix.rcve.LibraryConfirmEventListener;
import com.raltetix.rcve.LibraryErrorListener;
import com.raltetix.rcve.LibraryInterface;
import com.raltetix.rcve.LibraryOptions;
import com.raltetix.rcve.LibraryStatus;
import com.raltetix.rcve.LibraryStatusChangedEventListenerWithReason;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.DataBundle;
import unnamed.DeviceUtil;
import unnamed.AppConfig2;
import unnamed.JsCallbackDispatcher;
import unnamed.JsonUtil;
import unnamed.LoadingDialog;
import unnamed.SecurePreferences;
import unnamed.FingerprintHelper;

/**
 * loadWebViewUrl is empty here, so every menu URL and javascript callback this class produces
 * takes effect only in a subclass that overrides it.
 */
public class CBZActivity extends AppCompatActivity implements V3MobilePlusResultListener, View.OnClickListener
{
	public static final String TAG = CBZActivity.class.getSimpleName();

	public static final int defaultStep = 3;

	public static final String v3LicenseKey = "YOUR_V3_LICENSE_KEY";

	/**
	 * Created in onCreateNext and set back to null by V3Close, so a second V3Close finds nothing
	 * to shut down.
	 */
	public V3MobilePlusCtl v3MobilePlusCtl = null;

	public FirebaseAnalytics firebaseAnalytics;

	public LoadingDialog commonProgressDialog;

	/**
	 * Holds the return value of RmCtlV3MobilePlus from the last V3Close.
	 */
	public int v3Result = 0;

	public NavHeaderLayout navHeaderLayout;
	public FingerprintHelper extraHolder;

	public NfcAdapter nfcAdapter;
	public String pendingUrl;

	/**
	 * Only custid and custrprsnid are written, encrypted, along with the loginout flag; the other
	 * four parameters are not stored by this method.
	 */
	public void saveLoginData(String custid, String custidenc, String userid, String custrprsnid, String custidprsnenc, String last_login_stemp)
	{
		AppConfig2.bankCode 	= custrprsnid;       		// 개인&법인대표자 회원번호 

		SecurePreferences.putEncryptedString(getActivity(), "custid", custid);
		SecurePreferences.putEncryptedString(getActivity(), "custrprsnid", custrprsnid);
		SecurePreferences.putBoolean(getActivity(), "loginout", true);
	}

	/**
	 * 로그인 정보 삭제
	 */
	public void removeLoginData()
	{
		getCBZApplication().removeLoginData();
	}

	/**
	 * Activity 반환
	 * @return
	 */
	public CBZActivity getActivity()
	{
		return this;
	}

	public void startidcardocr(String JsonData)
	{
	}

	/**
	 * Returns true only when a URL was handed on, either to the web view or to an outside viewer.
	 * A menuid extra takes precedence over pushExtUrl: with menuid "M1" and phashid "a=1" the page
	 * loaded is sbizBaseUrl + MENU_PATH_PREFIX + "M1?a=1".
	 */
	public boolean actUrlSchemeAndPush(Intent intent)
	{
		if (intent != null)
		{
			String menuid = intent.getStringExtra("menuid");
			String phashId = intent.getStringExtra("phashid");

			if (!TextUtils.isEmpty(menuid))
			{
				String pushExtUrl = AppConfig2.sbizBaseUrl + AppConfig2.MENU_PATH_PREFIX + menuid;

				// phashid is appended after "?" without any encoding, so it must already be a
				// query string.
				if (!TextUtils.isEmpty(phashId))
				{
                    /*
                    * 파라미터 처리
                    * */
					pushExtUrl = pushExtUrl + "?" + phashId;
				}

				loadWebViewUrl(pushExtUrl);
				return true;
			}
			else
			{
				String pushExtUrl = intent.getStringExtra("pushExtUrl");
				if (!TextUtils.isEmpty(pushExtUrl))
				{
					// The origin check runs before the scheme check, so links to the bank's own
					// site stay inside the app instead of opening in a browser.
					if (isBankSiteUrl(pushExtUrl))
					{
						loadWebViewUrl(pushExtUrl);
						return true;
					}

					// Schemes other than http and https, and URLs that have no scheme, fall
					// through and the method returns false.
					String scheme = Uri.parse(pushExtUrl).getScheme();
					if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					{
						loadWebUrl(pushExtUrl);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * URL이 앱 기본 URL과 같은 scheme, host, port 인지 확인
	 */
	private boolean isBankSiteUrl(String url)
	{
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(AppConfig2.sbizBaseUrl);
		return target.getScheme() != null && target.getHost() != null
				&& target.getScheme().equalsIgnoreCase(base.getScheme())
				&& target.getHost().equalsIgnoreCase(base.getHost())
				&& target.getPort() == base.getPort();
	}

	/**
	 * 메뉴 URL로 이동 (메인 화면이 아니면 결과로 돌려주고 종료)
	 */
	private void goMenu(final String menu_id, String menu_name)
	{
		// Builds the same menu URL as actUrlSchemeAndPush. Outside WebViewMainActivity the URL
		// goes back to the caller instead. Result code 0 is Activity.RESULT_CANCELED, so the
		// caller's onActivityResult has to look for the go_menu_url extra rather than test for
		// RESULT_OK.
		String menuUrl = AppConfig2.sbizBaseUrl + AppConfig2.MENU_PATH_PREFIX + menu_id;

		if (this instanceof WebViewMainActivity)
		{
			((WebViewMainActivity) this).loadWebViewUrl(menuUrl);
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("go_menu_url", menuUrl);
			intent.putExtra("menu_name", menu_name);
			setResult(0, intent);
			finish();
		}
	}

	/**
	 * Picks the notification-settings intent by API level. From 26 up it uses the platform package
	 * extra. From 21 to 25 it passes app_package and app_uid. On 19 and 20 it opens the app's
	 * details page instead.
	 */
	public void goPushSetting()
	{
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= 26)
		{
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
		}
		else if (Build.VERSION.SDK_INT >= 25)
		{
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("app_package", getPackageName());
			intent.putExtra("app_uid", getApplicationInfo().uid);
		}
		else if (Build.VERSION.SDK_INT >= 21)
		{
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("app_package", getPackageName());
			intent.putExtra("app_uid", getApplicationInfo().uid);
		}
		else if (Build.VERSION.SDK_INT >= 19)
		{
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + getPackageName()));
		}

		startActivityForResult(intent, 905);
		overridePendingTransition(0, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		DeviceUtil.log(TAG, "onConfigurationChanged() Called!!!");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The soft keyboard stays hidden when the screen opens, and the screen is kept on for as
		// long as this window is shown.
		Window window = this.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		try
		{
			// The list is created lazily and shared across all screens. Adding here and removing
			// in onDestroy keeps it to the live instances that initMenuList and callNativeLogout
			// walk through.
			if (AppConfig2.activityStack == null)
			{
				AppConfig2.activityStack = new ArrayList<>();
			}
			AppConfig2.activityStack.add(getActivity());
			DeviceUtil.log(TAG, "Conf.activity_list.add : " + getActivity().getClass().getSimpleName());
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	/**
	 * onCreate does not call this method, so cookie, session value, V3 and uuid setup happen only
	 * when it is invoked separately. Each block catches its own exceptions, so one failure does
	 * not stop the blocks after it.
	 */
	public void onCreateNext() {
		// Cookie를 초기화한다.
		try
		{
			CookieSyncManager.createInstance(getActivity());
			CookieManager.getInstance().setAcceptCookie(true);
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}

		// Cookie BDU 값이 없는경우 최초 생성한다.
		try
		{
			// Normalises the stored value to the form "bdu=<id>". On a first run a random id such
			// as "abc" is generated and stored as it is. On the next run "abc" is read, has no
			// "bdu=", becomes "bdu=abc" and is written back. Later runs store it again unchanged.
			AppConfig2.transactionUrl = SecurePreferences.getLoggedString(getActivity(), "KEY_COOKIE_BDU", null);
			DeviceUtil.log(TAG, "시작값 Conf.BDU :" + AppConfig2.transactionUrl);

			if (TextUtils.isEmpty(AppConfig2.transactionUrl))
			{
				DeviceUtil.log(TAG, "cookiebdu create bdu !!!!");
				String bdu = DeviceUtil.generateRandomSessionId();
				AppConfig2.transactionUrl = bdu.trim();
				SecurePreferences.putEncryptedString(getActivity(), "KEY_COOKIE_BDU", AppConfig2.transactionUrl);
			}
			else
			{
				DeviceUtil.log(TAG, "cookiebdu current bdu !!!! ");

				if (AppConfig2.transactionUrl.contains("bdu="))
				{
					SecurePreferences.putEncryptedString(getActivity(), "KEY_COOKIE_BDU", AppConfig2.transactionUrl);
				}
				else
				{
					AppConfig2.transactionUrl = "bdu=" + AppConfig2.transactionUrl;
					SecurePreferences.putEncryptedString(getActivity(), "KEY_COOKIE_BDU", AppConfig2.transactionUrl);
				}
			}
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}

		// V3 관련
		DeviceUtil.log(TAG, " V3 등록 %%%%%%%%%%%%%%%%%%");
		try
		{
			// Registers this activity as the V3 result listener and asks for a patch check. The
			// callback methods below are empty, and errors are only logged, so startup continues
			// without V3.
			v3MobilePlusCtl = V3MobilePlusCtl.getInstance(getApplicationContext());
			v3MobilePlusCtl.registerResultListener(this);
			v3MobilePlusCtl.checkV3MPatchVersion();
		}
		catch (Exception e)
		{
			DeviceUtil.log(TAG, "error =" + e.toString());
		}

		/* DeviceUUID 값이 없는경우 최초 생성한다. */
		String uuid = SecurePreferences.getSecureString(getActivity(), "uuid", "");
		if (TextUtils.isEmpty(uuid))
		{
			String newUuid = DeviceUtil.createUUID();
			if (!TextUtils.isEmpty(newUuid))
			{
				SecurePreferences.putSecureString(getActivity(), "uuid", newUuid);
			}
		}
	}



	@Override
	public void onDestroy()
	{
		try
		{
			// The activity is removed by identity, and the progress dialog is dismissed before
			// super.onDestroy so it does not stay attached to a window that is going away.
			if (AppConfig2.activityStack != null && AppConfig2.activityStack.size() > 0)
			{
				AppConfig2.activityStack.remove(getActivity());
				DeviceUtil.log(TAG, "Conf.activity_list.remove : " + getClass().getSimpleName());
			}

		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}

		dismissCommonProgress();

		super.onDestroy();
	}

	@Override
	public void finish()
	{
		// Dismisses any progress dialog and turns off the exit animation on every finish,
		// including the one that goMenu triggers.
		super.finish();

		dismissCommonProgress();

		this.overridePendingTransition(0, 0);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		DeviceUtil.log(TAG, "onNewIntent()");
		super.onNewIntent(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Posted 200 ms after resume on the main thread's looper. Any screen other than
		// SplashActivity that still finds AppConfig2.deviceUuid null shuts down the whole process
		// through killBank.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (!(getActivity() instanceof SplashActivity) && AppConfig2.deviceUuid == null) {
						killBank();
					}
				} catch (Exception e) {
					DeviceUtil.logError(TAG, "[Exception]", e);
				}
			}
		}, 200);
	}

	/**
	 * 사이드 메뉴 닫기
	 */
	public void closeSlidingMenu()
	{
		// Does nothing on layouts without drawer_layout. The drawer opens from the END edge, so it
		// is closed on that side.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer != null)
		{
			drawer.closeDrawer(Gravity.END);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Every click, whatever view it comes from, just closes the side menu.
		v.getId();
		closeSlidingMenu();
	}

	/**
	 * CbzApplication 객체 반환
	 * @return
	 */
	public CBZApplication getCBZApplication()
	{
		try
		{
			// Returns null instead of throwing if the application context is not a CBZApplication.
			return (CBZApplication) getApplicationContext();
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
		return null;
	}

	/**
	 * Posted to the UI thread so it can be called from background callbacks. It keeps the dialog
	 * reference, so a later showCommonProgress still replaces it.
	 */
	public void dismissCommonProgress()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (commonProgressDialog != null && commonProgressDialog.isShowing())
					{
						commonProgressDialog.dismiss();
					}
				}
				catch (Exception e)
				{
					DeviceUtil.logError(TAG, "[Exception]", e);
				}
			}
		});
	}

	/**
	 * Any earlier dialog is dismissed and dropped first, so each activity has at most one. Because
	 * it is not cancelable the back button cannot close it; dismissCommonProgress has to.
	 */
	public void showCommonProgress()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (commonProgressDialog != null)
					{
						commonProgressDialog.dismiss();
						commonProgressDialog = null;
					}
					commonProgressDialog = new LoadingDialog(getActivity());
					commonProgressDialog.setCancelable(false);
					commonProgressDialog.show();
				}
				catch (Exception e)
				{
					DeviceUtil.logError(TAG, "[Exception]", e);
				}
			}
		});
	}

	/**
	 * 세션 유지 정보 삭제
	 */
	public void clearSessionData()
	{
		getCBZApplication().clearSessionData();
	}

	@Override
	public void OnV3MobilePlusStarted()
	{
	}

	@Override
	public void OnPatchState(boolean patchResult)
	{
	}

	@Override
	public void OnInstallCompleted()
	{
	}

	/**
	 * Unregisters the listener and clears the reference after shutting the control down, so later
	 * V3 calls from this activity are skipped.
	 */
	public void V3Close()
	{
		DeviceUtil.log(TAG,"*** V3Close start");

		try
		{
			if (v3MobilePlusCtl != null)
			{
				DeviceUtil.log(TAG,"*** V3Close2 ");
				v3Result = v3MobilePlusCtl.RmCtlV3MobilePlus(2, v3LicenseKey);
				v3MobilePlusCtl.unRegisterResultListener(getActivity());
				v3MobilePlusCtl = null;
			}
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}
	
	public void startbizregicor(String jsonData){
	}
	
	/*
	 * 어플리케이션 종료
	 */
	public void killBank()
	{
		JsCallbackDispatcher.clearCallbacks(getActivity());
		removeLoginData();
		clearSessionData();

		AppConfig2.isFinishing = false;

		try
		{
			V3Close();
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
		try
		{
			ActivityCompat.finishAffinity(this);


			System.runFinalization();
			System.exit(0);
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	/**
	 * 통화 중이 아니면 영상통화(원격상담) 시작
	 *
	 * @param JsonData(telNum)
	 */
	public void callStartVoiceCall(String JsonData)
    {
		DeviceUtil.log(TAG, "callStartVoiceCall JsonData = " + JsonData);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		DeviceUtil.log(TAG, "mleader call state = " + telephonyManager.getCallState() + TelephonyManager.EXTRA_STATE_IDLE + " " + TelephonyManager.EXTRA_STATE_OFFHOOK);
		if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
		{
			showVoiceCallErrorDialog();
		}
		else
		{
			registerCallReceiver();

			phoneCallPending = true;
			phoneNumber = "";
			try
			{
				JSONObject jsonObject = new JSONObject(JsonData);
				phoneNumber = jsonObject.getString("telNum");

				DeviceUtil.log(TAG, "mleader telNum = " + phoneNumber);

				runRcApp();
			}
			catch (JSONException e)
			{
				DeviceUtil.logError(TAG, "[Exception]", e);

				runRcApp();
			}
		}
    }

	// 전화통화 관련 변수 및 메서드
	public class CallStateListener extends PhoneStateListener
    {
        public Context context = null;

        public CallStateListener(Context context)
        {
            lastCallState = TelephonyManager.CALL_STATE_IDLE;
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            // Repeated reports of the same state are dropped. This includes the idle state
            // delivered right after registration, since the constructor set lastCallState to idle.
            if(lastCallState==state) return;

            if(state == TelephonyManager.CALL_STATE_OFFHOOK)
            {
				DeviceUtil.log(TAG, "mleader CALL CONNECTED");

				voiceCallConnected = true;
            }
            else if(state == TelephonyManager.CALL_STATE_IDLE)
            {
            	if(lastCallState==TelephonyManager.CALL_STATE_OFFHOOK)
            	{
                	DeviceUtil.log(TAG, "mleader CALL DISCONNECTED mIsVideoCalling? " + videoCallStarted);

					voiceCallConnected = false;

                	if(videoCallStarted)
            			LibraryInterface.INSTANCE.finishVideoCall();
            		else
            			LibraryInterface.INSTANCE.finish();

            		unRegisterCallReceiver();
            	}
            }

            lastCallState = state;
        }
    }

	public TelephonyManager telephonyManager = null;
    public CallStateListener phoneStateListener = null;

    public int reservedCounter = 0;
	public int reservedIndex	= 0;
    public String phoneNumber = "";
    /**
     * Set by callStartVoiceCall, read in onStartedLibrary to decide whether to dial, and cleared
     * once startPhoneCall's permission check is granted.
     */
    public boolean phoneCallPending = false;

	public int lastCallState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * -100 means no confirm code has arrived yet. runRcApp resets it to that value, and onConfirm
     * overwrites it. messageHandler maps it to a page callback.
     */
    public int rcResultCode = -100;

    /**
     * Does nothing when a listener already exists, so callStartVoiceCall and runRcApp can both
     * call it without registering twice.
     */
    public void registerCallReceiver()
    {
        if(phoneStateListener != null) return;

        phoneStateListener = new CallStateListener(this);
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        DeviceUtil.log(TAG, "mleader RECEIVER REGISTERED");
    }

    /**
     * Guarded on telephonyManager, so calls after the first do nothing. Clearing both fields lets
     * registerCallReceiver build a new listener next time.
     */
    public void unRegisterCallReceiver()
    {
        if(telephonyManager != null)
        {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    		phoneStateListener = null;
    		telephonyManager = null;

    		DeviceUtil.log(TAG, "mleader RECEIVER UNREGISTERED");
        }
	}

	/**
	 * Outside the "prod" environment the number is always AppConfig2.corpNo. In prod, an empty
	 * telNum also falls back to corpNo. The call intent is started from a new thread, which checks
	 * CALL_PHONE again and returns silently if it is missing.
	 */
	public void startPhoneCall(final String telNum)
	{
		checkTedPermission(new PermissionListener()
		{
			@Override
			public void onPermissionGranted()
			{
				try
				{
					String numberToCall = TextUtils.isEmpty(telNum) ? AppConfig2.corpNo : telNum;

					if (!AppConfig2.environment.equals("prod"))     //테스트
						numberToCall = AppConfig2.corpNo;

					final String tmpnumberToCall = numberToCall;

					new Thread(new Runnable()
					{
						public void run()
						{
							Intent callIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + tmpnumberToCall));

							if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
							{
								DeviceUtil.log(TAG, "NOT PERMITTED.");
								return;
							}
							startActivity(callIntent);

							overridePendingTransition(0, 0);
						}
					}).start();
				}
				catch (SecurityException e)
				{
					DeviceUtil.logError(TAG, "startPhoneCall ERROR : ", e);
				}

				// Cleared as soon as the thread is launched, whether or not a call actually
				// starts, so a second library start does not dial again.
				phoneCallPending = false;
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions)
			{
				try
				{
					// When the phone permission is among those denied,
					// isCheckedNecessaryPermission shows the settings popup itself and returns
					// true, so the toast appears only for other denials.
					if(!isCheckedNecessaryPermission(deniedPermissions)) {
						Toast.makeText(getActivity(), R.string.storage_permission_not_granted_remotecall, Toast.LENGTH_SHORT).show();
					}
				}
				catch (Throwable t)
				{
					// Rethrows whatever was caught, including checked exceptions, without wrapping
					// it.
					throw sneakyThrow(t);
				}
			}
		}, AppConfig2.PERMISSIONS_PHONE_STORAGE);
	}

	public void showNetworkErrorDialog()
	{
		// Confirming the system error dialog ends the whole app through killBank.
		CommonDialog.showSystemErrorDialog(getActivity(), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				try
				{
					killBank();
				}
				catch (Exception e)
				{
					DeviceUtil.logError(TAG, "[Exception]", e);
				}
			}
		});
	}

	/**
	 * 퇴장 처리
	 *
	 * @param msg
	 */
	public void showRemoteCallFinishedDialog(String msg)
	{
		DeviceUtil.log(TAG, "showRemoteCallFinishedDialog msg = " + msg);
		// Clearing videoCallReady means a later library-finish message shows this dialog only if
		// videoCallStarted is still true; otherwise it sends callback '14'.
		videoCallReady = false;
		CommonDialog.showMessageWithListener(getActivity(), msg, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				DeviceUtil.log(TAG, "mleader 13");
				loadWebViewUrl("javascript:callback('13')");
			}
		});
	}

	/**
	 * Returns at once if the library is already running. Otherwise it resets rcResultCode and
	 * starts the library with the saved accessCode. With an empty accessCode it shows a guide
	 * message asking for a PIN instead.
	 */
	public void runRcApp()
	{
		checkTedPermission(new PermissionListener()
		{
			@Override
			public void onPermissionGranted()
			{
				DeviceUtil.log(TAG, "mleader runRcApp mIsVideoCallLibStarted "+videoCallLibStarted);
				if(videoCallLibStarted) return;

				rcResultCode = -100;

				String serverAddress = AppConfig2.remoteControlHost;
				DeviceUtil.log(TAG, "영상통화 serverAddress : " + serverAddress);

				registerCallReceiver();

				if (!TextUtils.isEmpty(accessCode)){
					LibraryInterface.INSTANCE.startApp(getActivity(), serverAddress, true,
							new LibraryOptions.Builder()
									.setAccessCode(accessCode)
									.build());
				}else{
					LibraryInterface.INSTANCE.startApp(getActivity(), serverAddress, true,
							new LibraryOptions.Builder()
									.setAccessGuideMessage(getString(R.string.str_input_pin_code))
									.build());
				}
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions)
			{
				try
				{
					if(!isCheckedNecessaryPermission(deniedPermissions)) {
						Toast.makeText(getActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
					}
				}
				catch (Throwable t)
				{
					throw sneakyThrow(t);
				}
			}
		}, AppConfig2.PERMISSIONS_PHONE_CAMERA);
	}

	/**
	 * 지문인식 하드웨어 지원 여부
	 */
	public boolean enableFingerPrint()
	{
		boolean ret = false;

		try
		{
			Reprint.initialize(getActivity());

			if (Reprint.isHardwarePresent())
			{
				if (Reprint.hasFingerprintRegistered())
				{
					DeviceUtil.log(TAG, "지문인식을 지원 [지문등록여부 : OK]");
				}
				else
				{
					DeviceUtil.log(TAG, "지문인식을 지원 [지문등록여부 : XX]");
				}
				return true;
			}
			else
			{
				DeviceUtil.log(TAG, "지문인식 미지원 단말기기입니다.");
			}
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}

		return ret;
	}

	/**
	 * Runs on the UI thread and rebuilds the menu of every tracked activity that has a nav_view,
	 * parsing the list from AppConfig2.deviceUuid. When that value is empty the existing menus are
	 * left as they are. Each activity has its own try, so one failure does not skip the rest.
	 */
	public void initMenuList()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (AppConfig2.activityStack != null && AppConfig2.activityStack.size() > 0)
				{
					for (int i = 0; i < AppConfig2.activityStack.size(); i++)
					{
						try
						{
							Activity act = AppConfig2.activityStack.get(i);
							CBZNavigationView navView = act.findViewById(R.id.nav_view);
							if (navView != null)
							{
								if (!TextUtils.isEmpty(AppConfig2.deviceUuid))
								{
									navView.initMenuList(DeviceUtil.parseMenuList(AppConfig2.deviceUuid));
								}
							}
						}
						catch (Exception e)
						{
							DeviceUtil.logError(TAG, "[Exception]", e);
						}
					}
				}
			}
		});
	}

	public void callNativeLogout()
	{
		callNativeLogout(false);
	}

	public void callNativeLogout(String data)
	{
		callNativeLogout(data, false);
	}

	public void callNativeLogout(boolean isAutoLogout)
	{
		callNativeLogout(null, isAutoLogout);
	}

	/**
	 * All logout overloads end up here. It tells the page to run calllogouttimer, finishes the
	 * tracked activities except those tagged Splash and WebViewMain, ends any call, clears login
	 * and session data, and refreshes the menus. For a manual logout it then opens the non-login
	 * main web view; an auto logout stays on the current screen.
	 */
	public void callNativeLogout(String data, boolean isAutoLogout)
	{
		try
		{
			DeviceUtil.log(TAG, "call native logout!");

			loadWebViewUrl("javascript:calllogouttimer()");

			if (AppConfig2.activityStack != null && AppConfig2.activityStack.size() > 0)
			{
				getCBZApplication().activityFinishAll(new String[]{
						SplashActivity.TAG,
						WebViewMainActivity.logTag
				});
			}

			/*
			 * 영상통화 등 해제
			 * */
			voiceCallFinish();

			/*
			 * 기존 로그인 데이터 삭제
			 * */
			removeLoginData();
			clearSessionData();

			/*
			 * 메뉴리스트 삭제
			 * */
			initMenuList();
			AppConfig2.isFinishing = false;

			/*
			 * 자동로그아웃이 아닌경우 비로그인 메인화면으로 이동
			 * */
			if (!isAutoLogout)
			{
				goWebViewMain(true);
				return;
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Ends the library session the same way the call-state listener does, but does not depend on a
	 * call-state change. Errors are only logged.
	 */
	public void voiceCallFinish()
	{
		try
		{
			voiceCallConnected = false;

			if (videoCallStarted)
				LibraryInterface.INSTANCE.finishVideoCall();
			else
				LibraryInterface.INSTANCE.finish();

			unRegisterCallReceiver();
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	/**
	 * True from onStartedVideoCall until onFinishedVideoCall. It decides between finishVideoCall
	 * and finish, and whether the finished dialog is shown.
	 */
	public boolean videoCallStarted = false;

	/**
	 * True from onStartedLibrary until onFinishedLibrary. It blocks runRcApp from starting the
	 * library a second time.
	 */
	public boolean videoCallLibStarted = false;
	public boolean voiceCallConnected = false;
	public boolean videoCallReady = false;
	public String accessCode = "";
	public boolean unusedFlag = true;

	/**
	 * Sets the three listeners on the shared LibraryInterface singleton, and removeRcCallback
	 * removes them. The callbacks only update fields and post to messageHandler; the UI reacts
	 * once the library finishes.
	 */
	public void initRcListener()
	{
		videoCallStarted = false;
		LibraryInterface.INSTANCE.setOnLibraryConfirmEventListener(new LibraryConfirmEventListener()
		{
			@Override
			public void onConfirm(int code)
			{
				// Stores the code for messageHandler and picks a message string: 1 and -1 have
				// their own, and every other code uses the code_0 text. The message is posted with
				// emptyMessageWhat, so the only effect is the unRegisterCallReceiver at the end of
				// handleMessage.
				DeviceUtil.log("VIDEOCALL", "mleader " + String.format("onConfirm(%s)", Integer.valueOf(code)));
				rcResultCode = code;

				String res = getString(R.string.remotecall_init_code_0);
				if (code == 1)
				{
					res = getString(R.string.remotecall_init_code_1);
				}
				else if (code == -1)
				{
					res = getString(R.string.remotecall_init_code_minus_1);
				}

				Message msg = messageHandler.obtainMessage(emptyMessageWhat);
				msg.obj = res;
				messageHandler.sendMessage(msg);
			}
		});

		LibraryInterface.INSTANCE.setOnLibraryStatusChangedEventListener(new LibraryStatusChangedEventListenerWithReason()
		{
			@Override
			public void onStartedLibrary()
			{
				DeviceUtil.log("VIDEOCALL", "mLeader LIBRARY_STARTED");

				// This is the point where a pending phone call is placed. The order is
				// callStartVoiceCall, then runRcApp, then this callback, then startPhoneCall.
				videoCallLibStarted = true;

				if(phoneCallPending)
				{
					startPhoneCall(phoneNumber);
				}
			}

			@Override
			public void onFinishedLibrary()
			{
				DeviceUtil.log("VIDEOCALL", "mLeader LIBRARY_FINISHED");

				videoCallLibStarted = false;

				// Handled on the thread that built messageHandler rather than in the library
				// callback, which is where the page callback is chosen.
				Message msg = messageHandler.obtainMessage(libraryFinishedMessageWhat);
				messageHandler.sendMessage(msg);
			}

			@Override
			public void onStartedVideoCall()
			{
				DeviceUtil.log("VIDEOCALL", "mLeader VIDEOCALL_STARTED");
				videoCallStarted = true;
				videoCallReady = true;
			}

			@Override
			public void onFinishedVideoCall(LibraryStatus.Reason reason)
			{
				DeviceUtil.log(TAG, "mleader finished reason = " + reason.name());

				videoCallStarted = false;

				unRegisterCallReceiver();

				// With a confirm code other than 0 the library session is also finished, except
				// when the reason is BAD_NETWORK, in which case it is left running.
				if (rcResultCode != 0)
				{
					if (!reason.name().toString().equals(LibraryStatus.Reason.BAD_NETWORK.toString()))
					{
						LibraryInterface.INSTANCE.finish();
					}
				}
			}
		});

		LibraryInterface.INSTANCE.setOnLibraryErrorListener(new LibraryErrorListener()
		{
			@Override
			public void onError(int error)
			{
				DeviceUtil.log("VIDEOCALL", "mLeader " + "VIDEO CALL ERROR!!! error code = " + error);
			}
		});
	}

	public static int libraryFinishedMessageWhat = 1;
	/**
	 * As a static int without an initialiser this is 0, which keeps it apart from
	 * libraryFinishedMessageWhat (1). Neither is final, so changing one changes message dispatch
	 * for every instance.
	 */
	public static int emptyMessageWhat;

	public static final int maxRetryCount = 8;

	/**
	 * Created during field initialisation with the default constructor, so it binds to the looper
	 * of the thread that constructs the activity. Each case below maps rcResultCode to the
	 * callback code that reaches the page.
	 */
	public Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == emptyMessageWhat)
			{
			}
			else if (msg.what == libraryFinishedMessageWhat)
			{
				unRegisterCallReceiver();

				if (rcResultCode == 0)
				{
					DeviceUtil.log(TAG, "mleader 05");
					loadWebViewUrl("javascript:callback('05')");
				}
				else if (rcResultCode == 2)
				{
					DeviceUtil.log(TAG, "mleader 12");
					loadWebViewUrl("javascript:callback('12')");
				}
				else if (rcResultCode == 1)
				{
					DeviceUtil.log(TAG, "mleader 06");
					loadWebViewUrl("javascript:callback('06')");
				}
				else if (rcResultCode == 3)
				{
					DeviceUtil.log(TAG, "mleader 15");
					loadWebViewUrl("javascript:callback('15')");
				}
				else
				{
					if (videoCallStarted || videoCallReady)
					{
						showRemoteCallFinishedDialog(getString(voiceCallConnected ? R.string.str_remote_call_finished2 : R.string.str_remote_call_finished));
					}
					else
					{
						DeviceUtil.log(TAG, "mleader 14 11");

						loadWebViewUrl("javascript:callback('14')");
					}
				}
			}
			// Runs for every message kind. unRegisterCallReceiver returns early once
			// telephonyManager is null, so the repeat after the library-finished branch does
			// nothing.
			unRegisterCallReceiver();
		}
	};

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
		DeviceUtil.log(TAG, "onActivityResult ~~requestCode = " + requestCode);
		DeviceUtil.log(TAG, "onActivityResult ~~resultCode = " + resultCode);
		DeviceUtil.log(TAG, "onActivityResult ~~data = " + data);

        // Nothing is handled here beyond logging; request codes such as 702, 703 and 10000 have to
        // be handled in subclasses.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 거부된 권한 중 필수(전화) 권한이 있으면 안내 팝업을 띄운다.
     */
    public boolean isCheckedNecessaryPermission(List<String> deniedPermissions)
    {
		boolean result = false;
		for (String permission : deniedPermissions)
		{
			if(Build.VERSION.SDK_INT > 29) {
				if (permission.equals("android.permission.READ_PHONE_NUMBERS")) {
					result = true;
					break;
				}
			}else {
				if (permission.equals("android.permission.READ_PHONE_STATE")) {
					result = true;
					break;
				}
			}
		}

		if(result)
			showNecessaryPermissionPopup(deniedPermissions);

		return result;
    }

	/**
	 * 영상통화 호출 중 퍼미션 제한을 해제하셔야 합니다.
	 */
	public void showNecessaryPermissionPopup(List<String> deniedPermissions)
	{
		// Adds one phone line for each matching denied permission, then the shared closing text.
		// If the popup is opened with no match, only the closing text appears.
		StringBuffer msgBuffer = new StringBuffer();
		for (String permission : deniedPermissions)
		{
			if (permission.equals("android.permission.READ_PHONE_STATE"))
			{
				msgBuffer.append(getResources().getString(R.string.permission_error_phone));
			}
			else if (permission.equals("android.permission.READ_PHONE_NUMBERS"))
			{
				msgBuffer.append(getResources().getString(R.string.permission_error_phone));
			}
		}
		String msg = getResources().getString(R.string.permission_error_append_msg);
		msgBuffer.append(msg);

		new CommonDialog.DialogBuilder(getActivity())
				.setTitle(R.string.custom_alert_title)
				.setSecondaryMessage(msgBuffer.toString())
				.setCancelable(false)
				.setNegativeButton(R.string.custom_alert_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling closes the current activity. Accepting opens the app's
						// settings page with request code 200.
						finish();
					}
				})
				.setPositiveButton(R.string.custom_permission, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goSystemSetting(200);
					}
				}).show2();
	}

	/**
	 * 통화 중일 때 영상통화 불가 안내 다이얼로그
	 */
	public void showVoiceCallErrorDialog()
	{
		// Clears videoCallReady so a later library finish does not show the finished dialog for
		// this attempt. The dialog button only closes it.
		DeviceUtil.log(TAG, "showVoiceCallErrorDialog");

		videoCallReady = false;

		CommonDialog.showMessageWithListener(getActivity(),
				getString(R.string.alert_msg_voicecall),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
					}
				});
	}

	public void runRcApp(boolean isRetry)
	{
		// A retry drops the saved access code, so the next start shows the PIN prompt instead of
		// reusing the old code.
		if(isRetry)
		{
			accessCode = "";
		}

		runRcApp();
	}

	public void removeRcCallback()
	{
		LibraryInterface.INSTANCE.removeAllOnLibraryConfirmEventListener();
		LibraryInterface.INSTANCE.removeAllOnLibraryErrorListener();
		LibraryInterface.INSTANCE.removeAllOnLibraryStatusChangedEventListener();
	}

	/*
	 * 하위 클래스에서 구현
	 */
	public void loadWebViewUrl(String jsUrl)
	{
	}

	/**
	 * 화면 이동 처리
	 * 오토로그아웃 안내 화면으로 이동
	 *
	 * @param jsonData
	 */
	public void goAutoLogoutGuild(String jsonData)
	{
		DeviceUtil.log(TAG, "자동로그아웃안내팝업 화면으로 이동");

		try
		{
			Intent intent = new Intent(getActivity(), AutoLogoutGuildActivity.class);
			// These flags ask the system to bring an existing AutoLogoutGuildActivity forward
			// instead of stacking a new copy; the result comes back under 903.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("JsonData", jsonData);
			startActivityForResult(intent, 903);

			overridePendingTransition(0, 0);
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	/**
	 * 화면 이동 처리
	 * 메인 WebView 화면으로 이동
	 *
	 * @param isGoNoLoginMain
	 */
	public void goWebViewMain(boolean isGoNoLoginMain) {
        DeviceUtil.log(TAG, "웹뷰 메인화면으로 이동");

		// The current activity is not finished, and no result is requested.
		Intent intent = new Intent(getActivity(), WebViewMainActivity.class);
		intent.putExtra("isGoNoLoginMain", isGoNoLoginMain);

		startActivity(intent);

		overridePendingTransition(0, 0);
	}

	/**
	 * 화면 이동 처리
	 * 로그인 매니저 화면으로 이동
	 *
	 * @param goUrl : 로그인 수행 후 이동할 화면 URL
	 */
	public void goNatvieLogin(String goUrl)
	{
		// The login kind comes from preferences and defaults to "00". With a stored "03" on a
		// device without fingerprint hardware, only an error dialog appears and the login screen
		// does not open.
		String loginKind = SecurePreferences.getLoggedString(getActivity(), "KEY_LOGIN_TYPE", "00");
		goNatvieLogin(loginKind, goUrl, null);
	}

	public void goNatvieLogin(String goUrl, String lgoutDsCd) {
		String loginKind = SecurePreferences.getLoggedString(getActivity(), "KEY_LOGIN_TYPE", "00");
		goNatvieLogin(loginKind, goUrl, lgoutDsCd);
	}

	public void goNatvieLogin(final String loginKind, final String goUrl, final String lgoutDsCd)
	{
		// Posted 200 ms later on the main looper, so any thread can call it and the dialog or new
		// screen comes after the current UI work.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable()
		{
	        public void run()
	        {
	            try
	            {
	            	if ("03".equalsIgnoreCase(loginKind) && !enableFingerPrint())
					{
						CommonDialog.showMessageWithListener(getActivity(),
								getString(R.string.alert_msg_no_support_fingerrint),
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialogInterface, int i)
									{

									}
								});
						return;
					}

					DeviceUtil.log(TAG, "로그인 화면으로 이동");
					DeviceUtil.log(TAG, "loginKind = " + loginKind);
					DeviceUtil.log(TAG, "goUrl = " + goUrl);

					Intent intent = new Intent(getActivity(), LoginManagerActivity.class);
					intent.putExtra("loginselected", loginKind);
					intent.putExtra("go_menu_url", goUrl);
					intent.putExtra("lgoutDsCd", lgoutDsCd);
					startActivityForResult(intent, 702);
					overridePendingTransition(0, 0);
	            }
				catch (Exception e)
				{
					DeviceUtil.logError(TAG, "[Exception]", e);
				}
	        }
	    }, 200);
	}

	/**
	 * 화면 이동 처리
	 * 마스터아이디 찾기 화면으로 이동
	 */
	public void goFindIdSearch()
	{
		DeviceUtil.log(TAG, "마스터아이디 찾기 화면으로 이동");
		try
		{
			Intent intent = new Intent(getActivity(), FindIdSearchActivity.class);
			startActivityForResult(intent, 902);

			overridePendingTransition(0, 0);

		}catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	/**
	 * 화면 이동 처리
	 * 인증서 리스트 화면으로 이동
	 *
	 * @param jsonStr
	 * @param requestCode
	 */
	public void goCertList(String jsonStr, int requestCode)
	{
		try
		{
			// Returns at once when already on the certificate list, so it does not open on top of
			// itself. Exceptions are logged rather than thrown.
			if (this instanceof CertListActivity)
			{
				return;
			}

			DeviceUtil.log(TAG, "인증서 리스트 화면으로 이동");
			getActivity().showCommonProgress();

			// The progress dialog is removed after 500 ms whether or not the new screen has
			// appeared.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					getActivity().dismissCommonProgress();
				}
			}, 500);

			// A negative request code becomes 180. Only 105 selects purpose 1; for example
			// goCertList(json, -1) starts with code 180 and purpose 3. A callbackid that cannot be
			// read from the JSON is passed on as "".
			if (requestCode < 0)
			{
				requestCode = 180;
			}

			int purposeOfIntent = 3;
			if (requestCode == 105)
			{
				purposeOfIntent = 1;
			}


			String callBackId = "";
			try
			{
				callBackId = JsonUtil.getString(jsonStr, "callbackid");
			}
			catch (Exception e)
			{
				DeviceUtil.logError(TAG, "[Exception]", e);
			}
			DeviceUtil.log(TAG, "goCertList");
			DeviceUtil.log(TAG, "callBackId = " + callBackId);

			Intent intent = new Intent(getActivity(), CertListActivity.class);
			intent.putExtra("callbackid", callBackId);
			intent.putExtra("JsonData", jsonStr);
			intent.putExtra("purpose_of_intent", purposeOfIntent);
			startActivityForResult(intent, requestCode);

			overridePendingTransition(0, 0);
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	/**
	 * 지문 오류 메시지 표시
	 *
	 * @param reason
	 */
	public void goFingerPrint(String reason)
	{
		goFingerPrint(reason, false);
	}

	/**
	 * reason is not shown; the message depends only on isReReg, and the button just closes the
	 * dialog.
	 */
	public void goFingerPrint(String reason, boolean isReReg)
	{
		String msg = getString(R.string.err_msg_fingerprint_fail);

		if(isReReg)
		{
			msg = getString(R.string.err_msg_fingerprint_reg_fail);
		}

		CommonDialog.showMessageWithListener(getActivity(), msg, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
	}

	/**
	 * 화면 이동 처리
	 * 비대면 인증 카메라 촬영 화면(CameraPreviewActivity)으로 이동
	 *
	 * @param callBackId
	 * @param recogType
	 * @param nftfContents
	 */
	public void goNativeNoneFaceToFace(String callBackId, int recogType, DataBundle nftfContents)
	{
		// Does nothing when already on the camera screen. It resets AppConfig2.activityCount,
		// fills in a DataBundle with octonary "00" when none is given, turns a negative recogType
		// into 3, and starts the capture with request code 10000.
		try
		{
			if (this instanceof CameraPreviewActivity)
			{
				return;
			}

			DeviceUtil.log(TAG, "비대면 인증 화면으로 이동");

			AppConfig2.activityCount = 0;

			DeviceUtil.log(TAG, "비대면 2");

			DeviceUtil.log(TAG, "비대면 레코딩 타입은 그대로 둔다 ");

			if(nftfContents == null)
			{
				nftfContents = new DataBundle();
				nftfContents.octonary = "00";
			}

			if(recogType < 0)
			{
				recogType = 3;
			}

			Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);

			intent.putExtra("isAutoShooting", false);
			intent.putExtra("preview_enabled", false);

			intent.putExtra("recog_type", recogType);
			intent.putExtra("callbackid", callBackId);
			intent.putExtra("orientation", 0);

			intent.putExtra("nftf_contents", nftfContents);

			startActivityForResult(intent, 10000);

			overridePendingTransition(0, 0);
		}
		catch (Exception e)
		{
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	/**
	 * 화면 이동 처리
	 * OCR 카메라 촬영 화면으로 이동
	 */
	public void goOcr() {
		goOcr(0);
	}

	public void goOcr(int step)
	{
		// Uses the nativeocr CameraPreviewActivity, a different class from the imported nativenfi
		// one that goNativeNoneFaceToFace opens. resolution, taking_type and orientation are
		// fixed, and only STEP varies.
		Intent intent = new Intent(getActivity(), com.quavonex.cbzbank.nativeocr.CameraPreviewActivity.class);

		intent.putExtra("STEP", step);
		intent.putExtra("resolution", 300);
		intent.putExtra("taking_type", 1);
		intent.putExtra("orientation", 1);

		startActivityForResult(intent, 10010);

		overridePendingTransition(0, 0);
	}

	/**
	 * Opens this app's details settings. If no activity handles that intent, it falls back to the
	 * list of applications and uses the same request code.
	 */
	public void goSystemSetting(int requestCode) {
		try
		{
			startActivityForResult(
					new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
							.setData(Uri.parse("package:" + getPackageName())),
					requestCode);
			overridePendingTransition(0, 0);
		} catch (ActivityNotFoundException e) {
			DeviceUtil.logError(TAG, "[Exception]", e);
			startActivityForResult(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"), requestCode);
			overridePendingTransition(0, 0);
		}
	}
	public void loadWebUrl(String url) {
		// Hands the URL to whatever app handles ACTION_VIEW, so the page opens outside this app's
		// web view.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
	}

	public void goNoLogin() {
		goNoLogin(null, null, false);
	}

	public void goNoLogin(boolean isGologin) {
		goNoLogin(null, null, isGologin);
	}

	/**
	 * Closes the side menu if it is open, clears login and session data, and opens NoLoginActivity
	 * for request code 703. It carries the stored login kind and the menu URL and logout code,
	 * which may be null.
	 */
	public void goNoLogin(String menuUrl, String lgoutDsCd, boolean isGologin) {
		try {
			DeviceUtil.log(TAG, "비로그인 화면으로 이동");

			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			if (drawer != null) {
				if (drawer.isDrawerOpen(Gravity.END)) {
					drawer.closeDrawer(Gravity.END);
				}
			}

			AppConfig2.isFinishing = false;

			removeLoginData();
			clearSessionData();

			String loginKind = SecurePreferences.getLoggedString(getActivity(), "KEY_LOGIN_TYPE", "00");
			Intent intent = new Intent(getActivity(), NoLoginActivity.class);
			intent.putExtra("loginselected", loginKind);
			intent.putExtra("go_menu_url", menuUrl);
			intent.putExtra("lgoutDsCd", lgoutDsCd);
			intent.putExtra("isGoLogin", isGologin);

			overridePendingTransition(0, 0);
			startActivityForResult(intent, 703);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void ocrImageFileDelete() {
		ContextWrapper contextWrapper = new ContextWrapper(getActivity());

		for (int i = 0; i < 10; i++) {
			String fileName = "OCR_IMG_" + i;
			String filePath = contextWrapper.getFilesDir().getPath();
		}
	}


	/**
	 * Above API 29, READ_PHONE_STATE (matched ignoring case) is replaced by READ_PHONE_NUMBERS in
	 * the array the caller passes. The change is made in place, so the AppConfig2 permission
	 * arrays that startPhoneCall and runRcApp pass keep the new name for later calls.
	 */
	public void checkTedPermission(PermissionListener listener, String[] permission)
	{
		DeviceUtil.log(TAG, "checkTedPermission() called!!!");
		if(Build.VERSION.SDK_INT > 29){
			for(int i=0;i<permission.length;i++){
				DeviceUtil.log(TAG, "permissions[" + i + "] : "+permission[i]);
				if("android.permission.READ_PHONE_STATE".equalsIgnoreCase(permission[i])){
					permission[i] = "android.permission.READ_PHONE_NUMBERS";
					DeviceUtil.log(TAG, "!!!change!!! ===>>> permissions[" + i + "] : "+permission[i]);
				}
			}
		}

		TedPermission.with(getActivity())
				.setPermissionListener(listener)
				.setPermissions(permission)
				.check();
	}

	/**
	 * 검사 예외를 선언 없이 그대로 다시 던진다.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generics are erased, so the cast does nothing at run time and the original throwable is
		// thrown unchanged. The RuntimeException return type only lets callers write "throw
		// sneakyThrow(t)" to satisfy the compiler.
		throw (T) thrown;
	}
}
