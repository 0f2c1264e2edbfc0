/*
 * An Activity that downloads one file described by the JSON in the intent extra "JsonData" and
 * saves it into the app cache directory. onCreate reads the request fields and starts
 * downloadFileOkHttp3, which POSTs the downloadparam entries as form fields with a
 * device-information userAgent header. The response is URL-decoded and handed to
 * processDownloadFile, which calls decodeFileData to pull the Base64 "viewdata" out of
 * _msg_._body_.fileinfo[0] and write it to disk. downloadFile and DownloadFileTask form a second
 * route (an Apache multipart POST run from an AsyncTask) that ends the same way. Both routes share
 * the downloadFileFullName and extension fields and finish with result code 601 carrying code,
 * filename and extension.
 */
package com.quavonex.cbzbank;

import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.quavonex.cbzbank.comm.CBZActivity;

import cz.msebera.android.httpclient.client.utils.URIBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtil;
import unnamed.DeviceUtil;
import unnamed.SecurePreferences;

public class CBZNormalSaveFile extends CBZActivity {

    public static final String TAG = CBZNormalSaveFile.class.getSimpleName();
    // JSON객체에 담겨온 멤버변수를 대입
    public JSONObject jsonData = null;
    // 추가내용
    public String callbackId, downloadViewName, reservedText,  updownloadType, packageCode, extension;
    /**
     * Each key/value pair is sent as a request field: a form field in the OkHttp route, a
     * multipart text body in the Apache route. Null when the request JSON has no "downloadparam"
     * object, and every loop checks for that.
     */
    public JSONObject downloadParam;

    public String url;
    /**
     * Starts empty; onCreate sets it from name plus extension, otherwise decodeFileData fills it
     * from the server. It is both the cache file name and the "filename" returned to the caller.
     */
    public String downloadFileFullName="";

