package com.quavonex.cbzbank.nativenfi;

import android.content.Intent;
import android.view.View;

import com.quavonex.cbzbank.comm.CBZActivity;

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
import unnamed.AppConfig2;
import unnamed.TransferRequest;
import unnamed.AuthConfirmContents;
import unnamed.ApiClient3;

public class ResultActivity extends CBZActivity implements View.OnClickListener {

    public static final String logTag;

    public String callbackId;

    public int asyncRequestCount;

    public AuthConfirmContents cardInfo;

    private void processScrapping() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(logTag, "mleader processScrapping()");
        String idDistinctionCode = cardInfo.idCardDistinctionCode;
        // Only the code "01" takes the ID card path; any other value, including null, falls
        // through to the driving licence request.
        if ((Boolean) "01".getClass().getMethod("equals", Object.class).invoke("01", idDistinctionCode)) {
            DeviceUtil.log(logTag, "mleader ID!!");
            requestScrappingForIdOKHttp3();
        } else {
            DeviceUtil.log(logTag, "mleader DRIVING!!");
            requestScrappingForDrivingLcOKHttp3();
        }
    }

    private void processWebRetry() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        JSONObject jsonObject = new JSONObject();
        try {
            // The attachment id is left empty and resultcode "02" marks this as a retry result for
            // the web caller.
            jsonObject.put("atchmntFileId", "");
            jsonObject.put("resultcode", "02");
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
        String ResultData = (String) jsonObject.getClass().getMethod("toString").invoke(jsonObject);
        Intent intent = new Intent();
        // The caller reads callbackid, code, ResultData and msg; code "-1" goes with
        // RESULT_CANCELED.
        intent = (Intent) intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "callbackid", callbackId);
        intent = (Intent) intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "code", "-1");
        intent = (Intent) intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "ResultData", ResultData);
        intent = (Intent) intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "msg", "");
        setResult(RESULT_CANCELED, intent);
        finish();

    }


    /**
     * Polls the async authenticity result once per call, chaining the next call from the response
     * callback until the server marks the result as last.
     */
    private void requestAsyncResultOKHttp3(String authenticityConfirmSequence, String telegramTraceNo) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(logTag, "mleader requestAsync!!");
        // Incremented before sending, so the first request carries count 1 and the 40th request is
        // the last one made. The counter is never reset in this class.
        asyncRequestCount += 1;
        try {
            // Recursive calls sleep on the OkHttp callback thread. An interrupt only shortens the
            // delay; the request is still sent.
            Thread.sleep(1000); /* 재전송을 위한 Delay */
        } catch (InterruptedException e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        StringBuilder countBuilder = new StringBuilder();
        countBuilder = (StringBuilder) countBuilder.getClass().getMethod("append", String.class).invoke(countBuilder, "mleader requestAsyncResult mRequestAsyncCnt=");
        countBuilder = (StringBuilder) countBuilder.getClass().getMethod("append", int.class).invoke(countBuilder, asyncRequestCount);
        DeviceUtil.log(logTag, (String) countBuilder.getClass().getMethod("toString").invoke(countBuilder));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authenticityConfirmSequence",authenticityConfirmSequence);
            jsonObject.put("telegramTraceNo", telegramTraceNo);
            jsonObject.put("count", asyncRequestCount);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }


        MediaType JSON = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class).invoke(null, "application/json;charset=utf-8");
        String strJson = (String) jsonObject.getClass().getMethod("toString").invoke(jsonObject);
        RequestBody requestBody = (RequestBody) Class.forName("okhttp3.RequestBody").getMethod("create", MediaType.class, String.class).invoke(null, JSON, strJson);

        Request.Builder builder5 = ApiClient3.newJsonRequestBuilder();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder = (StringBuilder) urlBuilder.getClass().getMethod("append", String.class).invoke(urlBuilder, (String) AppConfig2.nfiApiUrl);
        // The path is appended as is, so nfiApiUrl must not end with a slash or the URL gets "//".
        urlBuilder = (StringBuilder) urlBuilder.getClass().getMethod("append", String.class).invoke(urlBuilder, "/idcard/authenticity/confirm/async/result");
        String urlStr = (String) urlBuilder.getClass().getMethod("toString").invoke(urlBuilder);
        builder5 = (Request.Builder) builder5.getClass().getMethod("url", String.class).invoke(builder5, urlStr);
        builder5 = (Request.Builder) builder5.getClass().getMethod("post", RequestBody.class).invoke(builder5, requestBody);


        try {
            okhttp3.OkHttpClient client = DeviceUtil.createDefaultHttpClient();

            Call call = client.newCall(builder5.build());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissCommonProgress();
                            showDefaultErrorDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {

                        dismissCommonProgress();

                        StringBuilder codeBuilder = new StringBuilder();
                        codeBuilder = (StringBuilder) codeBuilder.getClass().getMethod("append", String.class).invoke(codeBuilder, "resCode : ");
                        int resCode = (Integer) response.getClass().getMethod("code").invoke(response);
                        codeBuilder = (StringBuilder) codeBuilder.getClass().getMethod("append", int.class).invoke(codeBuilder, resCode);
                        DeviceUtil.log(logTag, (String) codeBuilder.getClass().getMethod("toString").invoke(codeBuilder));

                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder = (StringBuilder) messageBuilder.getClass().getMethod("append", String.class).invoke(messageBuilder, "message : ");
                        String message = (String) response.getClass().getMethod("message").invoke(response);
                        messageBuilder = (StringBuilder) messageBuilder.getClass().getMethod("append", String.class).invoke(messageBuilder, message);
                        DeviceUtil.log(logTag, (String) messageBuilder.getClass().getMethod("toString").invoke(messageBuilder));

                        ResponseBody responseBody = (ResponseBody) response.getClass().getMethod("body").invoke(response);
                        // The body can be read only once, so this string is what the parsing below
                        // uses.
                        String strResponseBody = (String) responseBody.getClass().getMethod("string").invoke(responseBody);
                        StringBuilder bodyBuilder = new StringBuilder();
                        bodyBuilder = (StringBuilder) bodyBuilder.getClass().getMethod("append", String.class).invoke(bodyBuilder, "response.body() : ");
                        bodyBuilder = (StringBuilder) bodyBuilder.getClass().getMethod("append", String.class).invoke(bodyBuilder, strResponseBody);
                        DeviceUtil.log(logTag, (String) bodyBuilder.getClass().getMethod("toString").invoke(bodyBuilder));

                        try {

                            // Only HTTP 200 is parsed; any other status shows the error dialog and
                            // stops polling.
                            if (200 == response.code()) {
                                String authenticityConfirmSequence = JsonUtil.getString(strResponseBody, "authenticityConfirmSequence");
                                String responseCode = JsonUtil.getString(strResponseBody, "responseCode");
                                String responseDistinctionCode = JsonUtil.getString(strResponseBody, "responseDistinctionCode");
                                String processCode = JsonUtil.getString(strResponseBody, "processCode");
                                String responseMessage = JsonUtil.getString(strResponseBody, "responseMessage");
                                String detailMessage = JsonUtil.getString(strResponseBody, "detailMessage");
                                String originalImage = JsonUtil.getString(strResponseBody, "originalImage");
                                String telegramTraceNo = JsonUtil.getString(strResponseBody, "telegramTraceNo");
                                String last = JsonUtil.getString(strResponseBody, "last");

                                // TransferRequest is reused as a carrier: accountNo holds the
                                // confirm sequence, amount the response code, receiverName the
                                // distinction code, bankCode the process code, password the
                                // response message, memo the detail message, requestDate the
                                // original image and transactionId the trace number.
                                TransferRequest info = new TransferRequest();
                                info.statusCode = response.code();
                                info.statusMessage = response.message();
                                info.accountNo = authenticityConfirmSequence;
                                info.amount = responseCode;
                                info.receiverName = responseDistinctionCode;
                                info.bankCode = processCode;
                                info.password = responseMessage;
                                info.memo = detailMessage;
                                info.requestDate = originalImage;
                                info.transactionId = telegramTraceNo;
                                // Only "true" or "T", in any case, count as final; null or any
                                // other value keeps polling.
                                info.confirmed = ("true".equalsIgnoreCase(last) || "T".equalsIgnoreCase(last));

                                DeviceUtil.log(logTag, "mleader responseCode = " + responseCode + ", last = " + last);

                                DeviceUtil.log(logTag, "~~~~~~~~~ REQUEST_ID_ASYNC_RESULT");
                                if (("true".equalsIgnoreCase(last) || "T".equalsIgnoreCase(last))) {
                                    processAuthConfirmResult(info);
                                } else {
                                    // Poll again until the server marks the result as last, at most 40 requests
                                    if(asyncRequestCount < 40) {
                                        // The next poll sends the sequence and trace number from
                                        // this response, not the ones first passed in.
                                        requestAsyncResultOKHttp3(authenticityConfirmSequence, telegramTraceNo);
                                    } else {
                                        // After 40 non-final responses, polling gives up and
                                        // returns the retry result to the caller.
                                        processWebRetry();
                                    }
                                }
                            } else {
                                showDefaultErrorDialog();
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or chaining the next poll ends polling
                            // with the error dialog.
                            DeviceUtil.logError(logTag, "[Exception]", e);
                            showDefaultErrorDialog();
                        }
                    } catch (Throwable undeclared) {
                        // Only exceptions from the logging and body reading above reach here; they
                        // escape onResponse unchecked.
                        throw rethrow$(undeclared);
                    }
                }

                // Rethrows checked reflection exceptions without declaring them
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
