package com.quavonex.cbzbank.nativenfi;

import android.view.View;

import com.quariro.mobile.data.CryptoManager;
import com.quariro.mobile.data.RecognizeResult;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

import unnamed.JsonUtil;
import unnamed.DeviceUtil;
import unnamed.FormData;
import unnamed.AppConfig2;
import unnamed.AuthResult;
import unnamed.DataBundle;
import unnamed.AuthConfirmContents;
import unnamed.ApiClient3;

/**
 * Screen that sends the recognized ID card or driver's license fields for remote verification and,
 * once they are confirmed valid, uploads the recognition image.
 */
public class ResultActivity extends CBZActivity implements View.OnClickListener {
    public static final String logTag;

    public RecognizeResult recognizeResult;

    public DataBundle authInfo;

    public EditTextLayout idNumberLayout;

    public EditTextLayout nameLayout;
    public EditTextLayout issuedDateLayout;

    public AuthConfirmContents cardInfo;

    public CryptoManager cryptoManager;

    /**
     * Verifies a driver's license. If local validation fails, returns before any progress is
     * shown. A valid result uploads the image, any other "valid" value calls processWebRetry, and
     * a non-200 status or transport failure shows the error dialog.
     */
    private void requestScrappingForDrivingLcOKHttp3() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        boolean validationResult = this.checkValidationDrivingLc();
        DeviceUtil.log(logTag, "mleader checkValidationDrivingLc = " + validationResult);

        if (false == validationResult) return;
        DeviceUtil.log(logTag, "mleader PASSED");

        FormData formData = new FormData();
        formData.value02 = nameLayout.getEditInput().getText().toString();

        // 주민번호 앞자리
        String idNumber = idNumberLayout.getEditInput().getText().toString();
        // Keeps the first six characters of the ID number. A shorter input makes substring throw,
        // which reaches the caller wrapped in InvocationTargetException.
        formData.value04 = (String) idNumber.getClass().getMethod("substring", int.class, int.class)
                .invoke(idNumber, 0, 6);
        // 면허번호 시작부분
        String licenseNo = cardInfo.driversLicenseNo;
        // Splits the license number by fixed positions: [0,2) region, [2,4) year, [4,10) serial,
        // [10,12) etc. For example "AABBCCCCCCDD" gives "AA", "BB", "CCCCCC", "DD". At least 10
        // characters are required.
        formData.value05 = (String) licenseNo.getClass().getMethod("substring", int.class, int.class)
                .invoke(licenseNo, 0, 2);
        licenseNo = cardInfo.driversLicenseNo;
        formData.value06 = (String) licenseNo.getClass().getMethod("substring", int.class, int.class)
                .invoke(licenseNo, 2, 4);
        licenseNo = cardInfo.driversLicenseNo;
        formData.value07 = (String) licenseNo.getClass().getMethod("substring", int.class, int.class)
                .invoke(licenseNo, 4, 10);

        String etcNoString = "";
        // The etc part is taken only when the trimmed number is exactly 12 characters; otherwise
        // an empty string is still encrypted and sent.
        if (12 == cardInfo.driversLicenseNo.trim().length()) {
            licenseNo = cardInfo.driversLicenseNo;
            etcNoString = (String) licenseNo.getClass().getMethod("substring", int.class, int.class)
                    .invoke(licenseNo, 10, 12);
        }
        formData.value08 = etcNoString;
        formData.value09 = authInfo.tertiary; // custId
        formData.value10 = authInfo.quaternary; // nftfAuthId

        // Both callbacks dismiss this progress indicator. The reflective setup below throws out of
        // the method before the try block.
        this.showCommonProgress();

