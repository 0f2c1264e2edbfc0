/*
 * Runs a fingerprint login screen. It first checks for sensor hardware, enrolled fingerprints and
 * a stored enrollment flag, then starts a Reprint scan, and a successful scan starts two chained
 * form posts. The first post returns a key and a hash count. The stored uuid is AES-encrypted with
 * that key, and a stored customer id is SHA-256 hashed that many times; both go into the login
 * post. processLoginResult parses the reply on the UI thread and either finishes the activity with
 * a target menu or shows a dialog whose button can restart the scan. LoginManagerActivity forwards
 * back presses, resumes and activity results here through the listener interfaces.
 */
package com.quavonex.cbzbank.nativelogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.LoginSelectLayout;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONObject;

import unnamed.AesCipher2;
import unnamed.AppConfig2;
import unnamed.AppToast;
import unnamed.ApiClient;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.FingerprintHelper;
import unnamed.JsonUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import unnamed.SecurePreferences;

public class FragmentLoginFingerPrint extends Fragment implements View.OnClickListener, View.OnTouchListener, LoginManagerActivity.onKeyBackPressListener, LoginManagerActivity.onResumeListener, LoginManagerActivity.OnRequestPermissionEventResultListener, LoginManagerActivity.OnActivityResultEventListener {
	/**
	 * Holds the simple class name, so onBackPressEvent can compare it with the visible fragment's
	 * class name to tell whether this fragment is on top.
	 */
	public String TAG = FragmentLoginFingerPrint.class.getSimpleName();

	public InputMethodManager inputMethodManager;
	public LoginSelectLayout layout_login_select;
	public ImageView image_support_devices; // 지원되는 기기 보기(지원기기목록)
	public ViewGroup layout_login_reg; // 바이오인증 등록
	public TextView text_login_reg; // 바이오인증 등록
	public TextView text_login_info; // 설정>보안설정> 간편로그인 설정후 사용

	/**
	 * Set from the "selectType" argument in onActivityCreated. Bundle.getString yields null for a
	 * missing key, and the empty default survives only if reading the arguments throws.
	 */
	public String mSelectType = ""; // 다른 인증으로 로그인하기 레이어로 부터 받은 type

	/**
	 * Becomes true only after checkFingerPrint finds a usable enrollment and starts a scan.
	 * onResumeEvent and dialogOCL restart the scan only while it is true.
	 */
	public boolean isCheckFingerPrint = false;

    /**
     * Starts a scan. initUI must have run first, because setFingerPrintLayout dereferences the
     * view fields that initUI assigns.
     */
    public void initFingerPrint(){
        // 지문인식 layout
        setFingerPrintLayout(false);

		FingerprintHelper fingerPrintUtil = FingerprintHelper.getInstance(getActivity());
		DeviceUtil.log(TAG,("keyExist = " + fingerPrintUtil.hasKey()));

		// If one of the checked exceptions below is thrown before setFingerPrintLayout(true) is
		// reached, the rest of the block is skipped, so the layout keeps its unregistered state
		// and no Reprint listener is attached.
		try {
			// FingerprintHelper 인증을 시작했다가 취소한 뒤 Reprint로 인증
			fingerPrintUtil.authenticate(new FingerprintManager.AuthenticationCallback() {

				// These callbacks only delegate to super; every outcome that matters is handled by
				// the Reprint listener below.
				@Override
				public void onAuthenticationError(int errMsgId, CharSequence errString) {
					super.onAuthenticationError(errMsgId, errString);
				}

				@Override
				public void onAuthenticationFailed() {
					super.onAuthenticationFailed();
				}

				@Override
				public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
					super.onAuthenticationHelp(helpMsgId, helpString);
				}

				@Override
				public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
					super.onAuthenticationSucceeded(result);
				}
			});
			// Cancelling here ends the helper's session before Reprint starts its own scan.
			fingerPrintUtil.cancelAuthentication();

			// App 이름 단말기에 등록
			setFingerPrintLayout(true);

