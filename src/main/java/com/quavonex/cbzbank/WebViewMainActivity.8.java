package com.quavonex.cbzbank;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.quariro.form.data.RecognizeResult;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.nativeocr.EditImageActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import java.io.File;
import java.util.List;

import m.client.push.library.PushManager;
import m.client.push.library.utils.PushUtils;
import org.json.JSONObject;

import unnamed.JsonUtil;
import unnamed.DeviceUtil;
import unnamed.AppConfig2;
import unnamed.SecurePreferences;

/**
 * Activity that loads web pages and relays native screen results (files, OCR, certificates, login,
 * logout) back to the page by callback id. It also receives TransKey keypad events.
 */
public class WebViewMainActivity extends CBZActivity implements
    ITransKeyActionListener, ITransKeyActionListenerEx {
    public static final String logTag;

    /**
     * Callback id of the page request being answered. It is overwritten by each result that
     * carries one.
     */
    public String callbackId2;
    /**
     * Delay applied to message 111 after a successful certificate export.
     */
    public int delayMillis;
    public int selectedCertIndex; // 선택된 인증서 index
    /**
     * Receives message 111 with the export code after a successful export.
     */
    public Handler handler;

    /**
     * Routes results of native screens back to the web page through WebviewCallJavascript. An
     * exception escaping a branch is logged by the outer catch, and the page then gets no answer
     * from that branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Checked before any requestCode, so a result of 801 from any screen is handled as a
            // menu move and never reaches the request branches below.
            if (resultCode == 801) { // URL 이동
                String url = null;

                if (data != null) {
                    url = data.getStringExtra("go_menu_url");
                    String menuName = data.getStringExtra("menu_name");
                }

                DeviceUtil.log(logTag, "onActivityResult resultCode = URL_MOVE");
                DeviceUtil.log(logTag, "go_menu_url = " + url);
                // A relative target is prefixed with sbizBaseUrl; for example "abc" becomes
                // sbizBaseUrl + "abc". A URL already starting with sbizBaseUrl is kept as is.
                if (url != null && !TextUtils.isEmpty(url) && !url.startsWith(AppConfig2.sbizBaseUrl)) {
                    url = AppConfig2.sbizBaseUrl + url;
                }

                // All cookies are cleared first. The values below must be set after the clear or
                // they would be wiped with the rest.
                CookieManager.getInstance().removeAllCookie();
                CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl,
                    AppConfig2.appCode + ";");
                CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl,
                    AppConfig2.serverBaseUrl + ";");
                CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl,
                    AppConfig2.transactionUrl + ";");

                CookieManager.getInstance().setCookie(url, AppConfig2.appCode + ";");
                CookieManager.getInstance().setCookie(url, AppConfig2.serverBaseUrl + ";");
                CookieManager.getInstance().setCookie(url, AppConfig2.transactionUrl + ";");
                // Asks the legacy CookieSyncManager to persist the cookies set above before the
                // page is loaded.
                CookieSyncManager.getInstance().startSync();

                // A null or empty target leaves the current page in place.
                if (!TextUtils.isEmpty(url)) {
                    loadWebViewUrl(url);
                }
                return;
            }

            if (requestCode == 10000) { // 첨부파일 처리 결과
                JSONObject resultData = new JSONObject();
                String code;
                String msg;

                if (data != null) {
                    // callbackId2 is a field that keeps the last id it was given. Branches that
                    // don't read "callbackid" from data (OCR, 904, and this one when data is null)
                    // answer whichever callback was stored most recently.
                    callbackId2 = data.getStringExtra("callbackid");
                    code = data.getStringExtra("code");
                    msg = data.getStringExtra("msg");
                    try {
                        // A missing or malformed ResultData lands in the catch, which reports an
                        // empty file id with resultcode "03".
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                        resultData.put("atchmntFileId", "");
                        resultData.put("resultcode", "03");
                    }
                } else {
                    // With no data the page is answered with a null code, an empty msg and an
                    // empty resultData.
                    msg = "";
                    code = null;
                }

                WebviewCallJavascript(code, msg, resultData, callbackId2);
                return;
            }

            if (requestCode == 601) { // 파일 저장
                DeviceUtil.log(logTag, "SAVE_FILE ~~");
                String filename = null, fileExtend = null;

                if (data != null) {
                    filename = data.getStringExtra("filename");
                    fileExtend = data.getStringExtra("extension");

                    // A missing extension becomes "", which matches no MIME type below.
                    if (fileExtend == null) {
                        fileExtend = "";
                    }

                    DeviceUtil.log(logTag, "save file_name = " + filename);
                    DeviceUtil.log(logTag, "save file_extension = " + fileExtend);
                }

                Intent intentfile = new Intent(Intent.ACTION_VIEW);
                intentfile.addCategory(Intent.CATEGORY_DEFAULT);
                intentfile.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                DeviceUtil.log(logTag, "!!!! fileExtend = " + fileExtend);

                Uri uri = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        // The file must sit in the cache directory under a path the
                        // ".fileprovider" authority exposes, or getUriForFile throws and uri stays
                        // null. With null data, filename is null, the File constructor throws and
                        // uri stays null as well.
                        File file = new File(this.getCacheDir(), filename);
                        uri = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileprovider", file);

                        DeviceUtil.log(logTag, "!!!! uri1 = " + uri);

                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                } else {
                    try {
                        File file = new File(this.getCacheDir(), filename);
                        uri = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileprovider", file);

                        DeviceUtil.log(logTag, "!!!! uri2 = " + uri);

                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }

                String fileType = null;
                String strType = fileExtend == null ? "" : fileExtend;

                // Matched case-insensitively, so "PDF" and "pdf" both map to application/pdf.
                // docx, xlsx and pptx share the MIME type of their older format.
                if (strType.equalsIgnoreCase("mp3")) { // 음악 파일
                    fileType = "audio/*";

                } else if (strType.equalsIgnoreCase("mp4")) { // mp4
                    fileType = "video/*";

                } else if (strType.equalsIgnoreCase("jpg")) { // 이미지파일
                    fileType = "image/*";
                } else if (strType.equalsIgnoreCase("jpeg")) // 이미지파일
                {
                    fileType = "image/*";
                } else if (strType.equalsIgnoreCase("gif")) // gif
                {
                    fileType = "image/*";
                } else if (strType.equalsIgnoreCase("png")) // png
                {
                    fileType = "image/*";
                } else if (strType.equalsIgnoreCase("bmp")) // bmp
                {
                    fileType = "image/*";
                } else if (strType.equalsIgnoreCase("txt")) // 텍스트
                {
                    fileType = "text/*";
                } else if (strType.equalsIgnoreCase("doc")) { // word
                    fileType = "application/msword";
                } else if (strType.equalsIgnoreCase("docx")) // word
                {
                    fileType = "application/msword";
                } else if (strType.equalsIgnoreCase("xls")) // xls
                {
                    fileType = "application/vnd.ms-excel";
                } else if (strType.equalsIgnoreCase("xlsx")) // xlsx
                {
                    fileType = "application/vnd.ms-excel";
                } else if (strType.equalsIgnoreCase("ppt")) // powerpoint
                {
                    fileType = "application/vnd.ms-powerpoint";
                } else if (strType.equalsIgnoreCase("pptx")) // powerpoint
                {
                    fileType = "application/vnd.ms-powerpoint";
                } else if (strType.equalsIgnoreCase("pdf")) // pdf
                {
                    DeviceUtil.log(logTag, "pdf pdf 있다 있다 = " + fileExtend);
                    fileType = "application/pdf";
                } else if (strType.equalsIgnoreCase("hwp")) // hwp
                {
                    fileType = "application/haansofthwp";
                }

                // 알 수 없는 확장자는 타입을 지정하지 않음
                if (fileType != null) {
                    intentfile.setDataAndType(uri, fileType);
                }

                // Resolving first means startActivity is only called when some app can handle the
                // intent; otherwise the user sees a toast naming the file.
                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> resolvedActivityList = packageManager
                    .queryIntentActivities(intentfile, PackageManager.GET_META_DATA);
                if (resolvedActivityList.size() == 0) {
                    Toast.makeText(getActivity(),
                        filename + "을 확인할 수 있는 앱이 설치되지 않았습니다.",
                        Toast.LENGTH_SHORT).show();

                } else {
                    // setFlags replaces every flag set so far, so only the persistable grant
                    // survives it. The read grant added next lets the viewer open the FileProvider
                    // content URI.
                    intentfile.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    intentfile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intentfile);
                    overridePendingTransition(0, 0);
                }
                return;
            }

            if (requestCode == 10010) { // ocr
                DeviceUtil.log(logTag, "Result REQUEST_OCR_RECOG_RESULT");

                try {
                    int retryStep = 0;

                    if (resultCode == RESULT_OK) {
                        // OCR runs in two steps, recognition (10010) then image editing (10011).
                        // STEP is passed on so editing continues at the same step; it is 0 when
                        // data carries no extras.
                        Intent intentEditOCR = new Intent(getActivity(),
                            EditImageActivity.class);
                        if (data != null && data.getExtras() != null) {
                            retryStep = data.getIntExtra("STEP", retryStep);
                            intentEditOCR.putExtra("STEP", retryStep);
                        }
                        startActivityForResult(intentEditOCR, 10011);
                        overridePendingTransition(0, 0);

                    } else {
                        if (data != null
                            && data.getBooleanExtra("camera_retry", false)) {
                            // A camera retry drops the previous recognition result before
                            // restarting capture at the same step.
                            RecognizeResult.getInstance().clean();
                            goOcr(data.getIntExtra("STEP", retryStep));
                        } else {
                            DeviceUtil.log(logTag, "onActivityResult !!! [6]");
                        }
                    }

                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);

                    // Any failure answers the page with "0" and drops both the recognition result
                    // and the bitmap cache.
                    WebviewCallJavascript("0", "", new JSONObject(), callbackId2);

                    RecognizeResult.getInstance().clean();
                    AppConfig2.bitmapCache.clear();
                }
                return;
            }

            if (requestCode == 10011) {
                DeviceUtil.log(logTag, "Result REQUEST_OCR_RECOG_FINISHED");

                try {
                    // No data counts as a failed OCR: the page gets "0" and the recognition result
                    // is dropped.
                    if (data == null) {
                        WebviewCallJavascript("0", "", new JSONObject(), callbackId2);
                        RecognizeResult.getInstance().clean();
                        return;
                    }

                    // OK with "more_image" captures another image at STEP (0 if absent), and
                    // "send_image" sends the collected images. With neither flag nothing happens
                    // and the page is not answered.
                    if (resultCode == RESULT_OK) {
                        if (data.getBooleanExtra("more_image", false)) {
                            goOcr(data.getIntExtra("STEP", 0));

                        } else if (data.getBooleanExtra("send_image", false)) {
                            sendOcrImage();
                        }

                    } else {
                        if (data.getBooleanExtra("camera_retry", false)) {
                            RecognizeResult.getInstance().clean();
                            goOcr(data.getIntExtra("STEP", 0));
                        } else {
                            // Cancel without retry answers "0" and clears the file cache.
                            WebviewCallJavascript("0", "", new JSONObject(),
                                callbackId2);
                            clearFileCache();
                        }
                    }

                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);

                    WebviewCallJavascript("0", "", new JSONObject(), callbackId2);
                    clearFileCache();
                }
                return;
            }

            if (requestCode == 130) { // 인증서 가져오기
                DeviceUtil.log(logTag, "CERT_IMPORT ~~");
                String code = "-2";
                String msg = "";
                JSONObject resultData = new JSONObject();

                if (data != null) {
                    try {
                        callbackId2 = data.getStringExtra("callbackid");
                        code = data.getStringExtra("code");
                        msg = data.getStringExtra("msg");
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }

                // "-2" marks no result, so with null data the page is not answered at all.
                if (!code.equals("-2")) {
                    WebviewCallJavascript(code, msg, resultData, callbackId2);
                }
                return;
            }

            if (requestCode == 140) { // 인증서 내보내기
                DeviceUtil.log(logTag, "CERT_EXPORT ~~");
                String code = "-1";
                String msg = "";
                JSONObject resultData = new JSONObject();

                // Runs for every export result, including cancel and null data, before the result
                // is read.
                initPriKeyPasswds();

                if (data != null) {
                    try {
                        callbackId2 = data.getStringExtra("callbackid");
                        code = data.getStringExtra("code");
                        msg = data.getStringExtra("msg");
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }

                WebviewCallJavascript(code, msg, resultData, callbackId2);

                // code can only be "1" when data was non-null, since it starts at "-1", so reading
                // exportCode here never touches a null intent. Message 111 is posted after
                // delayMillis, once the page has been answered.
                if (code.equals("1")) {
                    handler.sendMessageDelayed(
                        handler.obtainMessage(111, data.getStringExtra("exportCode")),
                        delayMillis);
                }
                return;
            }

            if (requestCode == 106) { // 인증서 목록 조회
                DeviceUtil.log(logTag, "CERT_LIST_WITH_SIGN ~~");
                String code = "-1";
                String msg = "";
                JSONObject resultData = new JSONObject();

                if (data != null) {
                    try {
                        callbackId2 = data.getStringExtra("callbackid");
                        code = data.getStringExtra("code");
                        msg = data.getStringExtra("msg");
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }

                // An empty ResultData gives -1. A non-empty one must hold an integer "index";
                // otherwise getInt throws, the outer catch ends the method and the page is not
                // answered.
                selectedCertIndex = resultData != null ? resultData
                    .length() > 0 ? resultData.getInt("index") : -1 : -1;
                WebviewCallJavascript(code, msg, resultData, callbackId2);
                return;
            }

            if (requestCode == 107) { // 인증서 상세정보 조회
                DeviceUtil.log(logTag, "CERT_LIST_WITH_INFO ~~");
                String code = "-1";
                String msg = "";
                JSONObject resultData = new JSONObject();

                if (data != null) {
                    try {
                        callbackId2 = data.getStringExtra("callbackid");
                        code = data.getStringExtra("code");
                        msg = data.getStringExtra("msg");
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }

                // Same rule as for the signed list: an empty ResultData gives -1, otherwise
                // "index" must be present.
                selectedCertIndex = resultData != null ? resultData
                    .length() > 0 ? resultData.getInt("index") : -1 : -1;
                WebviewCallJavascript(code, msg, resultData, callbackId2);
                return;
            }

            if (requestCode == 108) {
                DeviceUtil.log(logTag, "SERIAL_CERT_SIGN ~~");
                String code = "-1";
                String msg = "";
                JSONObject resultData = new JSONObject();

                if (data != null) {
                    try {
                        callbackId2 = data.getStringExtra("callbackid");
                        code = data.getStringExtra("code");
                        msg = data.getStringExtra("msg");
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }

                // Same index rule as the two certificate list results above.
                selectedCertIndex = resultData != null ? resultData
                    .length() > 0 ? resultData.getInt("index") : -1 : -1;
                WebviewCallJavascript(code, msg, resultData, callbackId2);
                return;
            }

            if (requestCode == 120) { // 전자서명
                DeviceUtil.log(logTag, "CERT_SIGN ~~");
                String code = "-1";
                String msg = "";
                JSONObject resultData = new JSONObject();

                try {
                    // With null data this throws and the catch keeps code at "-1", which sends the
                    // flow down the cancel path below.
                    code = data.getStringExtra("code");
                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);
                }

                if ("-1".equalsIgnoreCase(code)) {
                    try {
                        callbackId2 = data.getStringExtra("callbackid");
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                    WebviewCallJavascript(code, "", new JSONObject(), callbackId2);
                } else {
                    try {
                        callbackId2 = data.getStringExtra("callbackid");
                        // ResultData is parsed before code and msg are re-read. If parsing throws,
                        // code keeps the value read above and msg stays "".
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
                        code = data.getStringExtra("code");
                        msg = data.getStringExtra("msg");
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }

                DeviceUtil.log(logTag, "CERT_SIGN ResultData = " + resultData.toString());
                WebviewCallJavascript(code, msg, resultData, callbackId2);
                return;
            }

            if (requestCode == 903) {
                DeviceUtil.log(logTag, "AUTO_LOGOUT_GUIDE ~~");
                String code = "1";
                String msg = "";
                JSONObject resultData = new JSONObject();

                // Here the callback id comes from the "callbackid" field inside the JsonData
                // extra, not from a "callbackid" extra.
                callbackId2 = JsonUtil.getString(data.getStringExtra("JsonData"), "callbackid");

                // OK means stay logged in. Cancel means log out, with lgoutDsCd defaulting to "1"
                // when absent or empty. Any other resultCode sends an empty resultData.
                if (resultCode == RESULT_OK) {
                    resultData.put("logoutYn", "N");
                } else if (resultCode == RESULT_CANCELED) {
                    resultData.put("logoutYn", "Y");
                    String lgoutDsCd = data.getStringExtra("lgoutDsCd");
                    if (TextUtils.isEmpty(lgoutDsCd)) {
                        lgoutDsCd = "1";
                    }
                    resultData.put("lgoutDsCd", lgoutDsCd);
                }

                WebviewCallJavascript(code, msg, resultData, callbackId2);
                // The page is answered with code "1" before callNativeLogout runs.
                if (resultCode == RESULT_CANCELED) {
                    callNativeLogout(true);
                }
                return;
            }

            if (requestCode == 703) { // 네이티브 로그인 결과
                if (resultCode == RESULT_OK) {
                    String url = data.getStringExtra("go_menu_url");
                    data.getStringExtra("menu_name");

                    DeviceUtil.log(logTag, "onActivityResult resultCode = RESULT_OK");
                    DeviceUtil.log(logTag, "go_menu_url = " + url);

                    if (url != null && !TextUtils.isEmpty(url) && !url.startsWith(AppConfig2.sbizBaseUrl)) {
                        url = AppConfig2.sbizBaseUrl + url;
                    }

                    CookieManager.getInstance().removeAllCookie();

                    CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl, AppConfig2.appCode
                        + ";");
                    CookieManager.getInstance()
                        .setCookie(AppConfig2.sbizBaseUrl, AppConfig2.serverBaseUrl + ";");
                    CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl,
                        AppConfig2.transactionUrl + ";");

                    // Without a target URL the login cookies also go to the default menu path, and
                    // no page is loaded here.
                    if (TextUtils.isEmpty(url)) {
                        CookieManager.getInstance().setCookie(
                            AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                            AppConfig2.appCode + ";");
                        CookieManager.getInstance().setCookie(
                            AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                            AppConfig2.serverBaseUrl + ";");
                        CookieManager.getInstance().setCookie(
                            AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                            AppConfig2.transactionUrl + ";");
                    } else {
                        CookieManager.getInstance().setCookie(url, AppConfig2.appCode + ";");
                        CookieManager.getInstance().setCookie(url,
                            AppConfig2.serverBaseUrl + ";");
                        CookieManager.getInstance().setCookie(url,
                            AppConfig2.transactionUrl + ";");

                    }

                    CookieSyncManager.getInstance().startSync();

                    if (!TextUtils.isEmpty(url)) {
                        loadWebViewUrl(url);
                    }


                    // Push registration runs only when push_enabled is "Y" (the default when
                    // unset), a registration id is stored, the environment is not "develop" and
                    // the network is reachable. Each early return skips only this registration,
                    // because the cookies and the page load are already done.
                    if ("Y".equalsIgnoreCase(
                        SecurePreferences.getLoggedString(getActivity(), "push_enabled", "Y"))) {
                        String CUSTOM_RECEIVER_CUSTOMER_ID = SecurePreferences.getLoggedString(getActivity(), "custid", "");
                        String CUSTOM_RECEIVER_REGISTRATION_ID = SecurePreferences.getLoggedString(getActivity(), "custrprsnid", "");

                        DeviceUtil.log(logTag, "push 1");
                        if (TextUtils.isEmpty(CUSTOM_RECEIVER_REGISTRATION_ID)) {
                            return;
                        }
                        DeviceUtil.log(logTag, "push 2");
                        String environment = AppConfig2.environment;
                        if ("develop".equalsIgnoreCase(environment)) {
                            return;
                        }
                        if (PushUtils.checkNetwork(getApplicationContext())) {
                            // The server URL is put into push storage ahead of initPushServer and
                            // registration.
                            PushUtils.setStringToStorage("CUSTOM_RECEIVER_SERVER_URL", AppConfig2.pushUrl, getCBZApplication());
                            PushManager.getInstance().initPushServer(getApplicationContext());
                            PushManager.getInstance().registerServiceAndUser(getCBZApplication(), CUSTOM_RECEIVER_REGISTRATION_ID, "SAMPLEFIN");
                        }
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled login keeps only the transactionUrl cookie, on the base URL and
                    // on the default menu path, then opens the default menu page.
                    DeviceUtil.log(logTag, "NATIVE_LOGIN_SUCCESS result cancel");
                    CookieManager.getInstance().removeAllCookie();
                    CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl,
                        AppConfig2.transactionUrl + ";");
                    CookieManager.getInstance().setCookie(
                        AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                        AppConfig2.transactionUrl + ";");
                    CookieSyncManager.getInstance().startSync();

                    loadWebViewUrl(AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000);
                }

                return;
            }

            // Handled the same way as request 703.
            if (requestCode == 702) { // 네이티브 로그인 결과
                if (resultCode == RESULT_OK) {
                    String url = data.getStringExtra("go_menu_url");
                    data.getStringExtra("menu_name");

                    DeviceUtil.log(logTag, "onActivityResult resultCode = RESULT_OK");
                    DeviceUtil.log(logTag, "go_menu_url = " + url);

                    if (!TextUtils.isEmpty(url) && !url.startsWith(AppConfig2.sbizBaseUrl)) {
                        url = AppConfig2.sbizBaseUrl + url;
                    }

                    CookieManager.getInstance().removeAllCookie();
                    CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl, AppConfig2.appCode
                        + ";");
                    CookieManager.getInstance()
                        .setCookie(AppConfig2.sbizBaseUrl, AppConfig2.serverBaseUrl + ";");
                    CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl,
                        AppConfig2.transactionUrl + ";");

                    if (TextUtils.isEmpty(url)) {
                        CookieManager.getInstance().setCookie(
                            AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                            AppConfig2.appCode + ";");
                        CookieManager.getInstance().setCookie(
                            AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                            AppConfig2.serverBaseUrl + ";");
                        CookieManager.getInstance().setCookie(
                            AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                            AppConfig2.transactionUrl + ";");
                    } else {
                        CookieManager.getInstance().setCookie(url, AppConfig2.appCode + ";");
                        CookieManager.getInstance().setCookie(url,
                            AppConfig2.serverBaseUrl + ";");
                        CookieManager.getInstance().setCookie(url,
                            AppConfig2.transactionUrl + ";");

                    }

                    CookieSyncManager.getInstance().startSync();

                    if (!TextUtils.isEmpty(url)) {
                        loadWebViewUrl(url);
                    }


                    if ("Y".equalsIgnoreCase(
                        SecurePreferences.getLoggedString(getActivity(), "push_enabled", "Y"))) {
                        String CUSTOM_RECEIVER_CUSTOMER_ID = SecurePreferences.getLoggedString(getActivity(), "custid", "");
                        String CUSTOM_RECEIVER_REGISTRATION_ID = SecurePreferences.getLoggedString(getActivity(), "custrprsnid", "");

                        DeviceUtil.log(logTag, "push 1");
                        if (TextUtils.isEmpty(CUSTOM_RECEIVER_REGISTRATION_ID)) {
                            return;
                        }
                        DeviceUtil.log(logTag, "push 2");
                        if ("develop".equalsIgnoreCase(AppConfig2.environment)) {
                            return;
                        }
                        if (PushUtils.checkNetwork(getApplicationContext())) {
                            PushUtils.setStringToStorage("CUSTOM_RECEIVER_SERVER_URL", AppConfig2.pushUrl, getCBZApplication());
                            PushManager.getInstance().initPushServer(getApplicationContext());
                            PushManager.getInstance().registerServiceAndUser(getCBZApplication(), CUSTOM_RECEIVER_REGISTRATION_ID, "SAMPLEFIN");
                        }
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    DeviceUtil.log(logTag, "NATIVE_LOGIN_SUCCESS result cancel");
                    CookieManager.getInstance().removeAllCookie();
                    CookieManager.getInstance().setCookie(AppConfig2.sbizBaseUrl,
                        AppConfig2.transactionUrl + ";");
                    CookieManager.getInstance().setCookie(
                        AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000,
                        AppConfig2.transactionUrl + ";");
                    CookieSyncManager.getInstance().startSync();

                    loadWebViewUrl(AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbMan010000);
                }

                return;
            }

            if (requestCode == 904) {
                String code = "0";
                String msg = "";
                JSONObject resultData = new JSONObject();

                if (data != null) {
                    try {
                        code = data.getStringExtra("code");
                        msg = data.getStringExtra("msg");
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
                        // code becomes "1" only after all reads and the ResultData parse succeed.
                        // If parsing fails, code keeps the raw "code" extra rather than "0". With
                        // null data it stays "0".
                        code = "1";
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                    }
                }
                WebviewCallJavascript(code, msg, resultData, callbackId2);
                return;
            }
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
    }
}
