/*
 * Application subclass that clears state when the process starts and installs Conscrypt as the
 * first security provider. It also runs a repeating two-round check on a Timer. AppSuitCheckTask
 * first consults NativeBridge, then posts two Base64-encoded form messages, built from a
 * StringStore, to AppConfig2.authPageUrl, and feeds each server reply back into that same
 * StringStore. A passing run schedules the next one a minute later through checkAppSuit(true), and
 * any failure goes through showAppSuitErrDialog to appsuitHandler on the main looper. That handler
 * shows a message on the top tracked activity and, once the user taps it, stops the timer,
 * finishes activities and kills the process.
 */
package com.quavonex.cbzbank.comm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alnolia.android.nfc.otp.MNOManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quavonex.cbzbank.R;

import java.security.Security;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.conscrypt.Conscrypt;

import unnamed.AppConfig2;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.JsCallbackDispatcher;
import unnamed.NativeBridge;
import unnamed.SecurePreferences;
import unnamed.StringStore;

public class CBZApplication extends MultiDexApplication {

	public static final String TAG = CBZApplication.class.getSimpleName();

	/**
	 * Receives failures from showAppSuitErrDialog. It is created in onCreate, so failures reported
	 * before then are dropped.
	 */
	public Handler appsuitHandler;

	/**
	 * When non-null, a check is already scheduled, and checkAppSuit(false) will not add a second
	 * one.
	 */
	public AppSuitCheckTask appsuitCheckTimerTask;
	
	/**
	 * Runs every AppSuitCheckTask on its own thread. It is set to null once the user acknowledges
	 * the error dialog.
	 */
	public Timer appsuitTimer;

	public Handler mainHandler;

	public static HashMap<String, Object> memoyPrefInfo;

	/**
	 * Assigned in onCreate and handed out by getContext to code that has no Context of its own.
	 */
	public static Context context;
	
	public static MNOManager mnoManager;


