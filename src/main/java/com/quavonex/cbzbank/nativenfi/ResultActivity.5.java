package com.quavonex.cbzbank.nativenfi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import bio.face.FaceDetectResult;

import com.quariro.mobile.data.CryptoManager;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

import unnamed.JsonUtil;
import unnamed.DeviceUtil;
import unnamed.AppConfig2;
import unnamed.TransferRequest;
import unnamed.AuthConfirmContents;
import unnamed.ApiClient3;

/**
 * Shows the face-detection result, sends the captured identity data for authenticity confirmation
 * and returns the outcome to the caller through setResult.
 */
public class ResultActivity extends CBZActivity implements View.OnClickListener {

	public static final String logTag;

	public CryptoManager cryptoManager;

	public String callbackId;
	public FaceDetectResult faceDetectResult;
	public AuthConfirmContents cardInfo;
	/**
	 * Sends the confirmation request. Without face data it cancels with resultcode "01". A non-200
	 * reply cancels with "02". A network failure only shows an error dialog and leaves the
	 * activity open.
	 */
	private void requestAuthConfirmOKHttp3() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		DeviceUtil.log(logTag, "requestAuthConfirm!!");
		showCommonProgress();
		String base64 = "";
		if (faceDetectResult.getFaceDetectData() == null) {
			dismissCommonProgress();
            Toast.makeText(ResultActivity.this, R.string.result_recog_error_face_detect, Toast.LENGTH_SHORT).show();

			JSONObject resultObj = new JSONObject();
			try {
				resultObj.put("atchmntFileId", "");
				resultObj.put("resultcode", "01");
			}
			catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}

