package com.quavonex.cbzbank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.natvicecrtificate.CertImportActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCtrl;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import org.json.JSONObject;

import unnamed.JsonUtil;
import unnamed.DeviceUtil;
import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.CommonDialog;
import unnamed.ResultCallback;
import unnamed.ResponseResult;
import unnamed.ImageCacheManager;

public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx {
	public static final String TAG;
	public TransKeyCtrl[] transKeyControls;

	public static final int[] viewIds;
	public BroadcastReceiver smsReceiver;
	public ViewGroup bottomContainer;

	public String callbackId2;

	private void regSMSReceiver(String callbackid){
		// Registers at most once: a second call while a receiver is set is ignored, even with a
		// different callbackid.
		if(smsReceiver == null){
			smsReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())){
						Bundle extras = intent.getExtras();
						Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

						// Only SUCCESS is handled; for any other status the receiver stays
						// registered and the web page gets no callback.
						switch(status.getStatusCode()){
							case CommonStatusCodes.SUCCESS:
								String smsString = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
								// 문자 메시지의 마지막 [ ] 안의 값을 인증번호로 사용
								int startIndex = smsString.lastIndexOf("[");
								int endIndex = smsString.lastIndexOf("]");
								String authCode = smsString.substring(startIndex + 1, endIndex);

								WebviewCallJavascript("1", "",
										JsonUtil.putData(new JSONObject(), "authcode", authCode), callbackid);
								// Unregistered after the first code is delivered, so one SMS
								// answers one request.
								unRegisterSMSReceiver();
							break;
					}
					}
				}
			};
			DeviceUtil.log(TAG, "RegisterSMSReceiver");
			registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
		}
	}

	private void processImportCertTaskV12(String pkcs12Data, String authCode, String callbackid, String type, String minlength, String maxlength, String colname, String title, String holdertext, String webkey) {
		try {
			if (!TextUtils.isEmpty(pkcs12Data)) {
				DeviceUtil.log(TAG, "@@@@ 1 success ");

				Intent intent = new Intent(getActivity(), CertImportActivity.class);
				// Reflection looks up putExtra by exact parameter types, so String.class picks the
				// putExtra(String, String) overload.
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"callbackid", callbackid);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"importcode", authCode);

				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"pkcs12data", pkcs12Data);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"type", type);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"minlength", minlength);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"maxlength", maxlength);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"colname", colname);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"title", title);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"holdertext", holdertext);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"webkey", webkey);

				// int.class selects putExtra(String, int), so "purpose_of_intent" is stored as an
				// int, not a String.
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, int.class }).invoke(intent,
						"purpose_of_intent", 4);
				// The result comes back through onActivityResult with request code 130; passing 0,
				// 0 to overridePendingTransition turns off the transition animation.
				startActivityForResult(intent, 130);
				overridePendingTransition(0 , 0);
			} else {
				DeviceUtil.log(TAG, "@@@@ 2 FAIL ");
				// An empty pkcs12Data reports "F" to the web page instead of opening the import
				// screen.
				WebviewCallJavascript("F", "", new JSONObject(), callbackid);
			}
			// Runs on both branches, so the progress indicator is dismissed whether or not the
			// import screen opens.
			dismissCommonProgress();
		} catch (Throwable e) {
			throw sneakyRethrow(e);
		}
	}

	private void sendOcrImage() throws IOException {
		try {
			// With an empty cache nothing is uploaded and no callback is sent.
			if (AppConfig2.bitmapCache.size() > 0) {
				showCommonProgress();

				ArrayList<File> fileList = new ArrayList<>();
				ImageCacheManager imageCacheManager = new ImageCacheManager(getActivity());
				// Old files are removed first so leftover images are not mixed into this upload.
				imageCacheManager.deleteOcrImages(); // 기존 남아있는 OCR이미지 파일 삭제
				for (int i = 0; i < AppConfig2.bitmapCache.size(); i++) {
					byte[] result = bitmapToByteArray50(AppConfig2.bitmapCache.get(i));
					// Files are named by cache index, e.g. three bitmaps give OCR_IMG_0, OCR_IMG_1
					// and OCR_IMG_2.
					fileList.add(ImageCacheManager.saveImage("OCR_IMG_"+i, result));
				}

				ApiClient.getInstance(getActivity()).postMultipart(AppConfig2.sbizBaseUrl + "/ib20/act/CSBCOM0104000000A", fileList, new ResultCallback() {
					@Override
					public void onSuccess(Call call, String responder) {
						DeviceUtil.log(TAG,"response.body() : "+responder);
						// Dismissing and clearing come before parsing, so they happen even if the
						// response cannot be parsed.
						dismissCommonProgress();
						clearFileCache();

						try {
							JSONObject responseJson = JsonUtil.parseToJson(responder);

							JSONObject body = responseJson.getJSONObject("_msg_");
							JSONObject bodyData =  body.getJSONObject("_body_");
							// optString gives "" when the field is missing, and that "" is sent to
							// the page as is.
							final String edmsFileId = bodyData.optString("edmsFileId");
							DeviceUtil.log(TAG,"edmsFileId : "+edmsFileId);

							//common 값 검사
							JSONObject header = body.getJSONObject("_common_");
							String resCode = header.optString("resCode");
							String errCode = header.optString("error.code");
							// resCode and error.code are only logged; the success callback is sent
							// whatever they hold.
							DeviceUtil.log(TAG,"[edmsFileId] resCode : "+resCode+", error.code : "+errCode);
							try {
								JSONObject resultJson = new JSONObject();
								resultJson.put("edmsFileId", edmsFileId);

								// Uses the callbackId2 field, so it must be set before the upload
								// starts.
								WebviewCallJavascript("1", "", resultJson, callbackId2);

							} catch (Exception e) {
								DeviceUtil.logError(TAG, "[Exception]", e);
								showOcrErrorDialog();
							}
						} catch (Exception e) {
							DeviceUtil.logError(TAG, "[Exception]", e);
							showOcrErrorDialog();
						}
					}

					@Override
					public void onFailure(Call call, Exception e) {
						dismissCommonProgress();
						showOcrErrorDialog();
						clearFileCache();
					}

					@Override
					public void onResult(Call call, ResponseResult result) {

					}
				});
			}
		} catch (Throwable e) {
			throw sneakyRethrow(e);
		}
	}

	private void showOcrErrorDialog() {
		String errorMsg = getString(R.string.alert_msg_ocr_upload_fail);
		CommonDialog.showMessageWithListener(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
	}

	final void showTransKeyPad(boolean forCert, String webKey, int keyPadType, String xMinLength, String xMaxLength, String holdertext, String title){
		// Without a custom dummy string, "N" is passed.
		showTransKeyPad(forCert, webKey, keyPadType, xMinLength, xMaxLength, holdertext, title, "N");
	}

	final void showTransKeyPad(boolean forCert, String webKey, int keyPadType,
							   String xMinLength, String xMaxLength, String holdertext, String title, String customdummystring){
		try {
			try {
				keyPadSet(forCert, webKey, keyPadType, xMinLength, xMaxLength, holdertext, title, customdummystring);
				DeviceUtil.log(TAG,"캡쳐방지기능 동작");
				// FLAG_SECURE blocks screenshots while the keypad is up; it is skipped if
				// keyPadSet throws.
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			} catch (Exception e) {
				DeviceUtil.logError(TAG, "[Exception]", e);
			}

			// Runs even if keyPadSet failed; on any error both views are hidden so no half-shown
			// keypad remains.
			try{
				transKeyControls[0].showKeypad(keyPadType);
				findViewById(viewIds[0]).setVisibility(View.VISIBLE);
				bottomContainer.setVisibility(View.VISIBLE);
			} catch (Exception e){
				DeviceUtil.logError(TAG, "[Exception]", e);
				findViewById(viewIds[0]).setVisibility(View.GONE);
				bottomContainer.setVisibility(View.GONE);
			}
		} catch (Throwable e){
			throw sneakyRethrow(e);
		}
	}
}