	/**
	 * 인스턴스 생성하기 전에 호출
	 * 
	 * @see android.app.Application#attachBaseContext(android.content.Context)
	 */
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		// Must run here, before any class from a secondary dex file is loaded.
		MultiDex.install(base);
	}

	/**
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		DeviceUtil.log(TAG, "onCreate()");

		super.onCreate();

		// Position 1 makes Conscrypt the first provider consulted for later security and TLS
		// lookups, including the check task's OkHttp calls.
		Security.insertProviderAt(Conscrypt.newProvider(), 1);
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

		try {
			context = this;
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]", e);
		}

		// A new process starts with no tracked activities, no stored login values, no cookies and
		// no cached app code or server URL.
		JsCallbackDispatcher.reset(getContext());

		activityFinishAll();

		removeLoginData();

		clearSessionData();

		try {
			// The no-argument Handler binds to the calling thread's looper, which is the main
			// looper because onCreate runs on the main thread.
			mainHandler = new Handler();
			mnoManager = new MNOManager();
			mnoManager.setApplication(this);
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]", e);
		}

		try {
			appsuitTimer = new Timer();
			// The main looper is given explicitly because messages arrive from the Timer thread.
			appsuitHandler = new Handler(Looper.getMainLooper()) {
	            @Override
				public void handleMessage(final Message msg) {
	                final String appsuitToastMsg = "실패코드 : ";
					String errorCode = "";

					try {
						// obj is null for most failures; it carries the server body only when the
						// second round gets a non-success response.
						if (msg.obj != null && msg.obj instanceof String)
							errorCode = (String) msg.obj;
					} catch (Exception e) {
						DeviceUtil.logError(TAG, "[Exception]", e);
					}
					DeviceUtil.log(TAG, appsuitToastMsg + errorCode);

					// The default text is kept when the code is empty or matches none of the five
					// codes, compared case-insensitively; for example, obj null gives errorCode ""
					// and so the default message.
					String appsuitErrorMessage = getString(R.string.appsuit_errormsg_type_default);
					if (!TextUtils.isEmpty(errorCode)) {
						if (getString(R.string.appsuit_errorcode_type_01).equalsIgnoreCase(errorCode))
							appsuitErrorMessage = getString(R.string.appsuit_errormsg_type_01);
						else if (getString(R.string.appsuit_errorcode_type_02).equalsIgnoreCase(errorCode))
							appsuitErrorMessage = getString(R.string.appsuit_errormsg_type_02);
						else if (getString(R.string.appsuit_errorcode_type_03).equalsIgnoreCase(errorCode))
							appsuitErrorMessage = getString(R.string.appsuit_errormsg_type_03);
						else if (getString(R.string.appsuit_errorcode_type_04).equalsIgnoreCase(errorCode))
							appsuitErrorMessage = getString(R.string.appsuit_errormsg_type_04);
						else if (getString(R.string.appsuit_errorcode_type_05).equalsIgnoreCase(errorCode))
							appsuitErrorMessage = getString(R.string.appsuit_errormsg_type_05);
					}

					// 가장 최근에 열린 액티비티
					Context thisContext = null;
					// The last element of activityStack is the most recently opened activity.
					if (AppConfig2.activityStack != null && AppConfig2.activityStack.size() > 0)
						thisContext = AppConfig2.activityStack.get(AppConfig2.activityStack.size() - 1);

					DeviceUtil.log(TAG, "" + new StringBuilder("thisContext ===== ").append(thisContext));
					if (thisContext != null) {
						// The chosen resource string is stored Base64-encoded and is decoded with
						// DEFAULT flags before it is shown.
						CommonDialog.showMessageWithListener(thisContext, (new String(Base64.decode(appsuitErrorMessage, Base64.DEFAULT))), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
								try {
									// The timer and task are cancelled first so that no further
									// check fires while activities close and the process dies.
									if (appsuitTimer != null) {
										appsuitTimer.cancel();
										appsuitTimer = null;
									}
								} catch (Exception e) {
									DeviceUtil.logError(TAG, "[Exception]", e);
								}
								try {
									if (appsuitCheckTimerTask != null) {
										appsuitCheckTimerTask.cancel();
										appsuitCheckTimerTask = null;
									}
								} catch (Exception e) {
									DeviceUtil.logError(TAG, "[Exception]", e);
								}

								activityFinishAll();

								int appsuitPId = Process.myPid();
								// Killing its own pid ends the app, so nothing after this runs.
								Process.killProcess(appsuitPId);
							}
						});
					} else {
						// With no activity to host the dialog, the failure is not shown; instead,
						// another check is scheduled a minute later.
						checkAppSuit(true);
					}
				}

			};
		} catch (Exception e) {
			Log.e(TAG, "[Exception]", e);
		}

	}

	/**
	 * @see android.app.Application#onLowMemory()
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	/**
	 * @see android.app.Application#onTerminate()
	 */
	@Override
	public void onTerminate() {
		DeviceUtil.log(TAG, "onTerminate()");

		// The platform does not call onTerminate on real devices, so in practice the matching
		// cleanup in onCreate is what runs.
		try {
			if (appsuitTimer != null) {
				appsuitTimer.cancel();
				appsuitTimer = null;
			}
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
		try {
			if (appsuitCheckTimerTask != null) {
				appsuitCheckTimerTask.cancel();
				appsuitCheckTimerTask = null;
			}
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]", e);
		}

		JsCallbackDispatcher.reset(getContext());

		activityFinishAll();

		removeLoginData();

		clearSessionData();

		super.onTerminate();
	}

	public static Context getContext() {
		return context;
	}

	public ActivityManager getActivityManager() {
		return (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	}

	public MNOManager getMNOManager() {
		return mnoManager;
	}

	public Handler getMainHandler() {
		// This covers onCreate's try block failing before mainHandler was assigned; it also
		// re-attaches mnoManager to this Application.
		if (mainHandler == null) {
			mainHandler = new Handler();
			mnoManager.setApplication(this);
		}
		return mainHandler;
	}

	public void activityFinishAll() {
		activityFinishAll(null);
	}

	/**
	 * Walks AppConfig2.activityStack from the top down and keeps any activity whose simple class
	 * name matches an entry in withoutActivityTags, ignoring case. A null or empty array finishes
	 * all of them.
	 */
	public void activityFinishAll(String[] withoutActivityTags) {
		// Any open dialog is dismissed first so it does not outlive its activity.
		CommonDialog.dismissCurrent();

		try {
			if (AppConfig2.activityStack == null)
				return;

			// i runs from size minus one down to 0, inclusive.
			for (int i = AppConfig2.activityStack.size() - Integer.parseInt("1"); i > Integer
					.parseInt("-1"); i--) {
				String className = AppConfig2.activityStack.get(i)
						.getClass().getSimpleName();
				DeviceUtil.log(TAG, "activity_list:" + className);

				// Evaluates to true, so finishing is the default.
				boolean isFinish = Integer.parseInt("1") >0;

				if (withoutActivityTags != null
						&& withoutActivityTags.length > 0) {
					for (int j = Integer.parseInt("0"); j < withoutActivityTags.length; j++) {
						if (className
								.equalsIgnoreCase(withoutActivityTags[j])) {
							// Evaluates to false, which keeps this activity.
							isFinish = Integer.parseInt("0") >1;
							break;
						}
					}
				}

				if (isFinish) {
					DeviceUtil.log(TAG,
							className + " is finish called!!!");
					// The result code evaluates to 0, which is RESULT_CANCELED.
					AppConfig2.activityStack.get(i).setResult(Integer.parseInt("0") > 1 ? 1 : 0,
							new Intent());
					// finishAndRemoveTask exists from API 21, but this test sends API 21 itself to
					// finish().
					if (android.os.Build.VERSION.SDK_INT > 21) {
						AppConfig2.activityStack.get(i)
								.finishAndRemoveTask();
					} else {
						AppConfig2.activityStack.get(i).finish();
					}
				}
			}
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	public void removeLoginData() {

		try {
			// Resets the bank code to a fixed value and blanks the stored customer ids and login
			// info.
			AppConfig2.bankCode = "samplebank";
			SecurePreferences.putEncryptedString(this, "custid", "");
			SecurePreferences.putEncryptedString(this, "custrprsnid", "");
			SecurePreferences.putSecureString(this, "KEY_LOGIN_INFO", null);
			// The stored flag evaluates to false.
			SecurePreferences.putBoolean(this, "loginout", Integer.parseInt("0") > 1);
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]", e);
		}
	}

	public static HashMap<String, Object> getMemoyPrefInfo() {
		return memoyPrefInfo;
	}

	public void clearSessionData() {
		try {
			android.webkit.CookieManager.getInstance().removeAllCookie();

			DeviceUtil.log(TAG, "[CookieSyncManager Test]");
			android.webkit.CookieSyncManager.getInstance().startSync();
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]", e);
		}

		// Any code that reads these after this call must set them again.
		AppConfig2.appCode = null;
		AppConfig2.serverBaseUrl = null;
	}

	public void checkAppSuit() {
		// The argument evaluates to false, so an already scheduled task is kept and nothing new is
		// added.
		checkAppSuit(Integer.parseInt("0") > 1);
	}

	public void checkAppSuit(boolean isInitAppSuitCheckTimer) {
		// A TimerTask can be scheduled only once, so passing true drops the old reference and
		// forces a fresh instance; a passing run calls this from run() and gets its next run 60000
		// ms later.
		if (isInitAppSuitCheckTimer) {
			appsuitCheckTimerTask = null;
		}

		// 1분 후 다음 검사 실행
		if (appsuitCheckTimerTask == null) {
			appsuitCheckTimerTask = new AppSuitCheckTask();
			appsuitTimer.schedule(appsuitCheckTimerTask, 60000L);
		}
	}

	public void showAppSuitErrDialog(String serverSecondMsg) {
		if (appsuitHandler != null) {
			Message appsuitMsg = new Message();
			appsuitMsg.what = 4101;
			// obj becomes the handler's error code, and null selects the default message.
			appsuitMsg.obj = serverSecondMsg;
			appsuitHandler.sendMessage(appsuitMsg);
		}
	}

	public class AppSuitCheckTask extends TimerTask {
		public final String tag = AppSuitCheckTask.class.getSimpleName();
		@Override
		public void run() {
				try {
					// When the default response is not ok, the handshake is skipped and the next
					// check is simply rescheduled, with no dialog.
					NativeBridge.SecureResponse errorInfo = NativeBridge.loadDefaultResponse();

					DeviceUtil.log(tag, "errorInfo.isError = " + errorInfo.isOk());
					
					if (!errorInfo.isOk()) {
						checkAppSuit(true);
						return;
					}

					// One builder serves both rounds, so the URL and the Content-Type header carry
					// over to the second request.
					String requestUrl = AppConfig2.authPageUrl;

					OkHttpClient client = DeviceUtil.createDefaultHttpClient();

					Request.Builder requestBuilder = new Request.Builder();
					requestBuilder.url(requestUrl);
					requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");

					// 1차 인증 요청
					StringStore responseLabel = NativeBridge.createHandler();
					String firstMsg = responseLabel.getPassword();
					DeviceUtil.log(tag, "clientFirstMsg : " + firstMsg);
					// The flag argument evaluates to 0, which is Base64.DEFAULT.
					firstMsg = Base64.encodeToString(firstMsg.getBytes(), Integer.parseInt("0") > 1 ? 1 : 0);

					FormBody.Builder formBuilder = new FormBody.Builder();
					// -28 < -32 is false, so the field name is the decoded appsuit_check_type_01.
					formBuilder.add(new String(Base64.decode((Integer.parseInt("-28") < Integer.parseInt("-32") ? getString(R.string.appsuit_check_type_02) : getString(R.string.appsuit_check_type_01)), Integer.parseInt("0") > 1 ? 1 : 0)), firstMsg);

					requestBuilder.header("Content-Length", String.valueOf(firstMsg.length()));
					requestBuilder.post(formBuilder.build());

					DeviceUtil.log(tag, "===== 1차 인증 메시지 송신! =====");

					Response response = client.newCall(requestBuilder.build()).execute();

					DeviceUtil.log(tag, "===== 1차 인증 메시지 수신! =====");

					ResponseBody body = response.body();
					DeviceUtil.log(tag, "body : " + body);

					// A non-success first response ends the check with the default error message.
					if (!response.isSuccessful()) {
						response.close();
						showAppSuitErrDialog(null);
						return;
					}

					if (body == null) {
						showAppSuitErrDialog(null);
						return;
					}

					// string() reads the whole body and closes it.
					String serverFirstMsg = body.string();

					DeviceUtil.log(tag, "serverFirstMsg : " + serverFirstMsg);

					// A literal "null" body counts as empty.
					if (TextUtils.isEmpty(serverFirstMsg) || "null".equalsIgnoreCase(serverFirstMsg)) {
						showAppSuitErrDialog(null);
						return;
					}

					// The first reply must be stored before getSessionId is read, because the
					// second message is taken from the same StringStore.
					responseLabel.setUserName(serverFirstMsg);

					// 2차 인증 요청
					String clientSecondMsg = responseLabel.getSessionId();
					DeviceUtil.log(tag, "clientSecondMsg : " + clientSecondMsg);

					clientSecondMsg = Base64.encodeToString(clientSecondMsg.getBytes(), Integer.parseInt("0") > 1 ? 1 : 0);
					DeviceUtil.log(tag, "===== 2차 인증 메시지 송신! =====");

					formBuilder = new FormBody.Builder();
					// -1 < -27 is false, so this round's field name is the decoded
					// appsuit_check_type_02.
					formBuilder.add(new String(Base64.decode((getString(Integer.parseInt("-1") < Integer.parseInt("-27") ? R.string.appsuit_check_type_01 : R.string.appsuit_check_type_02)), Integer.parseInt("0") > 1 ? 1 : 0)), clientSecondMsg);

					requestBuilder.post(formBuilder.build());

					response = client.newCall(requestBuilder.build()).execute();

					DeviceUtil.log(tag, "===== 2차 인증 메시지 수신! =====");

					body = response.body();
					DeviceUtil.log(tag, "body : " + body);

					// On success, a non-empty body goes to setToken and isLoggedIn decides: pass
					// reschedules, fail shows the default message. A non-success response passes
					// its body text on as the error code.
					if (response.isSuccessful()) {
						if (body == null) {
							showAppSuitErrDialog(null);
							return;
						}

						String serverSecondMsg = body.string();

						DeviceUtil.log(tag, "serverSecondMsg : " + serverSecondMsg);

						if (TextUtils.isEmpty(serverSecondMsg) || "null".equalsIgnoreCase(serverSecondMsg)) {
							showAppSuitErrDialog(null);
							return;
						}

						responseLabel.setToken(serverSecondMsg);

						if (responseLabel.isLoggedIn()) {
							checkAppSuit(true);
							return;
						} else{
							showAppSuitErrDialog(null);
						}
					} else {
						if (body == null) {
							showAppSuitErrDialog(null);
							return;
						}

						String serverSecondMsg = body.string();

						DeviceUtil.log(tag, "serverSecondMsg : " + serverSecondMsg);

						showAppSuitErrDialog(serverSecondMsg);
						return;
					}
				} catch (Exception e) {
					// Any exception, including network I/O errors, ends this run with the default
					// error message.
					DeviceUtil.logError(tag, "[Exception]", e);

					showAppSuitErrDialog(null);
					return;
				}
		}
	}

}