        JSONObject json = new JSONObject();
        try {
            json.put("encryptionCode", "11");
            // Birth date, serial and etc number are encrypted with cryptoManager. Region, year,
            // name and the IDs go as plain text.
            json.put("birthDay", getEncString(formData.value04, cryptoManager));
            json.put("regionCode", formData.value05);
            json.put("year", formData.value06);
            json.put("serialNo", getEncString(formData.value07, cryptoManager));
            json.put("etcNo", getEncString(formData.value08, cryptoManager));
            json.put("idCardName", formData.value02);
            json.put("nftfAuthId", formData.value10);
            json.put("custId", formData.value09);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        MediaType mediaType = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                .invoke(null, "application/json;charset=utf-8");

        // The body is the JSON text, encoded as UTF-8 by the charset in the media type.
        RequestBody requestBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                .getMethod("create", MediaType.class, String.class)
                .invoke(null, mediaType, json.toString());

        Request.Builder requestBuilder = ApiClient3.newJsonRequestBuilder();
        String url = AppConfig2.nfiApiUrl + "/scraping/driverslicense";
        // OkHttp builder methods change the builder in place, so the returned builder can be
        // ignored.
        requestBuilder.getClass().getMethod("url", String.class).invoke(requestBuilder, url);
        requestBuilder.getClass().getMethod("post", RequestBody.class).invoke(requestBuilder, requestBody);

        try {
            // Do an HTTP request to a remote server.
            final Call c = DeviceUtil.createDefaultHttpClient().newCall(requestBuilder.build());
            // OkHttp runs these callbacks on its worker thread, not the Android main thread.
            c.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    dismissCommonProgress();

                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        dismissCommonProgress();

                        DeviceUtil.log(logTag, "resCode : " + response.code());
                        DeviceUtil.log(logTag, "message : " + response.message());

                        ResponseBody body = (ResponseBody) response.getClass().getMethod("body").invoke(response);
                        // ResponseBody.string() consumes and closes the body, so it is read once
                        // here and reused afterwards.
                        String responseValue = (String) body.getClass().getMethod("string").invoke(body);
                        DeviceUtil.log(logTag, "response.body() : " + responseValue);

                        try {
                            // Only status 200 is treated as an answer; any other status, including
                            // other 2xx codes, shows the error dialog.
                            if (200 == response.code()) {
                                String result = JsonUtil.getString(responseValue, "valid");

                                AuthResult authResult = new AuthResult();
                                // "valid" counts as success only when it equals "true" or "T",
                                // ignoring case. Any other value goes to processWebRetry.
                                if ("true".equalsIgnoreCase(result) || "T".equalsIgnoreCase(result)) {
                                    authResult.success = true;
                                }
                                DeviceUtil.log(logTag, "mleader valid = " + authResult.success);

                                if (authResult.success) {
                                    // 이미지 결과 전송
                                    DeviceUtil.log(logTag, "~~~~~~~~~~~ 이미지 결과 처리 3");

                                    byte[] img = bitmapToByteArray50(recognizeResult.getRecogResultImage(false));
                                    String masking = getMaskingData("");

                                    uploadImageOKHttp3(img, masking);
                                } else {
                                    processWebRetry();
                                }
                            } else {
                                showDefaultErrorDialog();
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(logTag, "[Exception]", e);
                            showDefaultErrorDialog();
                        }
                    } catch (Throwable undeclared$) {
                        // The unchecked generic cast lets checked exceptions from the reflective
                        // body reads leave onResponse unwrapped, even though it declares only
                        // IOException.
                        throw rethrow$(undeclared$);
                    }
                }

                // Rethrows checked exceptions from the reflective calls unchanged.
                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    /**
     * Verifies a resident registration card the same way. Only idCardNo is encrypted; name and
     * issued date are sent plain.
     */
    private void requestScrappingForIdOKHttp3() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        boolean validationResult = this.checkValidationId();
        if (false == validationResult) return;

        DeviceUtil.log(logTag, "mleader requestScrappingForId PASSED!");

        FormData formData = new FormData();
        // Removes hyphens, so "XXXXXX-XXXXXXX" becomes 13 characters.
        formData.value01 = idNumberLayout.getEditInput().getText().toString().replace("-", "");

        formData.value02 = nameLayout.getEditInput().getText().toString();
        // Removes dots, so "YYYY.MM.DD" becomes "YYYYMMDD".
        formData.value03 = issuedDateLayout.getEditInput().getText().toString().replace(".", "");
        formData.value09 = authInfo.tertiary; // custId
        formData.value10 = authInfo.quaternary; // nftfAuthId


        this.showCommonProgress();

        JSONObject json = new JSONObject();
        try {
            // The card type code comes from the recognized card info, not from user input.
            json.put("idCardDistinctionCode", cardInfo.idCardDistinctionCode);
            json.put("encryptionCode", "11");
            json.put("idCardNo", getEncString(formData.value01, cryptoManager));
            json.put("idCardName", formData.value02);
            json.put("idCardIssuedDate", formData.value03);
            json.put("nftfAuthId", formData.value10);
            json.put("custId", formData.value09);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        MediaType mediaType = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                .invoke(null, "application/json;charset=utf-8");

        RequestBody requestBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                .getMethod("create", MediaType.class, String.class)
                .invoke(null, mediaType, json.toString());

        Request.Builder requestBuilder = ApiClient3.newJsonRequestBuilder();
        String url = AppConfig2.nfiApiUrl + "/scraping/registrationcard";
        requestBuilder.getClass().getMethod("url", String.class).invoke(requestBuilder, url);
        requestBuilder.getClass().getMethod("post", RequestBody.class).invoke(requestBuilder, requestBody);

        try {
            // Do an HTTP request to a remote server.
            final Call c = DeviceUtil.createDefaultHttpClient().newCall(requestBuilder.build());
            c.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    dismissCommonProgress();

                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        dismissCommonProgress();

                        DeviceUtil.log(logTag, "resCode : " + response.code());
                        DeviceUtil.log(logTag, "message : " + response.message());

                        ResponseBody body = (ResponseBody) response.getClass().getMethod("body").invoke(response);
                        String responseValue = (String) body.getClass().getMethod("string").invoke(body);
                        DeviceUtil.log(logTag, "response.body() : " + responseValue);

                        try {
                            // Same outcome rules as the driver's license request: 200 with valid
                            // "true"/"T" uploads the image, other values retry, other statuses
                            // show the error dialog.
                            if (200 == response.code()) {
                                String result = JsonUtil.getString(responseValue, "valid");

                                AuthResult authResult = new AuthResult();
                                if ("true".equalsIgnoreCase(result) || "T".equalsIgnoreCase(result)) {
                                    authResult.success = true;
                                }
                                DeviceUtil.log(logTag, "mleader valid = " + authResult.success);

                                if (authResult.success) {
                                    // 이미지 결과 전송
                                    DeviceUtil.log(logTag, "~~~~~~~~~~~ 이미지 결과 처리 3");

                                    byte[] img = bitmapToByteArray50(recognizeResult.getRecogResultImage(false));
                                    String masking = getMaskingData("");

                                    uploadImageOKHttp3(img, masking);
                                } else {
                                    processWebRetry();
                                }
                            } else {
                                showDefaultErrorDialog();
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(logTag, "[Exception]", e);
                            showDefaultErrorDialog();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                // Rethrows checked exceptions from the reflective calls unchanged.
                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }
}