    /**
     * Returns the written file, or null when parsing, decoding or the path check fails, because
     * every exception is logged here and not rethrown.
     */
    private File decodeFileData(String strData) {
        FileOutputStream fos = null;
        File file = null;
        try {

            // Expected response shape:
            // {"_msg_":{"_body_":{"fileinfo":[{"filename":...,"viewdata":...}]}}}; only the first
            // array element is read, and an empty array throws JSONException, which ends in a null
            // result.
            JSONArray jQueryArray = JsonUtil.parseToJsonArray(JsonUtil.getString(JsonUtil.getString(JsonUtil.getString(strData, "_msg_"), "_body_"), "fileinfo"));
            String imgEncodeData = jQueryArray.getJSONObject(0).optString("viewdata");

            String exfilename = jQueryArray.getJSONObject(0).optString("filename");
            // If the server gives a filename, the view name is used, but only when the file name
            // was not already set from the intent's name and extension.
            if (!DeviceUtil.isBlank(exfilename) && (downloadFileFullName == null || downloadFileFullName.equals("")))
                downloadFileFullName = downloadViewName;
            DeviceUtil.log(TAG, "mDownloadFileFullName4 =" + downloadFileFullName);

            // Last fallback: the URL-decoded server file name is used when neither the intent nor
            // the view name gave a name.
            if (downloadFileFullName == null || downloadFileFullName.equals("")) {
                exfilename = DeviceUtil.getURLdecode(exfilename);
                downloadFileFullName = exfilename;
                DeviceUtil.log(TAG, "exfilename =" + exfilename);
            }

            // viewdata arrives URL-encoded, so it is decoded before the Base64 step; bad Base64
            // padding throws IllegalArgumentException, caught below.
            imgEncodeData = DeviceUtil.getURLdecode(imgEncodeData);
            DeviceUtil.log(TAG, "imgEncodeData========>>>" + imgEncodeData);

            byte[] decodedString = Base64.decode(imgEncodeData, Base64.DEFAULT);
            File cacheDir = getCacheDir();
            File target = new File(cacheDir, downloadFileFullName);
            // The canonical path must lie strictly inside the cache directory: "a.pdf" gives
            // cache/a.pdf and passes, "../a.pdf" resolves to the parent and is rejected, and an
            // empty name resolves to the cache directory itself, which lacks the trailing
            // separator and is rejected too.
            if (!target.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + downloadFileFullName);
            }
            // file is set only after the check, so a rejected name returns null.
            file = target;
            // An existing cache file of the same name is overwritten.
            fos = new FileOutputStream(file);
            fos.write(decodedString);
            fos.close();

        } catch (IOException e) {
            DeviceUtil.logError(TAG, "ID ERROR : ", e);

        } catch (Exception e) {
            DeviceUtil.logError(TAG, "decodeImageData ERROR : ", e);
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                DeviceUtil.logError(TAG, "[IOException]", e);
            }
        }
        return file;
    }


    /**
     * Builds the multipart entity through reflection, posts it with AndroidHttpClient and passes
     * the response text to decodeFileData. Any Throwable, including a ClassNotFoundException when
     * the mime classes are absent, is rethrown unchanged through sneakyThrow.
     */
    private File downloadFile() {
        try {

            Object entityBuilderObj = Class.forName("org.apache.http.entity.mime.MultipartEntityBuilder")
                    .getMethod("create")
                    .invoke(null);

            Charset UTF8 = (Charset) Class.forName("java.nio.charset.Charset")
                    .getMethod("forName", String.class)
                    .invoke(null, "UTF-8");

            // Each builder setter returns the builder, so the result is reassigned to keep the
            // configured instance.
            entityBuilderObj = entityBuilderObj.getClass()
                    .getMethod("setCharset", Charset.class)
                    .invoke(entityBuilderObj, UTF8);

            Object browserCompatible = Class.forName("org.apache.http.entity.mime.HttpMultipartMode")
                    .getField("BROWSER_COMPATIBLE")
                    .get(null);

            entityBuilderObj = entityBuilderObj.getClass()
                    .getMethod("setMode", Class.forName("org.apache.http.entity.mime.HttpMultipartMode"))
                    .invoke(entityBuilderObj, browserCompatible);

            if (downloadParam != null) {

                for (Iterator it = (Iterator) downloadParam.getClass()
                        .getMethod("keys")
                        .invoke(downloadParam); (Boolean) Iterator.class.getMethod("hasNext").invoke(it); ) {

                    String key = (String) Iterator.class.getMethod("next").invoke(it);
                    // optString yields "" for a key whose value is missing, so every part is added
                    // as text.
                    String value = (String) downloadParam.getClass()
                            .getMethod("optString", String.class)
                            .invoke(downloadParam, key);

                    entityBuilderObj = entityBuilderObj.getClass()
                            .getMethod("addTextBody", String.class, String.class)
                            .invoke(entityBuilderObj, key, value);
                }
            }

            AndroidHttpClient client = (AndroidHttpClient) Class.forName("android.net.http.AndroidHttpClient")
                    .getMethod("newInstance", String.class)
                    .invoke(null, "Android");

            HttpPost httpPostObj = new HttpPost(url);

            String body = "";
            try {

                URIBuilder uriBuilder = new URIBuilder(url);
                if (downloadParam != null) {

                    for (Iterator<String> i = downloadParam.keys(); i.hasNext(); ) {
                        String key = i.next();
                        String value = downloadParam.optString(key);
                        uriBuilder.addParameter(key, value);
                    }
                }

                // Stored values default to a single space when absent, so the header keeps all its
                // fields.
                String uuid = SecurePreferences.getSecureString(getActivity(), "uuid", " ");
                String phone = SecurePreferences.getLoggedString(getActivity(), "phone_number", " ");
                String devicename = DeviceUtil.getDeviceModel();
                String networktype = DeviceUtil.getNetworkType(getActivity());
                String wifissid = DeviceUtil.getWifiBssid(getActivity());
                String wifimsid = DeviceUtil.getNetworkOperator2(getActivity());

                String wdata = SecurePreferences.getLoggedString(getActivity(), "wdata", " ");
                String ndata = SecurePreferences.getLoggedString(getActivity(), "ndata", " ");
                String udata = SecurePreferences.getLoggedString(getActivity(), "udata", " ");

                StringBuilder sb = new StringBuilder();
                // Gives "APPCLIENT/<version>
                // Phone|model|phone|network|bssid|uuid|operator|wdata|ndata|udata"; for example,
                // version 3.1 and model X start it as "APPCLIENT/3.1 Phone|X|".
                sb.append("APPCLIENT/").append(DeviceUtil.getAppVersion(getActivity())).append(" ")
                        .append("Phone|")                    // 사용자 단말기 종류
                        .append(devicename).append("|")      // 사용자 단말기 모델명
                        .append(phone).append("|")           // 사용자 전화번호
                        .append(networktype).append("|")       // 현재 단말기의 데이터 통신 타입
                        .append(wifissid).append("|")
                        .append(uuid).append("|")          // 사용자 UUID
                        .append(wifimsid).append("|")
                        .append(wdata).append("|")
                        .append(ndata).append("|")
                        .append(udata);

                String customUA = sb.toString();
                // Sent under the custom name "userAgent"; the client's own User-Agent stays
                // "Android".
                httpPostObj.setHeader("userAgent", customUA);
                httpPostObj.setEntity((HttpEntity) entityBuilderObj.getClass()
                        .getMethod("build")
                        .invoke(entityBuilderObj));

                // body stays "" when the response has no entity or when one of the exceptions
                // below is caught.
                HttpEntity resEntity = client.execute(httpPostObj).getEntity();

                if (resEntity != null) {
                    body = EntityUtils.toString(resEntity, "UTF-8");
                }

            } catch (UnsupportedEncodingException e) {
                DeviceUtil.logError(TAG, "uploadFile Error UnsupportedEncodingException: ", e);
            } catch (ClientProtocolException e) {
                DeviceUtil.logError(TAG, "uploadFile Error ClientProtocolException: ", e);
            } catch (IOException e) {
                DeviceUtil.logError(TAG, "uploadFile Error IOException: ", e);
            } catch (ParseException e) {
                DeviceUtil.logError(TAG, "uploadFile Error ParseException: ", e);
            } catch (URISyntaxException e) {
                DeviceUtil.logError(TAG, "uploadFile Error URISyntaxException: ", e);
            } finally {
                // The client is closed in every case to release its connections.
                client.getClass().getMethod("close").invoke(client);
            }

            String respone = body;
            DeviceUtil.log(TAG, "respone = " + respone);
            return decodeFileData(respone);

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown as is; the RuntimeException
        // return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Runs downloadFile off the main thread and reports the outcome on it with the same result
     * extras as processDownloadFile.
     */
    public class DownloadFileTask extends AsyncTask<Void, Void, File> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public File doInBackground(Void... v) {
            return downloadFile();
        }

        @Override
        public void onPostExecute(File result) {


            String code = result != null ? "1" : "-1";

            Intent intent = new Intent()
                    .putExtra("code", code)
                    .putExtra("filename", downloadFileFullName);

            if (!DeviceUtil.isBlank(downloadFileFullName)) {
                // Takes the text after the last dot: "stmt.2024.pdf" gives "pdf". With no dot,
                // extension keeps its earlier value, which is null unless set elsewhere.
                int splitIndex = downloadFileFullName.lastIndexOf('.');
                if (splitIndex > -1)
                    extension = downloadFileFullName.substring(splitIndex + 1);
            }

            intent.putExtra("extension", extension);
            intent.putExtra("msg", "");

            // 601 is the result code the calling screen receives; finish closes this screen
            // straight after.
            setResult(601, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (2131427376 <= 2131427377) {
            setContentView(R.layout.activity_save_file);
        } else {
            setContentView(R.layout.activity_splash);
        }

        Intent intent = getIntent();
        // optString returns "" and optJSONObject returns null for absent keys, so missing request
        // fields do not throw here.
        jsonData = JsonUtil.parseToJson(intent.getStringExtra("JsonData"));
        DeviceUtil.log(TAG, "xJsonobject = " + this.jsonData.toString());

        // 멤버변수 추가부분
        url = jsonData.optString("url");
        packageCode = jsonData.optString("packagecode");
        updownloadType = jsonData.optString("updownloadtype");
        downloadViewName = jsonData.optString("downloadviewname");
        callbackId = jsonData.optString("callbackid");
        downloadParam = jsonData.optJSONObject("downloadparam");

        String in_downloadFileName = jsonData.optString("downloadfilename");
        String in_extension = jsonData.optString("extension");

        // Both parts must be non-empty: "stmt" and "pdf" give "stmt.pdf"; otherwise the name stays
        // "" and decodeFileData picks it.
        if (!TextUtils.isEmpty(in_downloadFileName) && !TextUtils.isEmpty(in_extension)) {
            downloadFileFullName = in_downloadFileName + "." + in_extension;
        }

        DeviceUtil.log(TAG, "mPackageCode = " + packageCode);
        DeviceUtil.log(TAG, "mUpdownloadType = " + updownloadType);
        DeviceUtil.log(TAG, "downloadFileName = " + in_downloadFileName);
        DeviceUtil.log(TAG, "downloadViewName = " + downloadViewName);
        DeviceUtil.log(TAG, "extension = " + in_extension);
        DeviceUtil.log(TAG, "callbackId = " + callbackId);
        DeviceUtil.log(TAG, "DownloadFileFullName = " + downloadFileFullName);


        DeviceUtil.log(TAG, Build.VERSION.SDK_INT >= 24 ? "!!!!!!!!!!!!!!!!!!   =============1 " : "!!!!!!!!!!!!!!!!!   =============2 ");

        // The request is asynchronous; the Activity ends later in processDownloadFile.
        downloadFileOkHttp3();
    }


    /**
     * Shows the progress dialog, builds the form POST and enqueues it. Every outcome (request
     * failure, empty body, exception) reaches processDownloadFile exactly once, with null standing
     * for failure.
     */
    private void downloadFileOkHttp3() {

        showCommonProgress();


        FormBody.Builder builder = new FormBody.Builder();

        if (downloadParam != null) {
            for (Iterator it = downloadParam.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                String value = downloadParam.optString(key);

                builder.add(key, value);
                DeviceUtil.log(TAG, key+":"+downloadParam.optString(key));
            }
        }


        // 단말기 정보를 담은 userAgent 헤더 값
        String uuid = SecurePreferences.getSecureString(getActivity(), "uuid", " ");
        String phone = SecurePreferences.getLoggedString(getActivity(), "phone_number", " ");
        String devicename = DeviceUtil.getDeviceModel();
        String networktype = DeviceUtil.getNetworkType(getActivity());
        String wifissid = DeviceUtil.getWifiBssid(getActivity());
        String wifimsid = DeviceUtil.getNetworkOperator2(getActivity());
        String wdata = SecurePreferences.getLoggedString(getActivity(), "wdata", " ");
        String ndata = SecurePreferences.getLoggedString(getActivity(), "ndata", " ");
        String udata = SecurePreferences.getLoggedString(getActivity(), "udata", " ");
        String appVersion = DeviceUtil.getAppVersion(getActivity());

        String customUA = "APPCLIENT/" + appVersion + " Phone|" + devicename + "|" + phone + "|" + networktype
                + "|" + wifissid + "|" + uuid + "|" + wifimsid + "|" + wdata + "|" + ndata + "|" + udata;

        Request.Builder requestBuilder = new Request.Builder();

        Request request = requestBuilder.url(url)
                .post(builder.build())
                .addHeader("User-Agent", "Android")
                .addHeader("userAgent", customUA)
                .build();

        try {

            // A failure creating the client is caught below and reported as a failed download.
            OkHttpClient client = DeviceUtil.createHttpClient(CBZNormalSaveFile.this);
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                    processDownloadFile(null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    DeviceUtil.log(TAG, "### ### response : " + response);
                    try {

                        ResponseBody body = response.body();
                        if (body != null) {

                            // string() reads and closes the body, so it can be read only once.
                            String bodyString = body.string();
                            // A response without a Content-Type makes contentType() null; the
                            // NullPointerException lands in the catch below and becomes a failed
                            // download.
                            String contentType = body.contentType().toString();
                            DeviceUtil.log(TAG, "### ### contentType :" + contentType);
                            DeviceUtil.log(TAG, "### ### bodyString :" +bodyString);

                            // The charset comes from the Content-Type: "text/plain; charset=utf-8"
                            // upper-cases to contain "UTF-8"; any other type falls back to EUC-KR.
                            bodyString = URLDecoder.decode(bodyString,
                                    contentType.toUpperCase().contains("UTF-8") ? "UTF-8" : "EUC-KR");
                            DeviceUtil.log(TAG, "### ### result :" +bodyString);
                            processDownloadFile(bodyString);

                        } else {

                            processDownloadFile(null);

                        }

                    }
                    catch (Exception e) {
                        DeviceUtil.logError(TAG, "[Exception]", e);
                        processDownloadFile(null);
                    }

                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            processDownloadFile(null);
        }

    }

    /**
     * Runs on the OkHttp callback thread, so only the dialog dismissal is posted to the UI thread;
     * decoding and file writing happen here, off the main thread.
     */
    private void processDownloadFile(String result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCommonProgress();
            }
        });

        File file = null;
        try {
            file = decodeFileData(result);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // "1" means the file was written; "-1" covers every failure, including a null result.
        String code = (file != null) ? "1" : "-1";

        Intent intent = new Intent()
                .putExtra("code", code)
                .putExtra("filename", downloadFileFullName);

        if (!TextUtils.isBlank(downloadFileFullName)) {
            // Same rule as in DownloadFileTask: the extension is the text after the last dot of
            // the final file name.
            int splitIndex = downloadFileFullName.lastIndexOf('.');
            if (splitIndex > -1) {
                extension = downloadFileFullName.substring(splitIndex + 1);
            }
        }

        intent.putExtra("extension", extension);
        intent.putExtra("msg", "");

        setResult(601, intent);
        finish();

    }


}