			// Reprint reports the result through this listener. Only four failure reasons lead to
			// UI; any other reason is just logged.
			Reprint.authenticate(new AuthenticationListener() {
				@Override
				public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
					// The fatal flag, module tag and error code are not consulted; the decision
					// rests on failureReason alone.
					DeviceUtil.log(TAG,("지문인식 onFailure : " + failureReason.toString()));
					/**
					 * 등록된 지문이 없음
					 */
					if (failureReason.equals(AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED)) {
						showRegDialog();
					} else {
						/**
						 * 인식 실패
						 */
						if (failureReason.equals(AuthenticationFailureReason.AUTHENTICATION_FAILED)) {
							showErrorDialog(getResources().getString(R.string.err_msg_fingerprint_fail));
						}
						/**
						 * 단말기의 센서에 문제가 생겼습니다.
						 */
						else if (failureReason.equals(AuthenticationFailureReason.SENSOR_FAILED)) {
							showErrorDialog(getResources().getString(R.string.err_msg_fingerprint_sensor_fail));
						}
						else if (failureReason.equals(AuthenticationFailureReason.LOCKED_OUT)) {
							showLockOutDialog();
						}
					}
				}

				@Override
				public void onSuccess(int moduleTag) {
					// A successful scan goes on to actSecureKey, which shows the progress
					// indicator and starts the network chain.
					DeviceUtil.log(TAG,("지문인식 onSuccess moduleTag = " + moduleTag));
					//지문인식 check..
					actSecureKey();
				}
			});
			// The early return skips the trailing cancelAuthentication, which would otherwise stop
			// the scan that was just started.
			return;
			} catch (UnrecoverableKeyException e) {
				DeviceUtil.logError(TAG, "[Exception]", e);
				DeviceUtil.log(TAG,("UnrecoverableKeyException = " + e.getMessage()));
			} catch (NoSuchAlgorithmException e) {
				DeviceUtil.logError(TAG, "[Exception]", e);
				DeviceUtil.log(TAG,("NoSuchAlgorithmException = " + e.getMessage()));
			} catch (KeyStoreException e) {
				DeviceUtil.logError(TAG, "[Exception]", e);
				DeviceUtil.log(TAG,("KeyStoreException = " + e.getMessage()));
			} catch (InvalidKeyException e) {
				DeviceUtil.logError(TAG, "[Exception]", e);	
				DeviceUtil.log(TAG,("InvalidKeyException = " + e.getMessage()));
				// Both buttons cancel the helper session, and the second also flags the activity
				// to go to fingerprint registration. The return below skips the trailing cancel
				// because both buttons already do it.
				CommonDialog.showFingerprintLimitDialog(getActivity(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						fingerPrintUtil.cancelAuthentication();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						fingerPrintUtil.cancelAuthentication();
						((LoginManagerActivity) getActivity()).setGoFingerPrintReg(true);
					}
				});
				return;
			} catch (IOException e) {
				DeviceUtil.logError(TAG, "[Exception]", e);
				DeviceUtil.log(TAG,("IOException = " + e.getMessage()));
			} catch (CertificateException e) {
				DeviceUtil.logError(TAG, "[Exception]", e);
				DeviceUtil.log(TAG,("CertificateException = " + e.getMessage()));
			}

		// Reached only after one of the other caught exceptions; it closes any helper session left
		// open.
		fingerPrintUtil.cancelAuthentication();
    }

	/*보안키정보요청전문*/
	private void actSecureKey() {
		((CBZActivity) getActivity()).showCommonProgress();
		// First request of the login chain. It posts an empty form and leaves the progress
		// indicator up on success, because the reply handler for actLogin dismisses it.
		ApiClient api = ApiClient.getInstance(getActivity());
		String url = new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.actionPathAppcmc0100000700A).toString();
		api.postForm(url, new FormBody.Builder(), new ResultCallback()
		{
			@Override
			public void onFailure(Call call, Exception e) {
				// Each callback switches to the UI thread because it touches the progress
				// indicator and dialogs.
				getActivity().runOnUiThread(() -> {
				((CBZActivity) getActivity()).dismissCommonProgress();
				CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));
				});
			}

			@Override
			public void onSuccess(Call call, String responseBody) {
				getActivity().runOnUiThread(() -> {
				// A null body is handled like a transport failure: progress is closed and the same
				// message is shown.
				if(responseBody == null) {
					((CBZActivity) getActivity()).dismissCommonProgress();
					CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));
					return;
				}

				try {

					JSONObject jsonObject = new JSONObject(responseBody);
					// Expects the reply to be shaped as {"_msg_":{"_body_":{...}}}. A missing key
					// throws JSONException, which the catch below handles.
					jsonObject = jsonObject.getJSONObject("_msg_").getJSONObject("_body_");

					String securityBioUuidKey = jsonObject.getString("securityBioUuidKey");
					String hashCount = jsonObject.getString("hashCount");

					AesCipher2 aesCipher = new AesCipher2(securityBioUuidKey);
					// The stored uuid (a single space when absent) is encrypted with the key from
					// the server, and this ciphertext is what actLogin sends as "uuid".
					String temp = aesCipher.encrypt(SecurePreferences.getSecureString(getActivity(), "uuid", " "));

					// actLogin runs inside this try, so any exception it throws lands in the catch
					// below. This includes NumberFormatException from a hash count too large for
					// an int.
					actLogin( temp, hashCount );

				} catch (Exception e) {

					//해쉬값 변경 실패 메시지
					((CBZActivity) getActivity()).dismissCommonProgress();
					// Progress is dismissed here because the login request was never sent.
					CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));

					DeviceUtil.logError(TAG, "[Exception]",e);
				}
				});
			}
			@Override
			public void onResult(Call call, ResponseResult result) {
			}
		});
	}

    /**
     * 지문 등록 안내 메시지
     */
    private void showRegDialog() {
        CommonDialog.showMessage(getActivity(), getResources().getString(R.string.login_fingerprint_reg_info));
    }

    /**
     * 지문인식제한 안내 메시지
     */
    private void showLockOutDialog() {
        CommonDialog.showMessage(getActivity(), getResources().getString(R.string.alert_msg_fingerprint_limit));
    }

    /**
     * 지문인식 오류 메시지를 토스트로 표시
     * @param msg
     */
    private void showErrorDialog(String msg) {
        AppToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 지문 로그인 요청
     * @param uuid
     * @param hashCount
     */
	private void actLogin(String uuid, String hashCount) {
		// Second request of the chain. It builds the login form from the encrypted uuid and, when
		// the hash count is usable, adds the hashed customer id.
		DeviceUtil.log(TAG,"============= [스피드 체크] : 로그인 액션 시작 =============");
		FormBody.Builder builder = new FormBody.Builder()
				.add("corpnLoinTpCd", "04")
				.add("uuid", uuid)								//지문기기 단말고유번호
				.add("pushAgreeYn", SecurePreferences.getLoggedString(getActivity(), "KEY_PERMISSION_PUSHAGREEYN",""));		//푸시수신동의여부(Y/N)
		// hashCustRprsnId is added only when hashCount is non-empty and all digits; for example ""
		// or "abc" leaves the field out entirely.
		if(!TextUtils.isEmpty(hashCount) && TextUtils.isDigitsOnly(hashCount)) {

			String hash_cust_rprsn_id = SecurePreferences.getLoggedString(getActivity(), "fingerprint_hash_cust_rprsn_id", "");
			if(!TextUtils.isEmpty(hash_cust_rprsn_id)) {
				// Worked example: hashCount "3" with stored id s sends
				// sha256Hex(sha256Hex(sha256Hex(s))), and "0" sends s unchanged. An empty stored
				// id is sent as an empty string without hashing.
				int count = Integer.parseInt(hashCount);
				for (int i = 0; i < count; i++) {
					hash_cust_rprsn_id = DeviceUtil.sha256Hex(hash_cust_rprsn_id);
				}
			}
			DeviceUtil.log(TAG,"hashCustRprsnId["+hashCount+" 해쉬된 값] : " + hash_cust_rprsn_id);
			builder.add("hashCustRprsnId", hash_cust_rprsn_id);
		}

		final ApiClient api = ApiClient.getInstance(getActivity());
		String url = new StringBuilder()
				.append(AppConfig2.sbizBaseUrl)
				.append(AppConfig2.actionPathCsbCom0201000000A)
				.toString();
		api.postForm(url, builder, new ResultCallback() {
			@Override
			public void onFailure(Call call, Exception e) {
				getActivity().runOnUiThread(() -> {
				((CBZActivity) getActivity()).dismissCommonProgress();
				CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));
				});
			}

			@Override
			public void onSuccess(Call call, String responseBody) {
				// processLoginResult runs on the UI thread and is responsible for dismissing the
				// progress indicator.
				getActivity().runOnUiThread(() -> processLoginResult(responseBody));
			}

			@Override
			public void onResult(Call call, ResponseResult result) {
			}
		});
	}

	/**
	 * 로그인 처리
	 */
	private void actLogin() {
		// This variant shows its own progress and sends the stored uuid as is. It skips the
		// secure-key request and never adds hashCustRprsnId.
		DeviceUtil.log(TAG,"============= [스피드 체크] : 로그인 액션 시작 =============");
		((CBZActivity) getActivity()).showCommonProgress();

		String temp = SecurePreferences.getSecureString(getActivity(), "uuid", " ");
		FormBody.Builder builder = new FormBody.Builder()
				.add("corpnLoinTpCd", "04")
						.add("uuid", temp)								//지문기기 단말고유번호
						.add("pushAgreeYn", SecurePreferences.getLoggedString(getActivity(), "KEY_PERMISSION_PUSHAGREEYN",""));		//푸시수신동의여부(Y/N)

		ApiClient api = ApiClient.getInstance(getActivity());
		String url = new StringBuilder()
				.append(AppConfig2.sbizBaseUrl)
				.append(AppConfig2.actionPathCsbCom0201000000A)
				.toString();
		api.postForm(url, builder, new ResultCallback() {
			@Override
			public void onFailure(Call call, Exception e) {
				getActivity().runOnUiThread(() -> {
				((CBZActivity) getActivity()).dismissCommonProgress();
				CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));
				});
			}

			@Override
			public void onSuccess(Call call, String responseBody) {
				getActivity().runOnUiThread(() -> processLoginResult(responseBody));
			}

			@Override
			public void onResult(Call call, ResponseResult result) {
			}
		});
	}

	/**
	 * 로그인 처리 결과
	 * @param result
	 */
	final void processLoginResult(String result) {
		((CBZActivity) getActivity()).dismissCommonProgress();

		// Progress is dismissed first, so every exit below leaves it closed; an empty or null
		// reply gets the timeout message.
		if (TextUtils.isEmpty(result)) {
			CommonDialog.showMessage(getActivity(), getResources().getString(R.string.err_msg_socket_timeout_login_fail));
			return;
		}

		String temp = DeviceUtil.getURLdecode(result);
		DeviceUtil.log(TAG,"FingerPrint Login temp =====>>" + temp);
		// The decoded text is compared with "duplicate" ignoring case; that reply ends processing
		// with only a log entry and no dialog.
		if ("duplicate".equalsIgnoreCase(temp)) {
			DeviceUtil.log(TAG,"FingerPrint Login duplicate return");
			
			DeviceUtil.log(TAG,"============= [스피드 체크] : 로그인 액션 끝 =============");
			return;
		}
		String msg = JsonUtil.getString(temp, "_msg_");
		// A missing or empty "_msg_" shows the network error dialog. Its button goes through
		// dialogOCL and may restart the scan.
		if (TextUtils.isEmpty(msg)) {
			DeviceUtil.log(TAG,"msg null");

			CommonDialog.showTitledMessage(getActivity(), getActivity().getResources().getString(R.string.alert_title_login_network_error_default), getActivity().getResources().getString(R.string.alert_msg_network_error_default), dialogOCL);
			
			DeviceUtil.log(TAG,"============= [스피드 체크] : 로그인 액션 끝 =============");
			return;
		}

		/**
		 * 공통영역
		 */
		String msgCommon = JsonUtil.getString(msg, "_common_");
		String resCode = JsonUtil.getString(msgCommon, "resCode");

		// Only resCode "00" enters the body branch; any other value, including empty, falls
		// through to the failure dialog at the end.
		if ("00".equals(resCode)) {
			/**
			 * 메세지 영역
			 */
			final String msgBody = JsonUtil.getString(msg, "_body_");
			String code = JsonUtil.getString(msgBody, "code");
			String idLoginFailCnt = JsonUtil.getString(msgBody, "idLoginFailCnt");
			String isExpiredPswd = JsonUtil.getString(msgBody, "isExpiredPswd");
			String corpnLoinRsltCd = JsonUtil.getString(msgBody, "corpnLoinRsltCd");
			String userid = JsonUtil.getString(msgBody, "userid");
			String custid = JsonUtil.getString(msgBody, "custid");
			String custidenc = JsonUtil.getString(msgBody, "custidenc");
			String custrprsnid =  JsonUtil.getString(msgBody, "custrprsnid");
			String custidprsnenc = JsonUtil.getString(msgBody, "custidprsnenc");
			String pinYn = JsonUtil.getString(msgBody, "pinYn");
			String frstLoinYn = JsonUtil.getString(msgBody, "frstLoinYn");
			String lastlointmstmp = JsonUtil.getString(msgBody, "lastlointmstmp");
			String alert = JsonUtil.getString(msgBody, "alert");
			String alertObj = JsonUtil.getString(msgBody, "alertObj");
			
			// The alert is shown before the result-code checks, so it still appears when a success
			// code goes on to finish the activity.
			if ("Y".equalsIgnoreCase(alert) && !TextUtils.isEmpty(alertObj)) {
				CommonDialog.showJsonAlert(getActivity(), msgBody, dialogOCL);
			}
			// These six result codes take the finishing path. Each stores the login type, the
			// pre-login flag, the login data and the whole body under KEY_LOGIN_INFO before
			// finishing.
			if ("01".equals(corpnLoinRsltCd) || "11".equals(corpnLoinRsltCd) || "15".equals(corpnLoinRsltCd) || "16".equals(corpnLoinRsltCd) || "98".equals(corpnLoinRsltCd) || "99".equals(corpnLoinRsltCd)) {
				SecurePreferences.putEncryptedString(getActivity(), "KEY_LOGIN_TYPE", "03");
				SecurePreferences.putBoolean(getActivity(), "KEY_PRE_LOGIN_YN", true);

				// Only the first space-separated token is saved; for example "A B" saves "A", and
				// a value without spaces is kept whole.
				String[] lastlointmstmpList = lastlointmstmp.split(" ");
				((LoginManagerActivity) getActivity()).saveLoginData(custid, custidenc, userid, custrprsnid, custidprsnenc, lastlointmstmpList[0]);
				SecurePreferences.putSecureString(getActivity(), "KEY_LOGIN_INFO", msgBody);
				/**
				 * 완료
				 */
				Intent intent = new Intent();
				// A go_menu_url supplied by the caller is passed back unchanged. A missing or
				// empty one falls back to the base URL plus the main menu path.
				String go_menu_url = getActivity().getIntent().getStringExtra("go_menu_url");
				DeviceUtil.log(TAG,("go_menu_url = " + go_menu_url));
				if (TextUtils.isEmpty(go_menu_url)) {
					StringBuilder sb = new StringBuilder();
					sb.append(AppConfig2.sbizBaseUrl);
					sb.append(AppConfig2.menuPathCsbMan010000);
					intent.putExtra("go_menu_url", sb.toString());
				} else {
					intent.putExtra("go_menu_url", go_menu_url);
				}

				// menu_name follows the same rule, falling back to the main menu name string.
				String go_menu_name = getActivity().getIntent().getStringExtra("menu_name");
				DeviceUtil.log(TAG,("go_menu_name = " + go_menu_name));
				if (TextUtils.isEmpty(go_menu_name)) {
					intent.putExtra("menu_name", getResources().getString(R.string.menu_name_main));
				} else {
					intent.putExtra("menu_name", go_menu_name);
				}
				// Returns RESULT_OK with both extras to the activity that started this screen,
				// then closes it.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} 
			else if ("Y".equalsIgnoreCase(alert) && !TextUtils.isEmpty(alertObj)) {
				// 알림은 위에서 이미 표시됨
			} else {
				// A non-success code without an alert reaches here. Codes 77, 80, 81, 82, 96 and
				// 97 each map to their own message, and any other code, including empty, gets the
				// default.
				String result_msg = "";
				if ("77".equals(corpnLoinRsltCd)) {
					result_msg = getResources().getString(R.string.err_msg_corpnloinrsltcd_77);
				} else if ("80".equals(corpnLoinRsltCd)) {
					result_msg = getResources().getString(R.string.err_msg_corpnloinrsltcd_80);
				} else if ("81".equals(corpnLoinRsltCd)) {
					result_msg = getResources().getString(R.string.err_msg_corpnloinrsltcd_81);
				} else if ("82".equals(corpnLoinRsltCd)) {
					result_msg = getResources().getString(R.string.err_msg_corpnloinrsltcd_82);
				} else if ("96".equals(corpnLoinRsltCd)) {
					result_msg = getResources().getString(R.string.err_msg_corpnloinrsltcd_96);
				} else if ("97".equals(corpnLoinRsltCd)) {
					result_msg = getResources().getString(R.string.err_msg_corpnloinrsltcd_97);
				} else {
					result_msg = getResources().getString(R.string.err_msg_corpnloinrsltcd_default);
				}
				CommonDialog.showMessage(getActivity(), result_msg);
			}
			DeviceUtil.log(TAG,"============= [스피드 체크] : 로그인 액션 끝 =============");
			return;
		}

		/**
		 * 로그인 실패
		 */
		String title = getActivity().getResources().getString(R.string.alert_title_login_network_error_default);
		// The key "error.message" is passed to JsonUtil as is; an empty result falls back to the
		// default network message.
		String message = JsonUtil.getString(msgCommon, "error.message");
		if (TextUtils.isEmpty(message)) {
			message = getActivity().getResources().getString(R.string.alert_msg_network_error_default);
		}

		String code = JsonUtil.getString(msgCommon, "error.code");
		// With code "E1" and message "M" the dialog reads "E1\nM"; with no code it reads just "M".
		StringBuffer display = new StringBuffer();
		if (!TextUtils.isEmpty(code)) {
			display.append(code);
			display.append("\n");
		}
		display.append(message);

		CommonDialog.showTitledMessage(getActivity(), title , display.toString(), dialogOCL);

		DeviceUtil.log(TAG,"============= [스피드 체크] : 로그인 액션 끝 =============");
	}
	
	/**
	 * 다이얼로그 클릭 시 지문인식 다시 시작
	 */
	public DialogInterface.OnClickListener dialogOCL = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The scan restarts only if one was started before, meaning the enrollment checks
			// passed.
			if(isCheckFingerPrint) {
				initFingerPrint();
			}
		}
	};

	/**
	 * Permission results need no handling on this screen.
	 */
	@Override
    public void onRequestPermissionEventResultEvent() {
    }
	
	@Override
	public void onActivityResultEventListener(int requestCode, int resultCode, Intent data) {
		// Request code 904 with RESULT_OK re-runs the secure-key request directly, logging in
		// without a new scan, and 904 with any other result does nothing. Any other request code
		// forwards its result and data to the caller and finishes.
		if (requestCode == 904) {
			if (resultCode == Activity.RESULT_OK) {
				actSecureKey();
			}
		} else {
			getActivity().setResult(resultCode, data);
			getActivity().finish();
		}
	}
	
	@Override
	public void onBackPressEvent() {
		DeviceUtil.log(TAG,"onBackPressEvent");
		String topFragment = "";
		try {
			// The loop keeps overwriting topFragment, so it ends up naming the last visible
			// fragment in the manager's list. An exception leaves it empty.
			List<Fragment> fragList = getActivity().getSupportFragmentManager().getFragments();
			for (Fragment frag : fragList) {
				if (frag == null) {
					continue;
				} else if (frag.isVisible()) {
					topFragment = frag.getClass().getSimpleName();
				}
			}
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]",e);
		}
		DeviceUtil.log(TAG,"topFragment:" + topFragment);
		try {
			// If another fragment is on top, or none was found, an empty transaction is pushed
			// onto the back stack under TAG and the press ends here.
			if (!TAG.equals(topFragment)) {
				FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
				trans.addToBackStack(TAG);
				trans.commit();
				return;
			}
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]",e);
		}
		// Once this fragment is on top, an open selector is closed first. Otherwise the activity
		// finishes as canceled, with onBackPressed set to true and an empty msg.
		if (layout_login_select.getVisibility() == View.VISIBLE) {
			layout_login_select.hideAnimView();
		} else {
			Intent intent = new Intent();
			intent.putExtra("onBackPressed", true);		// 뒤로가기키로 종료
			intent.putExtra("msg", "");
			getActivity().setResult(Activity.RESULT_CANCELED, intent);
			getActivity().finish();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Registers this fragment as the activity's listener for back, resume, permission and
		// result events before initUI runs and can start a scan.
		super.onActivityCreated(savedInstanceState);
		((LoginManagerActivity) getActivity()).setOnKeyBackPressListener(this);
		((LoginManagerActivity) getActivity()).setOnResumeListener(this);
		((LoginManagerActivity) getActivity()).setOnRequestPermissionEventResultListener(this);
		((LoginManagerActivity) getActivity()).setOnActivityResultEventListener(this);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// 카운트 정보 초기화
		AppConfig2.errorCount = 0;
		AppConfig2.retryCount = 0;
		AppConfig2.pendingCount = 0;

		try {
			// A null arguments bundle throws here; the exception is logged and setup continues
			// with mSelectType unchanged.
			mSelectType = getArguments().getString("selectType");
			DeviceUtil.log(TAG,"selectType = " + mSelectType);
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]",e);
		}
		initUI();
	}
	
	/**
	 * Looks views up through the activity. setFingerPrintLayout(false) must come after these
	 * assignments because it dereferences three of the fields.
	 */
	private void initUI() {
		getActivity().findViewById(R.id.text_login_type_select).setOnClickListener(this);
		layout_login_select = (LoginSelectLayout) getActivity().findViewById(R.id.layout_login_select);
		layout_login_select.setVisibility(View.GONE);
		// "03" is the same code that processLoginResult stores as KEY_LOGIN_TYPE on success.
		layout_login_select.setHideType("03");
		image_support_devices = (ImageView) getActivity().findViewById(R.id.image_support_devices);
		image_support_devices.setOnClickListener(this);
		layout_login_reg = (ViewGroup) getActivity().findViewById(R.id.layout_login_reg);
		text_login_reg = (TextView) getActivity().findViewById(R.id.text_login_reg);
		text_login_reg.setOnClickListener(this);
        text_login_info = (TextView) getActivity().findViewById(R.id.text_login_info);
        setFingerPrintLayout(false);

		String lgoutDsCd = "";
		//종료구분코드(lgoutDsCd)
		if(getActivity().getIntent() != null){
			//로그아웃 구분코드
			lgoutDsCd = getActivity().getIntent().getStringExtra("lgoutDsCd");
			//사용 후 intent의 값을 지운다.
			getActivity().getIntent().putExtra("lgoutDsCd", "");
		}
		// lgoutDsCd is null when the extra is missing. Overwriting it with "" means a later initUI
		// on the same intent will not show the logout dialog again.
		DeviceUtil.log(TAG,("lgoutDsCd = " + lgoutDsCd));

		// "2" shows the logout dialog first and runs the check 200 ms after its button is pressed;
		// any other value runs the check immediately.
		if(("2").equalsIgnoreCase(lgoutDsCd)) {
			CommonDialog.showLogoutDialog(getActivity(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// new Handler() binds to the current thread's looper, which is the main thread
					// here because the click comes from a dialog.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							checkFingerPrint();
						}
					}, 200);
				}
			});
		} else {
			checkFingerPrint();
		}
	}
	
	/**
	 * Hides the selector with its animation only when it is visible; callers then show it again or
	 * run the check.
	 */
	private void noWarning() {
		if (layout_login_select.getVisibility() == View.VISIBLE) {
			layout_login_select.hideAnimView();
		}
	}

	/**
	 * The listener passed to the dialog does nothing on click.
	 */
	private void showSupportDevices() {
		CommonDialog.showServerSelectDialog(getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

    private void checkFingerPrint(){
        // Reprint must be initialized before the queries below and before initFingerPrint calls
        // Reprint.authenticate.
        Reprint.initialize(getActivity());
		if(Reprint.isHardwarePresent()){
			if(Reprint.hasFingerprintRegistered()){
			    // 지문인식 사용등록 여부 / 기등록된 CI
                boolean fingerPrintEnabled = SecurePreferences.getBoolean(getActivity(), "fingerprint_enabled", false);
                DeviceUtil.log(TAG,"지문사용등록여부 ======> "+fingerPrintEnabled);
                String fingerPrintCI = SecurePreferences.getLoggedString(getActivity(), "fingerprint_hash_cust_rprsn_id", "");
                DeviceUtil.log(TAG,"hash_cust_rprsn_id ======> "+fingerPrintCI);
				//지문사용이 등록되어 있고 ci값이 있을 경우
				if(fingerPrintEnabled && !TextUtils.isEmpty(fingerPrintCI)){
					initFingerPrint();
					isCheckFingerPrint = true;
				}
				else {
					// 설정에서 간편로그인 설정 권유
					CommonDialog.showFingerprintRegDialog(getActivity(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//바이오정보등록하러 설정 화면으로 이동
							((LoginManagerActivity) getActivity()).setGoFingerPrintReg(true);
							//간편로그인 레이어가 닫혀있으면 열기
							if (layout_login_select.getVisibility() != View.VISIBLE) {
								// Besides flagging registration, the second button opens the
								// selector if it is closed.
								noWarning();
								layout_login_select.showAnimView();
							}
						}
					});
				}
			}
			else {
			    //지문인식이 등록되어있지 않을경우
				CommonDialog.showMessage(getActivity(), getResources().getString(R.string.alert_msg_no_reg_fingerrint));
			}
		}
		else {
			// 지문인식서비스를 사용할수 없는 단말기 입니다.
			CommonDialog.showMessage(getActivity(), getResources().getString(R.string.alert_msg_no_support_fingerrint));
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceStage) {
		// The layout is inflated without attaching it; initUI later finds its views through the
		// activity.
		return inflater.inflate(R.layout.fragment_login_fingerprint, container, false);
	}

	/**
	 * 지문 기기 설정
	 * @param useFingerPrint
	 */
    public void setFingerPrintLayout(boolean useFingerPrint){
        // true means a scan is running: the support-devices and registration views are hidden and
        // the info text is shown. false reverses all three.
        if(useFingerPrint) {
            image_support_devices.setVisibility(View.GONE);
            layout_login_reg.setVisibility(View.GONE);
            text_login_info.setVisibility(View.VISIBLE);
        } else {
            image_support_devices.setVisibility(View.VISIBLE);
            layout_login_reg.setVisibility(View.VISIBLE);
            text_login_info.setVisibility(View.GONE);
        }
    }

	@Override
	public void onResumeEvent() {
		// Restarts the scan on every resume once a scan has been set up.
		if(isCheckFingerPrint) {
			initFingerPrint();
		}
	}

	@Override
	public void onClick(View view) {
		((CBZActivity) getActivity()).onClick(view);
		
		// The activity's onClick handles the view first; the tag value is read only for logging.
		int id = view.getId();
		int tagValue = -1;
		Object tag = view.getTag();
		if (null != tag && tag instanceof Integer) {
			tagValue = ((Integer) tag).intValue();
		}
		DeviceUtil.log(TAG,"onclick tagValue =" + tagValue);
		DeviceUtil.log(TAG,"onclick id =" + id);
		switch (id) {
		case R.id.text_login_type_select:
			DeviceUtil.log(TAG,"다른 인증으로 로그인하기");
			noWarning();
			layout_login_select.showAnimView();
			break;
		case R.id.image_support_devices: // 지원기기 정보
			DeviceUtil.log(TAG,"지원기기 정보");
			showSupportDevices();
			break;
		case R.id.text_login_reg:
			DeviceUtil.log(TAG,"바이오인증등록");
			noWarning();
			checkFingerPrint();
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves every touch event unconsumed.
		return false;
	}

	@Override
	public void onDestroy() {
		try {
			// Cancelling Reprint here keeps a pending listener from calling into this fragment
			// after it is destroyed. Exceptions are logged, and super.onDestroy still runs.
			Reprint.cancelAuthentication();
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "[Exception]",e);
		}
		super.onDestroy();
	}

}
