package com.quavonex.cbzbank.nativenfi;

import android.view.View;

import bio.face.FaceDetectCallback;
import bio.face.FaceDetectTask;

import com.quariro.mobile.data.CryptoManager;
import com.quariro.mobile.data.RecognizeResult;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;

import unnamed.ApiClient3;
import unnamed.AppConfig2;
import unnamed.AuthConfirmContents;
import unnamed.DataBundle;
import unnamed.DeviceUtil;
import unnamed.JsonUtil;

/**
 * @brief 결과 창
 */
public class ResultActivity extends CBZActivity implements View.OnClickListener {

    public static final String logTag;

    public DataBundle authInfo;
    public AuthConfirmContents cardInfo;
    public EditTextLayout idNumberLayout;
    // recognizeResult 객체
    public RecognizeResult recognizeResult;

    // 안면 인식 콜백
    public FaceDetectCallback faceDetectCallback;

    // face_status (안면 인식 필요 상태)
    public String faceStatus;

    public CryptoManager cryptoManager;


    // 신분증 진위 확인 우선순위 요청 - header okhttp3
    private void requestAuthConfirmPriorityOKHttp3() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(logTag, "mleader requestPriority!! idCardDistinctionCode = " + cardInfo.idCardDistinctionCode);
        // Reset to "0" before the request. Line 116 overwrites it only after a 200 reply, so a
        // failed or non-200 request leaves it at "0".
        faceStatus = "0";
        showCommonProgress();

        JSONObject json = new JSONObject();

        // Reflective form of MediaType.parse("application/json;charset=utf-8"). The method name
        // and argument types must match okhttp3 exactly, or the lookup throws
        // NoSuchMethodException to the caller.
        Method parse = Class.forName("okhttp3.MediaType").getMethod("parse", String.class);
        MediaType MEDIA_TYPE_JSON = (MediaType) parse.invoke(null, "application/json;charset=utf-8");

        // Nothing is put into json, so the body is "{}". This request carries its parameters only
        // in the URL query.
        Object obj = json.getClass().getMethod("toString").invoke(json);

        Method create = Class.forName("okhttp3.RequestBody").getMethod("create", MediaType.class, String.class);

        RequestBody body = (RequestBody) create.invoke(null, MEDIA_TYPE_JSON, obj);

        // idCardDistinctionCode, isOldVersion 파라미터를 URL에 붙임
        StringBuffer append = new StringBuffer();
        ApiClient3.appendUrlParam(append, "idCardDistinctionCode", cardInfo.idCardDistinctionCode);
        ApiClient3.appendUrlParam(append, "isOldVersion", "false");

        Request.Builder request = ApiClient3.newJsonRequestBuilder();

        StringBuilder sb = new StringBuilder();
        // Builds nfiApiUrl + "/idcard/authenticity/confirm/priority" + the parameter text from
        // line 73, in that order.
        String url = (String) sb.getClass().getMethod("toString").invoke(sb.getClass().getMethod("append", Object.class).invoke(sb.getClass().getMethod("append", String.class).invoke(sb.getClass().getMethod("append", String.class).invoke(sb, AppConfig2.nfiApiUrl),"/idcard/authenticity/confirm/priority"),append));

        request.getClass().getMethod("url", String.class).invoke(request, url);
        request.getClass().getMethod("post", RequestBody.class).invoke(request, body);

