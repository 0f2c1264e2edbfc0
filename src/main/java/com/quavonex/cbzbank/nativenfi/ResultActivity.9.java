package com.quavonex.cbzbank.nativenfi;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quariro.mobile.data.CryptoManager;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

import unnamed.AuthConfirmContents;
import unnamed.AppConfig2;
import unnamed.DeviceUtil;
import unnamed.JsonUtil;

/**
 * 결과 표시 화면 액티비티
 */
public class ResultActivity extends CBZActivity implements View.OnClickListener {

    public static final String logTag = ResultActivity.class.getSimpleName();

    public CryptoManager cryptoManager;
    public String call_back_id;
    public AuthConfirmContents cardInfo;

    /**
     * Builds a two-part multipart POST with the encrypted image and the JSON metadata. On a 200
     * response it returns the card fields to the caller through setResult. imgData and
     * cryptoManager must be non-null.
     */
    private void uploadImageOKHttp3(final byte[] imgData, final String metaData) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class byteArrayClass = byte[].class;
        String tag = ResultActivity.logTag;

        DeviceUtil.log(tag, "uploadImage!!");

        // Posting to the UI thread lets this method be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCommonProgress();
            }
        });

        StringBuilder imgDataLog = new StringBuilder();
        Method appendLabel = imgDataLog.getClass().getMethod("append", String.class);
        StringBuilder imgDataLogLabel = (StringBuilder) appendLabel.invoke(imgDataLog, "imgData = ");
        // Decodes the raw image bytes with the platform default charset only to build the log
        // line. The upload uses the original array.
        String imgDataText = new String(imgData);
        Method appendValue = imgDataLogLabel.getClass().getMethod("append", String.class);
        StringBuilder imgDataLogFull = (StringBuilder) appendValue.invoke(imgDataLogLabel, imgDataText);
        DeviceUtil.log(tag, (String) imgDataLogFull.getClass().getMethod("toString").invoke(imgDataLogFull));

        StringBuilder metaDataLog = new StringBuilder();
        StringBuilder metaDataLogLabel = (StringBuilder) metaDataLog.getClass().getMethod("append", String.class)
                .invoke(metaDataLog, "metaData = ");
        StringBuilder metaDataLogFull = (StringBuilder) metaDataLogLabel.getClass().getMethod("append", String.class)
                .invoke(metaDataLogLabel, metaData);
        DeviceUtil.log(tag, (String) metaDataLogFull.getClass().getMethod("toString").invoke(metaDataLogFull));

        // The boundary only needs to be unlikely to occur inside the image or metadata bytes.
        SecureRandom random = new SecureRandom();
        long seed = (Long) Class.forName("java.lang.System").getMethod("currentTimeMillis").invoke(null);
        random.getClass().getMethod("setSeed", long.class).invoke(random, seed);

        StringBuilder boundaryBuilder = new StringBuilder();
        StringBuilder boundaryPrefix = (StringBuilder) boundaryBuilder.getClass().getMethod("append", String.class)
                .invoke(boundaryBuilder, "kbw");
        // Java's remainder keeps the sign of nextInt(), so randomDigit ranges from -5 to 5. For
        // example, -13 % 6 gives -1 and the boundary becomes "kbw-11", while 9 % 6 gives 3 and the
        // boundary becomes "kbw31".
        int randomDigit = ((Integer) random.getClass().getMethod("nextInt").invoke(random)).intValue() % 6;
        StringBuilder boundaryWithDigit = (StringBuilder) boundaryPrefix.getClass().getMethod("append", int.class)
                .invoke(boundaryPrefix, randomDigit);
        StringBuilder boundaryFull = (StringBuilder) boundaryWithDigit.getClass().getMethod("append", int.class)
                .invoke(boundaryWithDigit, 1);
        String boundary = (String) boundaryFull.getClass().getMethod("toString").invoke(boundaryFull);

        // The boundary given here separates the parts in the body. It must be the same string that
        // is written into the Content-Type header below, or the server cannot split the parts.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundary);
        MediaType formType = MultipartBody.FORM;
        MultipartBody.Builder formBuilder = (MultipartBody.Builder) multipartBuilder.getClass()
                .getMethod("setType", MediaType.class).invoke(multipartBuilder, formType);

        // add image part
        String[] imageHeaderValues = {"Content-Disposition", "form-data; name=\"imageFile\"; filename=\"\""};
        Headers imageHeaders = (Headers) Class.forName("okhttp3.Headers").getMethod("of", String[].class)
                .invoke(null, new Object[]{imageHeaderValues});
        MediaType imageType = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                .invoke(null, "image/jpeg");
        CryptoManager crypto = this.cryptoManager;
        // Only the image bytes are encrypted before upload. The metadata part is sent as the plain
        // metaData string.
        byte[] encryptedImage = (byte[]) crypto.getClass().getMethod("getEncryptMem", byteArrayClass)
                .invoke(crypto, new Object[]{imgData});
        RequestBody imageBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                .getMethod("create", MediaType.class, byteArrayClass).invoke(null, imageType, encryptedImage);
        MultipartBody.Builder imageBuilder = (MultipartBody.Builder) formBuilder.getClass()
                .getMethod("addPart", Headers.class, RequestBody.class).invoke(formBuilder, imageHeaders, imageBody);

        // add metadata part
        String[] metaHeaderValues = {"Content-Disposition", "form-data; name=\"uploadInfo\""};
        Headers metaHeaders = (Headers) Class.forName("okhttp3.Headers").getMethod("of", String[].class)
                .invoke(null, new Object[]{metaHeaderValues});
        MediaType jsonType = (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                .invoke(null, "application/json");
        RequestBody metaBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                .getMethod("create", MediaType.class, String.class).invoke(null, jsonType, metaData);
        MultipartBody.Builder metaBuilder = (MultipartBody.Builder) imageBuilder.getClass()
                .getMethod("addPart", Headers.class, RequestBody.class).invoke(imageBuilder, metaHeaders, metaBody);
        MultipartBody body = (MultipartBody) metaBuilder.getClass().getMethod("build").invoke(metaBuilder);

        StringBuilder urlBuilder = new StringBuilder();
        // No separator is inserted between the base URL and the path. The base must therefore not
        // end with "/", or the request goes to a path containing "//".
        String apiUrl = AppConfig2.nfiApiUrl;
        StringBuilder urlBase = (StringBuilder) urlBuilder.getClass().getMethod("append", String.class)
                .invoke(urlBuilder, apiUrl);
        StringBuilder urlFull = (StringBuilder) urlBase.getClass().getMethod("append", String.class)
                .invoke(urlBase, "/idcard/image/upload/file");
        String url = (String) urlFull.getClass().getMethod("toString").invoke(urlFull);

        StringBuilder urlLog = new StringBuilder();
        StringBuilder urlLogLabel = (StringBuilder) urlLog.getClass().getMethod("append", String.class)
                .invoke(urlLog, "url = ");
        StringBuilder urlLogFull = (StringBuilder) urlLogLabel.getClass().getMethod("append", String.class)
                .invoke(urlLogLabel, url);
        DeviceUtil.log(tag, (String) urlLogFull.getClass().getMethod("toString").invoke(urlLogFull));

        // send the multiple part request
        Request.Builder requestBuilder = new Request.Builder();
        Request.Builder urlRequestBuilder = (Request.Builder) requestBuilder.getClass().getMethod("url", String.class)
                .invoke(requestBuilder, url);
        Request.Builder postRequestBuilder = (Request.Builder) urlRequestBuilder.getClass().getMethod("post", RequestBody.class)
                .invoke(urlRequestBuilder, body);
        Request.Builder acceptRequestBuilder = (Request.Builder) postRequestBuilder.getClass()
                .getMethod("addHeader", String.class, String.class).invoke(postRequestBuilder, "Accept", "*/*");
        StringBuilder contentTypeBuilder = new StringBuilder();
        StringBuilder contentTypePrefix = (StringBuilder) contentTypeBuilder.getClass().getMethod("append", String.class)
                .invoke(contentTypeBuilder, "multipart/form-data; boundary=");
        // This Content-Type value repeats the boundary of the body built above.
        StringBuilder contentTypeFull = (StringBuilder) contentTypePrefix.getClass().getMethod("append", String.class)
                .invoke(contentTypePrefix, boundary);
        String contentType = (String) contentTypeFull.getClass().getMethod("toString").invoke(contentTypeFull);
        Request.Builder contentTypeRequestBuilder = (Request.Builder) acceptRequestBuilder.getClass()
                .getMethod("addHeader", String.class, String.class).invoke(acceptRequestBuilder, "Content-Type", contentType);
        Request.Builder charsetRequestBuilder = (Request.Builder) contentTypeRequestBuilder.getClass()
                .getMethod("addHeader", String.class, String.class).invoke(contentTypeRequestBuilder, "Accept-Charset", "UTF-8");
        Request request = (Request) charsetRequestBuilder.getClass().getMethod("build").invoke(charsetRequestBuilder);

        try {
            // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not on
            // the main thread.
            DeviceUtil.createDefaultHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // After a transport failure the progress indicator is hidden and an error
                    // dialog is shown. No result is set, so the activity stays open.
                    dismissCommonProgress();
                    showDefaultErrorDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String responseTag = ResultActivity.logTag;
                        StringBuilder responseLog = new StringBuilder();
                        Method appendResponseLabel = responseLog.getClass().getMethod("append", String.class);
                        StringBuilder responseLogLabel = (StringBuilder) appendResponseLabel.invoke(responseLog, "response : ");
                        Method appendResponse = responseLogLabel.getClass().getMethod("append", Object.class);
                        StringBuilder responseLogFull = (StringBuilder) appendResponse.invoke(responseLogLabel, response);
                        DeviceUtil.log(responseTag, (String) responseLogFull.getClass().getMethod("toString").invoke(responseLogFull));

                        // Dismissing here, before any status check, makes sure every path after a
                        // received response hides the progress indicator.
                        dismissCommonProgress();

                        String codeTag = ResultActivity.logTag;
                        StringBuilder codeLog = new StringBuilder();
                        StringBuilder codeLogLabel = (StringBuilder) codeLog.getClass().getMethod("append", String.class)
                                .invoke(codeLog, "resCode : ");
                        int resCode = (Integer) response.getClass().getMethod("code").invoke(response);
                        StringBuilder codeLogFull = (StringBuilder) codeLogLabel.getClass().getMethod("append", int.class)
                                .invoke(codeLogLabel, resCode);
                        DeviceUtil.log(codeTag, (String) codeLogFull.getClass().getMethod("toString").invoke(codeLogFull));

                        String messageTag = ResultActivity.logTag;
                        StringBuilder messageLog = new StringBuilder();
                        StringBuilder messageLogLabel = (StringBuilder) messageLog.getClass().getMethod("append", String.class)
                                .invoke(messageLog, "message : ");
                        String message = (String) response.getClass().getMethod("message").invoke(response);
                        StringBuilder messageLogFull = (StringBuilder) messageLogLabel.getClass().getMethod("append", String.class)
                                .invoke(messageLogLabel, message);
                        DeviceUtil.log(messageTag, (String) messageLogFull.getClass().getMethod("toString").invoke(messageLogFull));

                        ResponseBody responseBody = (ResponseBody) response.getClass().getMethod("body").invoke(response);
                        // string() consumes the response body. Any later step must use
                        // responseString and must not read the body again.
                        String responseString = (String) responseBody.getClass().getMethod("string").invoke(responseBody);

                        String bodyTag = ResultActivity.logTag;
                        StringBuilder bodyLog = new StringBuilder();
                        StringBuilder bodyLogLabel = (StringBuilder) bodyLog.getClass().getMethod("append", String.class)
                                .invoke(bodyLog, "response.body() : ");
                        StringBuilder bodyLogFull = (StringBuilder) bodyLogLabel.getClass().getMethod("append", String.class)
                                .invoke(bodyLogLabel, responseString);
                        DeviceUtil.log(bodyTag, (String) bodyLogFull.getClass().getMethod("toString").invoke(bodyLogFull));

                        try {
                            // Only status 200 counts as success. Any other code, including other
                            // 2xx codes, shows the error dialog and leaves the activity open
                            // without a result.
                            if (200 == response.code()) {
                                String imageIndexNo = JsonUtil.getString(responseString, "imageIndexNo");

                                DeviceUtil.log(ResultActivity.logTag, "imageIndexNo : " + imageIndexNo);

                                try {

                                    // cardInfo is dereferenced here. If the distinction code is
                                    // empty, the activity finishes without setResult, so the
                                    // caller gets RESULT_CANCELED with no data.
                                    if (TextUtils.isEmpty(cardInfo.idCardDistinctionCode)) {
                                        Toast.makeText(getApplicationContext(), R.string.str_recognize_unknown, Toast.LENGTH_SHORT).show();
                                        finish();
                                        return;
                                    }

                                    JSONObject jsonResult = new JSONObject();
                                    jsonResult.put("atchmntFileId", imageIndexNo);
                                    jsonResult.put("resultcode", "00");

                                    if (cardInfo != null) {

                                        // 신분증 구분
                                        if ("01".equals(cardInfo.idCardDistinctionCode)) jsonResult.put("nmCrtfctDscd", "01");
                                        else if ("02".equals(cardInfo.idCardDistinctionCode)) {
                                            jsonResult.put("nmCrtfctDscd", "06");

                                            // 운전면허번호
                                            jsonResult.put("nmCrtfctNbr", DeviceUtil.encryptWithSessionKey(cardInfo.driversLicenseNo));
                                        }

                                        // 주민번호
                                        jsonResult.put("jumin", DeviceUtil.encryptWithSessionKey(cardInfo.idCardNo));

                                        // 성명
                                        jsonResult.put("actorNm", cardInfo.idCardName);

                                        // 주민등록증 발급일자
                                        jsonResult.put("issueDt", cardInfo.idCardIssuedDate);

                                        // 서비스제공구분코드(01:채널)
                                        jsonResult.put("nftfAuthActvtyStsCd", "01");

                                        // 모바일 폰 구분 코드
                                        jsonResult.put("mctlNm", DeviceUtil.getDeviceModel());

                                        // 운영체제명 OS 정보
                                        jsonResult.put("osNm", "android");
                                    }

                                    String data = jsonResult.toString();

                                    // The callbackid extra echoes call_back_id so the caller can
                                    // match this result to its request. A code of "1" means
                                    // success, and ResultData holds the JSON string.
                                    Intent intent = new Intent();
                                    intent.putExtra("callbackid"	, call_back_id);
                                    intent.putExtra("code"			, "1");
                                    intent.putExtra("ResultData"	, data);
                                    intent.putExtra("msg"			, "");

                                    setResult(RESULT_OK, intent);
                                    finish();

                                } catch (Exception e) {
                                    DeviceUtil.logError(ResultActivity.logTag, "[Exception]", e);

                                    JSONObject jsonResult = new JSONObject();
                                    jsonResult.put("atchmntFileId", "");
                                    jsonResult.put("resultcode", "02");

                                    String data = jsonResult.toString();

                                    Intent intent = new Intent();
                                    intent.putExtra("callbackid"	, call_back_id);
                                    intent.putExtra("code"			, "-1");
                                    intent.putExtra("ResultData"	, data);
                                    intent.putExtra("msg"			, "");

                                    setResult(RESULT_CANCELED, intent);
                                    finish();
                                }
                            } else {
                                // A non-200 response only shows the dialog. The caller receives no
                                // result until the activity ends some other way.
                                showDefaultErrorDialog();
                            }
                        } catch (Exception e) {
                            DeviceUtil.logError(ResultActivity.logTag, "[Exception]", e);
                            showDefaultErrorDialog();
                        }
                    } catch (Throwable thrown) {
                        // Through Method.invoke, an IOException from string() arrives wrapped in
                        // InvocationTargetException. It reaches this catch unchecked, together
                        // with any other failure from the logging steps above.
                        throw sneakyThrow(thrown);
                    }
                }

                // rethrows checked reflection exceptions without declaring them
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    // Because T is erased, this cast does no runtime check. The original throwable
                    // is rethrown unchanged.
                    throw (T) thrown;
                }
            });

        } catch (Exception e) {
            // This catch covers only building the client and enqueuing the call. Reflection errors
            // from building the request propagate through the method's throws clause.
            DeviceUtil.logError(ResultActivity.logTag, "[Exception]", e);
            showDefaultErrorDialog();
        }
    }
}