			String ResultData = resultObj.toString();
			Intent intent = new Intent();
			intent.putExtra("callbackid", callbackId);
			intent.putExtra("code", "-1");
			intent.putExtra("ResultData", ResultData);
			intent.putExtra("msg", "");
			setResult(RESULT_CANCELED, intent);
			finish();
			return;
		} else {
			try {
				// If this conversion throws, base64 stays "", so the photo is sent empty with size
				// "0".
				base64 = new String(faceDetectResult.getFaceDetectData(), StandardCharsets.UTF_8);
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}
		}
		// The size is the character count of the string, not a byte count of the original image.
		cardInfo.photoInfoSize = String.valueOf(base64.length());
		cardInfo.photoInfo = base64;
		cardInfo.imageCharacteristicsScore = String.valueOf(faceDetectResult.getScore());

		DeviceUtil.log(logTag, "AuthConfirmContents === " + cardInfo.toString());

		// Only the ID card, driver's license and veterans numbers are encrypted with
		// cryptoManager. The name and issue date go in plain form.
		final String finalIdCardNo = cardInfo.idCardNo;
		final String finalDrvrLicnsNo = cardInfo.driversLicenseNo;
		final String finalVetansLicnsNo = cardInfo.veteransAffairsNo;
		final String finalIdCardName = cardInfo.idCardName;
		final String finalIdCardDate = cardInfo.idCardIssuedDate;

		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("encryptionCode", "11");
			jsonData.put("custId", cardInfo.custId);
			jsonData.put("idCardDistinctionCode", cardInfo.idCardDistinctionCode);
			jsonData.put("idCardNo", getEncString(finalIdCardNo, cryptoManager));
			jsonData.put("idCardName", finalIdCardName);
			jsonData.put("idCardIssuedDate", finalIdCardDate);
			jsonData.put("driversLicenseNo", getEncString(finalDrvrLicnsNo, cryptoManager));
			jsonData.put("veteransAffairsNo", getEncString(finalVetansLicnsNo, cryptoManager));
			jsonData.put("branchCode", cardInfo.branchCode);
			jsonData.put("employeeNo", cardInfo.employeeNo);
			jsonData.put("fingerInfoSize", cardInfo.fingerInfoSize);
			jsonData.put("fingerInfo", cardInfo.fingerInfo);
			jsonData.put("photoInfoSize", cardInfo.photoInfoSize);
			jsonData.put("photoInfo", cardInfo.photoInfo);
			jsonData.put("idCardNoModifyYn", cardInfo.idCardNoModifyYn);
			jsonData.put("idCardNameModifyYn", cardInfo.idCardNameModifyYn);
			jsonData.put("idCardIssuedDateModifyYn", cardInfo.idCardIssuedDateModifyYn);
			jsonData.put("imageCharacteristicsScore", cardInfo.imageCharacteristicsScore);
			jsonData.put("noneFaceToFaceCode", cardInfo.noneFaceToFaceCode);
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
		DeviceUtil.log(logTag, "JSONObject === " + jsonData.toString());
		final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
		RequestBody requestBody = RequestBody.create(JSON, jsonData.toString());
		okhttp3.Request.Builder builder = ApiClient3.newJsonRequestBuilder();
		// Mode 0 uses the asynchronous confirmation endpoint
        if(0 == ApiClient3.pendingCount) {
			builder.url(AppConfig2.nfiApiUrl + "/idcard/authenticity/confirm/async");
		} else {
			builder.url(AppConfig2.nfiApiUrl + "/idcard/authenticity/confirm");
		}
		// The endpoint is chosen from pendingCount here and checked again in onResponse. Both
		// checks must agree, or an async reply is handled as a sync one.
		builder.post(requestBody);

		try {
			DeviceUtil.createDefaultHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					dismissCommonProgress();
					showDefaultErrorDialog();
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					dismissCommonProgress();
					DeviceUtil.log(logTag, "resCode : " + response.code());
					DeviceUtil.log(logTag, "message : " + response.message());
					// The body can be read only once, so it is kept as a string for all later
					// lookups.
					String responseBodyString = response.body().string();
					DeviceUtil.log(logTag, "response.body() : " + responseBodyString);
					try {
						if(200 == response.code()) {
							String authenticityConfirmSequence = JsonUtil.getString(responseBodyString, "authenticityConfirmSequence");
							String responseCode = JsonUtil.getString(responseBodyString, "responseCode");
							String responseDistinctionCode = JsonUtil.getString(responseBodyString, "responseDistinctionCode");
							String processCode = JsonUtil.getString(responseBodyString, "processCode");
							String responseMessage = JsonUtil.getString(responseBodyString, "responseMessage");
							String detailMessage = JsonUtil.getString(responseBodyString, "detailMessage");

							String originalImage = JsonUtil.getString(responseBodyString, "originalImage");
							String telegramTraceNo = JsonUtil.getString(responseBodyString, "telegramTraceNo");
							String last = JsonUtil.getString(responseBodyString, "last");

							TransferRequest data = new TransferRequest();
							data.statusCode = response.code();
							data.statusMessage = response.message();
							// The response fields are carried in TransferRequest under these
							// names, and processAuthConfirmResult receives them in that form.
							data.accountNo = authenticityConfirmSequence;
							data.amount = responseCode;
							data.receiverName = responseDistinctionCode;
							data.bankCode = processCode;
							data.password = responseMessage;
							data.memo = detailMessage;

							data.requestDate = originalImage;
							data.transactionId = telegramTraceNo;
							// Only "true" or "T", in any case, counts as confirmed. A missing or
							// other value gives false.
							data.confirmed = ((("true".equalsIgnoreCase(last)) || "T".equalsIgnoreCase(last)));

                            if(0 == ApiClient3.pendingCount) {
								DeviceUtil.log(logTag, "~~~~~~~~~ REQUEST_ID_AUTH_CONFIRM_ASYNC");
                                // The async result is fetched only on responseCode "000" with both
                                // the sequence and the trace number present. Any other reply is
                                // processed right away.
                                if("000".equals(responseCode) && !TextUtils.isEmpty(authenticityConfirmSequence) && !TextUtils.isEmpty(telegramTraceNo)) {
									requestAsyncResultOKHttp3(authenticityConfirmSequence, telegramTraceNo);
								} else {
									processAuthConfirmResult(data);
								}
							} else {
								DeviceUtil.log(logTag, "~~~~~~~~~ REQUEST_ID_AUTH_CONFIRM_SYNC");
								processAuthConfirmResult(data);
							}
						} else {

							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("atchmntFileId", "");
								jsonObject.put("resultcode", "02");
							}
							catch (Exception e) {
								DeviceUtil.logError(logTag, "[Exception]", e);
							}

							String resultData = jsonObject.toString();
							Intent intent = new Intent();
							intent.putExtra("callbackid", callbackId);
							intent.putExtra("code", "-1");
							intent.putExtra("ResultData", resultData);
							intent.putExtra("msg", "");
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}
					catch (Exception e) {
						DeviceUtil.logError(logTag, "[Exception]", e);
						showDefaultErrorDialog();
					}
				}
			});
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
			showDefaultErrorDialog();
		}
	}
}