        try {
            // enqueue returns at once, and the reply arrives in the callback. Both callbacks
            // dismiss the progress shown at line 58.
            DeviceUtil.createDefaultHttpClient().newCall(request.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    dismissCommonProgress();
                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {

                    dismissCommonProgress();
                    DeviceUtil.log(logTag , "resCode : " + response.code());
                    DeviceUtil.log(logTag , "message : " + response.message());
                    // The body stream can be read only once, so it is kept in responseBody and
                    // reused below.
                    String responseBody = response.body().string();
                    DeviceUtil.log(logTag , "response.body() : " + responseBody);
                    try {
                        // Any code other than 200 goes to the default error without reading the
                        // body.
                        if (HttpURLConnection.HTTP_OK == response.code()) {
                            // 업무 처리
                            String responseCode = JsonUtil.getString(responseBody, "responseCode");
                            String responseMessage = JsonUtil.getString(responseBody, "responseMessage");
                            String priorityResponse = JsonUtil.getString(responseBody, "priority");

                            DeviceUtil.log(logTag, "mleader REQUEST_ID_AUTH_CONFIRM_PRIORITY priority = " + priorityResponse);

                            // "1" starts face detection and "2" starts scraping. Any other value,
                            // including a missing priority, goes to web retry.
                            if ("1".equals(priorityResponse)) {
                                requestFaceDetect(recognizeResult);
                            } else if("2".equals(priorityResponse)) {
                                processScrapping();
                            } else {
                                processWebRetry();
                            }
                            // Set after the branch call, so code run synchronously by that call
                            // still sees "0".
                            faceStatus = priorityResponse;
                        } else {
                            showDefaultErrorDialog();
                        }
                    } catch(Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);

                        showDefaultErrorDialog();
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the client or the call, before anything is
            // sent.
            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    // @brief FaceDetectTask로 안면 인식 요청
    private void requestFaceDetect(RecognizeResult recognizeResult) {
        DeviceUtil.log(logTag, "requestFaceDetect!!");

        // 안면 인식 요청
        try {
            showCommonProgress();

            FaceDetectTask faceDetectTask = new FaceDetectTask(this);
            // On success the progress from line 139 stays shown. Only the catch below dismisses
            // it.
            faceDetectTask.requestFaceDetectBmp24(recognizeResult.getPhotoFaceByte(), faceDetectCallback);

        } catch (Exception e) {
            dismissCommonProgress();
            showDefaultErrorDialog();
        }
    }

    // @brief NFI / IPIN 정보 비교 처리
    private void requestGetIpinInfoOKHttp3() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(logTag, "mleader request IPIN info!!");

        DeviceUtil.log(logTag, "@@@ btnSend 4");

        // 검증 로직
        if (!checkValidationId()) {
            // Returns before any progress is shown, so there is nothing to dismiss.
            return;
        }

        DeviceUtil.log(logTag, "@@@ btnSend 5");

        showCommonProgress();

        // json 통신
        JSONObject json = new JSONObject();
        try {
            json.put("encryptionCode", "11"); // 고정값 "11"로 처리
            json.put("custId", authInfo.tertiary);
            // 무조건 암호화 전문으로 처리
            json.put("registrationNo", getEncString(idNumberLayout.getEditInput().getText().toString().replace("-", ""), cryptoManager));
            // A01이면 "10", 그 외에는 "20"
            json.put("reasonCode", "A01".equals(authInfo.quinary) ? "10":"20");
        } catch (Exception e) {
            // A failing put is only logged. The request is still sent with the fields put before
            // the failure.
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        Method parse = Class.forName("okhttp3.MediaType").getMethod("parse", String.class);
        MediaType MEDIA_TYPE_JSON = (MediaType) parse.invoke(null, "application/json;charset=utf-8");

        Object obj = json.getClass().getMethod("toString").invoke(json);

        Method create = Class.forName("okhttp3.RequestBody").getMethod("create", MediaType.class, String.class);

        RequestBody body = (RequestBody) create.invoke(null, MEDIA_TYPE_JSON, obj);

        Request.Builder builder = null;

        builder = ApiClient3.newJsonRequestBuilder();

        StringBuilder sb = new StringBuilder();
        // Unlike the priority request, this URL has no query parameters. Everything goes in the
        // JSON body.
        String url = (String) sb.getClass().getMethod("toString").invoke(sb.getClass().getMethod("append", String.class).invoke(sb.getClass().getMethod("append", String.class).invoke(sb, AppConfig2.nfiApiUrl),"/ipin/additional/info"));

        builder.getClass().getMethod("url", String.class).invoke(builder, url);
        builder.getClass().getMethod("post", RequestBody.class).invoke(builder, body);

        DeviceUtil.log(logTag,"Request.Builder = " + builder.getClass().getMethod("toString").invoke(builder));

        try {
            DeviceUtil.createDefaultHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    dismissCommonProgress();
                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {

                    dismissCommonProgress();
                    DeviceUtil.log(logTag , "resCode : " + response.code());
                    DeviceUtil.log(logTag , "message : " + response.message());
                    String responseBody = response.body().string();
                    DeviceUtil.log(logTag , "response.body() : " + responseBody);
                    try {
                        if (HttpURLConnection.HTTP_OK == response.code()) {
                            // 업무 처리
                            String responseCode = JsonUtil.getString(responseBody, "responseCode");
                            String responseMessage = JsonUtil.getString(responseBody, "responseMessage");
                            String ciCd = JsonUtil.getString(responseBody, "connectingInfo");

                            // P000이면 성공
                            if ("P000".equals(responseCode)) {
                                DeviceUtil.log(logTag, "mleader P000 ciCd = " + ciCd);
                                // 연계정보 값 일치 점검 ( ciCd 값 authInfo.senary 값과 비교 )
                                // 일치하는 경우 requestAuthConfirmPriority 호출
                                if(authInfo.senary.equals(ciCd)) {
                                    DeviceUtil.log(logTag, "mleader cicd compare succeeded");

                                    dismissCommonProgress();
                                    // Its checked reflection exceptions are caught at line 244 and
                                    // shown as the default error.
                                    requestAuthConfirmPriorityOKHttp3();
                                } else {
                                    DeviceUtil.log(logTag, "@@@ 주민번호 오류 5 ");
                                    showRetryDialog(getString(R.string.result_wrong_id_num) + '\n' + getString(R.string.result_try_again));
                                }
                            } else {
                                // 나머지 경우 웹 재시도 처리
                                processWebRetry();
                            }
                        } else {
                            showDefaultErrorDialog();
                        }
                    } catch(Exception e) {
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
