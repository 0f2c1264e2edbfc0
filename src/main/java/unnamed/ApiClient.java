/*
 * Sends form-encoded and multipart POST requests through a client from DeviceUtil and reports each
 * outcome to a ResultCallback. Both paths build headers from static fields in AppConfig2. They
 * copy session cookies from each response back into those fields, so the next request carries
 * them. They URL-decode the body as UTF-8 or EUC-KR depending on its content type. postForm also
 * adds counters and device fields to every form and refuses repeat calls to one action path made
 * within a second. getInstance must run first, because requests read the static context it sets.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {
    public final String tag = ApiClient.class.getSimpleName();
    /**
     * Holds the Activity from the latest getInstance call and is shared by every caller. postForm
     * uses it to refresh the User-Agent, and postMultipart uses it to read the login flag.
     */
    public static Context context;
    public static ApiClient instance;

    /**
     * Replaces the stored context on every call, even when the single instance already exists, so
     * later requests use the last caller's Activity.
     */
    public static synchronized ApiClient getInstance(Activity activity) {
        context = activity;
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }


    /**
     * Completes the form, sets the Cookie and User-Agent headers, applies the one-second repeat
     * rule and enqueues the request. Results arrive later on OkHttp's callback thread. The one
     * exception is the repeat case, which calls onSuccess right away on the caller's thread.
     */
    public synchronized void postForm(final String requestUrl, final FormBody.Builder formData, final ResultCallback kBankCallBack) {
        DeviceUtil.log(tag, new StringBuilder().append("### ### url:").append(requestUrl).toString());
        try {
            // The counter is raised before the three values are joined, so the sent value already
            // counts this call, including calls later refused as repeats.
            AppConfig2.pendingCount = AppConfig2.pendingCount + 1;
            StringBuffer sb = new StringBuffer();
            // The counters are joined as decimal text with no separator. For example, errorCount
            // 0, retryCount 2 and pendingCount 5 give "025".
            sb.append(AppConfig2.errorCount).append(AppConfig2.retryCount).append(AppConfig2.pendingCount);

            //요청할 때마다 "통신시도 호출 횟수" 추가해서 전송
            formData.add(AppConfig2.callCheckCountKey, sb.toString());
            // The app version is a fixed literal here and is not read from the installed package.
            formData.add(AppConfig2.appVersionKey, "1.1.0");
            formData.add(AppConfig2.osVersionKey, DeviceUtil.getSdkVersion());
            formData.add(AppConfig2.modelNameKey, DeviceUtil.getDeviceModel());
            formData.add("RequestId", DeviceUtil.getTimestampId());

            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);
            builder.post(formData.build());

            // When both session values are set, the Cookie header is serverBaseUrl, appCode and
            // transactionUrl joined by semicolons. When they are not, only transactionUrl is sent.
            // With none of them set, no Cookie header is added.
            if (!TextUtils.isEmpty(AppConfig2.appCode) && !TextUtils.isEmpty(AppConfig2.serverBaseUrl)) {
                // 세션 쿠키 두 개와 cookiebdu 쿠키를 함께 설정
                builder.header("Cookie", AppConfig2.serverBaseUrl + ";" + AppConfig2.appCode + ";" + AppConfig2.transactionUrl);
                DeviceUtil.log(tag, "### ### JSESSIONID: (set)");
                DeviceUtil.log(tag, "### ### IB20SESSID: (set)");
                DeviceUtil.log(tag, "### ### cookiebdu: (set)");

            } else if (!TextUtils.isEmpty(AppConfig2.transactionUrl)) {
                builder.header("Cookie", AppConfig2.transactionUrl);
            }

            //User-Agent 정보가 없으면 생성
            if (TextUtils.isEmpty(AppConfig2.authUrl)) {
                // authUrl is the value sent as User-Agent; when it is empty, DeviceUtil is asked
                // to refresh it using the stored context before the header is set.
                DeviceUtil.updateUserAgentInfo(context);
            }
            //request header에 userAgent 정보를 추가
            DeviceUtil.log(tag, "add head userAgent Conf.USERAGENT =" + AppConfig2.authUrl);
            // Removing the header first leaves at most one User-Agent on the builder. If authUrl
            // is still empty, the builder adds none.
            builder.removeHeader("User-Agent");
            if (!TextUtils.isEmpty(AppConfig2.authUrl)) {
                builder.addHeader("User-Agent", AppConfig2.authUrl);
            }

            //이 요청은 1초 안에 다시 호출되면 중복으로 처리한다
            if (requestUrl.contains(AppConfig2.actionPathCsbCom0201000000A)) {
                //요청한 시간이 1000ms 안으로 들어가면 중복으로 호출된 것으로 간주!!!!
                long CurrentTime = System.currentTimeMillis();
                DeviceUtil.log(tag, "### ###t CurrentTime =" + CurrentTime);
                DeviceUtil.log(tag, "### ###t Conf.REQUESTTIME =" + AppConfig2.sessionStartTime);
                // sessionStartTime marks the last accepted call to this path, and 0 means none
                // yet. For example, if a call is accepted at 10000 ms, a call at 10600 is refused
                // and the mark stays put. A later call at 11200 is sent and moves the mark to
                // 11200.
                if (AppConfig2.sessionStartTime == 0) {
                    AppConfig2.sessionStartTime = CurrentTime;
                    DeviceUtil.log(tag, "### ###t Conf.REQUESTTIME2 =" + AppConfig2.sessionStartTime);
                } else if (CurrentTime - AppConfig2.sessionStartTime < 1000) {
                    DeviceUtil.log(tag, "### ###t 중복 reture !!!!! ");

                    // A refused repeat is reported as success with a null Call and the text
                    // "duplicate", so callers must check for that value before treating the result
                    // as a server reply.
                    kBankCallBack.onSuccess(null, "duplicate");
                    return;
                } else {//1초 이상이면
                    AppConfig2.sessionStartTime = CurrentTime;
                }
            }

            DeviceUtil.createDefaultHttpClient().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    DeviceUtil.logError(tag, "[통신오류]", e);
                    kBankCallBack.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {

                    String result = null;
                    String contentType;
                    try {
                        DeviceUtil.log(tag, "### ### response : " + response);
                        // ************* COOKIE 처리 start
                        Headers headers = response.headers();
                        DeviceUtil.log(tag, "### ### headers all : " + headers.names());
                        List<String> cookiesAW = headers.values("Set-Cookie");
                        DeviceUtil.log(tag, "### ### Cookies : " + cookiesAW.size());

                        // Only the name=value text before the first semicolon is kept. For
                        // example, "JSESSIONID=abc; Path=/" stores "JSESSIONID=abc". A cookie
                        // containing IB20SESSID is matched first, so one containing both names
                        // updates appCode only.
                        for (String cookies : cookiesAW) {
                            if (cookies.contains("IB20SESSID")) {
                                AppConfig2.appCode = cookies.split(";")[0];
                                DeviceUtil.log(tag, " original IB20SESSID: (set)");
                            } else if (cookies.contains("JSESSIONID")) {
                                AppConfig2.serverBaseUrl = cookies.split(";")[0];
                                DeviceUtil.log(tag, "original JSESSIONID: (set)");
                            }
                        }

                        // ************* COOKIE 처리 end
                        ResponseBody body = response.body();

                        String bodyString;
                        if (body != null) {
                            // The content type is read before body.string() consumes the body; any
                            // exception from here on is caught below and reported through
                            // onFailure.
                            contentType = body.contentType().toString();
                            bodyString = body.string();
                            DeviceUtil.log(tag, "### ### contentType :" + contentType);
                            DeviceUtil.log(tag, "### ### bodyString :" + bodyString);
                            // A content type that mentions UTF-8, in any letter case, selects
                            // UTF-8 decoding; every other type is decoded as EUC-KR. URLDecoder
                            // also turns each '+' into a space.
                            if (contentType.toUpperCase().contains("UTF-8")) {
                                result = URLDecoder.decode(bodyString, "UTF-8");
                            } else {
                                result = URLDecoder.decode(bodyString, "EUC-KR");
                            }

                            DeviceUtil.log(tag, "### ### result :" + result);
                        }

                        // With no body, result stays null and onSuccess still runs, so callers
                        // receive null rather than an error.
                        kBankCallBack.onSuccess(call, result);
                    } catch (Exception e) {
                        DeviceUtil.logError(tag, "[응답오류]", e);
                        // Closing here releases the connection on the error path; on success,
                        // body.string() has already read the body to the end and closed it.
                        response.close();
                        kBankCallBack.onFailure(call, e);
                    }
                }
            });
        } catch (Exception e) {
            // Only errors from building or enqueuing the request reach this point, and they are
            // rethrown unchecked to the caller; failures after enqueue go to
            // kBankCallBack.onFailure instead.
            DeviceUtil.logError(tag, "[응답오류]", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Posts each file in imgData as a "fileUpload" part typed image/jpeg, named by its absolute
     * path. It also adds one "updownloadType" part holding the text "multiupload". Every builder
     * step runs through reflection, so a missing method fails with one of the declared exceptions
     * before any request is sent.
     */
    public synchronized void postMultipart(final String requestUrl, final ArrayList<File> imgData, final ResultCallback kBankCallBack)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        SecureRandom random = new SecureRandom();
        // The generator is seeded with the current time in milliseconds, read through reflection,
        // before the boundary is drawn.
        Long sd = (Long) Class.forName("java.lang.System")
                .getMethod("currentTimeMillis").invoke(null);
        random.getClass().getMethod("setSeed", long.class).invoke(random, sd);
        int subversion = 1;
        // The boundary is "kbw", then a random int modulo 6, then the subversion digit. For
        // example, nextInt returning 17 gives "kbw51".
        String boundary = new StringBuilder().append("kbw")
                .append((int) random.getClass().getMethod("nextInt").invoke(random) % 6)
                .append(subversion)
                .toString();


        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundary);
        // FORM sets the multipart/form-data type on a builder that already holds the chosen
        // boundary.
        multipartBuilder = (MultipartBody.Builder) multipartBuilder.getClass()
                .getMethod("setType", MediaType.class).invoke(multipartBuilder, MultipartBody.FORM);


        // Files are read by index in list order; an empty list yields a body that holds only the
        // updownloadType part.
        for (int i = 0; i < (int) imgData.getClass().getMethod("size").invoke(imgData); i++) {
            String fileName = (String) ((File) imgData.getClass()
                    .getMethod("get", int.class).invoke(imgData, i)).getClass()
                    .getMethod("getAbsolutePath").invoke(imgData.getClass().getMethod("get", int.class).invoke(imgData, i));

            RequestBody requestBody = (RequestBody) Class.forName("okhttp3.RequestBody")
                    .getMethod("create", MediaType.class, File.class).invoke(null,
                            (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class).invoke(null, "image/jpeg"),
                            (File) imgData.getClass().getMethod("get", int.class).invoke(imgData, i));
            multipartBuilder = (MultipartBody.Builder) multipartBuilder.getClass()
                    .getMethod("addFormDataPart", String.class, String.class, RequestBody.class)
                    .invoke(multipartBuilder, "fileUpload", fileName, requestBody);
        }

        // This part gets an explicit Content-Disposition header instead of a named form-data
        // helper. Its body is the literal "multiupload" sent as application/json.
        Headers headers = (Headers) Class.forName("okhttp3.Headers").getMethod("of", String[].class).invoke(null, (Object) new String[]{
                "Content-Disposition", "form-data; name=\"updownloadType\""});
        RequestBody requestTypePartBody =
                (RequestBody) Class.forName("okhttp3.RequestBody").getMethod("create",
                        new Class[]{MediaType.class, String.class})
                        .invoke(null, (MediaType) Class.forName("okhttp3.MediaType").getMethod("parse", String.class)
                                .invoke(null, "application/json"), "multiupload");


        multipartBuilder = (MultipartBody.Builder) multipartBuilder.getClass().getMethod("addPart",
                new Class[]{Headers.class, RequestBody.class})
                .invoke(multipartBuilder, headers, requestTypePartBody);

        MultipartBody requestBody = (MultipartBody) multipartBuilder.getClass().getMethod("build").invoke(multipartBuilder);
        DeviceUtil.log(tag, (String) new StringBuilder().append("url = ").append(requestUrl).toString());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = (Request.Builder) requestBuilder.getClass().getMethod("url", String.class)
                .invoke(requestBuilder, requestUrl);
        requestBuilder = (Request.Builder) requestBuilder.getClass().getMethod("post", RequestBody.class)
                .invoke(requestBuilder, requestBody);
        requestBuilder = (Request.Builder) requestBuilder.getClass().getMethod("addHeader", String.class, String.class)
                .invoke(requestBuilder, "Accept", "*/*");
        // The Content-Type header repeats the same boundary string that the multipart body was
        // built with, so the two match.
        requestBuilder = (Request.Builder) requestBuilder.getClass().getMethod("addHeader", String.class, String.class)
                .invoke(requestBuilder, "Content-Type", new StringBuilder().append("multipart/form-data; boundary=").append(boundary).toString());
        requestBuilder = (Request.Builder) requestBuilder.getClass().getMethod("addHeader", String.class, String.class)
                .invoke(requestBuilder, "Accept-Charset", "UTF-8");
        Request request = (Request) requestBuilder.getClass().getMethod("build").invoke(requestBuilder);

        try {
            DeviceUtil.createDefaultHttpClient().newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            DeviceUtil.logError(tag, "[통신오류]", e);
                            kBankCallBack.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            String result = null;
                            String contentType;
                            try {

                                DeviceUtil.log(tag, "### ### response : " + response);

                                // ************* COOKIE 처리 start
                                Headers headers = response.headers();
                                DeviceUtil.log(tag, "### ### headers all : " + headers.names());
                                List<String> cookiesAW = headers.values("Set-Cookie");
                                DeviceUtil.log(tag, "### ### Cookies : " + cookiesAW.size());
                                // Unlike postForm, session cookies from an upload response are
                                // stored only when the "loginout" preference is true; otherwise
                                // appCode and serverBaseUrl keep their earlier values.
                                boolean islogin = SecurePreferences.getBoolean(getContext(), "loginout", false);
                                if (islogin) {
                                    for (String cookies : cookiesAW) {
                                        if (cookies.contains("IB20SESSID")) {
                                            AppConfig2.appCode = cookies.split(";")[0];
                                            DeviceUtil.log(tag, " original IB20SESSID: (set)");
                                        } else if (cookies.contains("JSESSIONID")) {
                                            AppConfig2.serverBaseUrl = cookies.split(";")[0];
                                            DeviceUtil.log(tag, "original JSESSIONID: (set)");
                                        }
                                    }
                                }
                                // ************* COOKIE 처리 end

                                ResponseBody body = response.body();

                                String bodyString;
                                if (body != null) {
                                    contentType = body.contentType().toString();
                                    bodyString = body.string();
                                    DeviceUtil.log(tag, "### ### contentType :" + contentType);
                                    DeviceUtil.log(tag, "### ### bodyString :" + bodyString);

                                    // Same decoding rule as postForm: a content type mentioning
                                    // UTF-8 selects UTF-8, and anything else is decoded as EUC-KR.
                                    if (contentType.toUpperCase().contains("UTF-8")) {
                                        result = URLDecoder.decode(bodyString, "UTF-8");
                                    } else {
                                        result = URLDecoder.decode(bodyString, "EUC-KR");
                                    }

                                    DeviceUtil.log(tag, "### ### result :" + result);
                                }

                                // As in postForm, a missing body still reports success, but with a
                                // null result.
                                kBankCallBack.onSuccess(call, result);
                            } catch (Exception e) {
                                DeviceUtil.logError(tag, "[응답오류]", e);
                                response.close();
                                kBankCallBack.onFailure(call, e);
                            }
                        }
                    });
        } catch (Exception e) {
            // Only failures from creating or enqueuing the call reach here; errors during the
            // exchange go to kBankCallBack.onFailure.
            DeviceUtil.logError(tag, "[응답오류]", e);
            throw new RuntimeException(e);

        }
    }
}
