package com.quavonex.cbzbank.nativenfi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quariro.mobile.data.CryptoManager;
import com.quariro.mobile.data.RecognizeResult;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.EditTextLayout;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

import unnamed.JsonUtil;
import unnamed.DeviceUtil;
import unnamed.AppConfig2;

public class ResultActivity extends CBZActivity implements View.OnClickListener {

    public static final String logTag = ResultActivity.class.getSimpleName();

    public EditTextLayout nameLayout;
    public EditTextLayout licenseInputLayout;
    public EditTextLayout idNumberLayout;
    public EditTextLayout issuedDateLayout;

    public RecognizeResult recognizeResult;

    public CryptoManager cryptoManager;

    /**
     * Sends the image and uploadInfo as one multipart POST and returns at once. The outcome is
     * delivered only by finishing this activity from the callback.
     */
    private void uploadImageOKHttp3ForErrIDCard(byte[] imgData, String uploadInfo) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        final String methodName = "uploadImageOKHttp3ForErrIDCard";
        DeviceUtil.log(logTag, methodName + "!!");
        // The progress indicator is shown on the UI thread because this method may be running on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCommonProgress();
            }
        });

        DeviceUtil.log(logTag, "imgData = " + new String(imgData));
        DeviceUtil.log(logTag, "metaData = " + uploadInfo);

        //boundary 값을 구하는 부분
        SecureRandom rnd = new SecureRandom();
        rnd.setSeed(System.currentTimeMillis());
        // Java evaluates this left to right as string concatenation: "kbw", then the remainder (-5
        // to 5), then the digit 1. For example, a remainder of -3 gives "kbw-31".
        String boundary = "kbw" + rnd.nextInt() %6 + 1;
        MultipartBody.Builder reqBody = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
        Headers imageHeaders = Headers.of("Content-Disposition", "form-data; name=\"imageFile\"; filename=\"\"");
        MediaType fileType = MediaType.parse("image/jpeg");   //이미지 인경우
        // The imageFile part carries the bytes returned by cryptoManager, not imgData itself, even
        // though it is labelled image/jpeg.
        byte[] imageData = cryptoManager.getEncryptMem(imgData);
        RequestBody imageBody = RequestBody.create(fileType, imageData);
        reqBody.addPart(imageHeaders, imageBody);

        Headers dataHeaders = Headers.of("Content-Disposition", "form-data; name=\"uploadInfo\"");
        MediaType type = MediaType.parse("application/json");
        RequestBody dataBody = RequestBody.create(type, uploadInfo);
        reqBody.addPart(dataHeaders, dataBody);// 파라미터 추가

        MultipartBody multipartBody = reqBody.build();

        StringBuilder url = new StringBuilder();
        url.append(AppConfig2.nfiApiUrl);
        url.append("/idcard/image/upload/file"); //업로드 하는 url

        DeviceUtil.log(logTag, "url = " + url.toString());

        Request request = new Request.Builder()
                .url(url.toString())
                .post(multipartBody)
                .addHeader("Accept", "*/*")
                .addHeader("Content-Type", ("multipart/form-data; boundary=" + boundary))
                .addHeader("Accept-Charset", "UTF-8")
                .build();

        try{

            Call call = DeviceUtil.createDefaultHttpClient().newCall(request);

            // Both callbacks run on the OkHttp dispatcher thread, not the UI thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    dismissCommonProgress();

                    String resultData;
                    String resultcode = "05";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("atchmntFileId", "");
                        obj.put("resultcode", resultcode);
                    }catch(Exception ex){
                        DeviceUtil.logError(logTag, "[Exception]", ex);
                    }

                    resultData = obj.toString();

                    Intent intent = new Intent();
                    // The caller's extras are copied first, so the keys set below override any
                    // that share a name.
                    intent.putExtras(getIntent());
                    intent.putExtra(
                            "code",
                            "-1"
                    );

                    intent.putExtra(
                            "ResultData",
                            resultData
                    );

                    intent.putExtra(
                            "msg",
                            ""
                    );

                    // A transport failure also ends with RESULT_CANCELED, code "-1" and resultcode
                    // "05". The caller can tell it apart from a response only by the empty
                    // atchmntFileId.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    DeviceUtil.log(logTag, "response : " + response);

                    dismissCommonProgress();

                    DeviceUtil.log(logTag, "resCode : " + response.code());
                    DeviceUtil.log(logTag, "message : " + response.message());

                    // string() reads and closes the whole body, so it can only be called once per
                    // response.
                    String responseBodyStr = response.body().string();
                    DeviceUtil.log(logTag, "response.body() : " + responseBodyStr);

                    String imageIndexNo = "";
                    try{
                        // Any status other than 200, or a body without imageIndexNo, leaves
                        // atchmntFileId empty.
                        if (200 == response.code()) {
                            imageIndexNo = JsonUtil.getString(responseBodyStr, "imageIndexNo");
                        }
                    }catch(Exception e){
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }finally{
                        // This runs even when parsing throws, so imageIndexNo is never null when
                        // it is put into the JSON.
                        imageIndexNo = TextUtils.isEmpty(imageIndexNo) ? "" : imageIndexNo;
                        DeviceUtil.log(logTag, "imageIndexNo : " + imageIndexNo);
                    }

                    String resultData;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("atchmntFileId", imageIndexNo);
                        obj.put("resultcode", "05");
                    }catch(Exception ex){
                        DeviceUtil.logError(logTag, "[Exception]", ex);
                    }

                    resultData = obj.toString();

                    Intent intent = new Intent();
                    intent.putExtras(getIntent());
                    intent.putExtra(
                            "code",
                            "-1"
                    );

                    intent.putExtra(
                            "ResultData",
                            resultData
                    );

                    intent.putExtra(
                            "msg",
                            ""
                    );

                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            });
        }catch(Exception e){

            DeviceUtil.logError(logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }

    @Override
    public void onBackPressed(){
        // Back behaves exactly like tapping the retry text.
        findViewById(R.id.text_camera_retry).performClick();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.text_camera_retry:
                    checkErrIDCard();
                    break;
                case R.id.text_next:
                    DeviceUtil.hideKeyboard(getActivity(), nameLayout);
                    DeviceUtil.hideKeyboard(getActivity(), idNumberLayout);
                    DeviceUtil.hideKeyboard(getActivity(), licenseInputLayout);
                    DeviceUtil.hideKeyboard(getActivity(), issuedDateLayout);

                    // 12: overseas recognition type
                    if (recognizeResult.getRecogType() == 12) {
                        showRetryDialog(getString(R.string.result_recog_error_result_oversea));
                    } else if (checkValidation()) {

                        // The field values must be read before the request that uses them is
                        // built.
                        getTextFromField();
                        requestAuthConfirmPriorityOKHttp3();
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

}
