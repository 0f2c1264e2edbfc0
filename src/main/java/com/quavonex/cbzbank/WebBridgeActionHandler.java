/*
 * Receives native-feature requests from the web page as a method name plus a JSON string, runs the
 * matching device action, and relays results from other native components back to the page.
 * request() logs the call and records the callbackid, then walks an if/else chain on the method
 * name. Most branches store the callbackid in host.callbackId2 and then either answer at once
 * through host.WebviewCallJavascript or hand jsonData to a permission listener, a UI-thread
 * runnable, a dialog listener or a network callback. The three ResultListener methods pass the
 * status, message, payload and callback id they receive to that same host method. All state lives
 * on the shared WebViewMainActivity, so host.callbackId2 holds only the latest request's id, and a
 * later request overwrites it before an earlier one has answered.
 */
package com.quavonex.cbzbank;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.github.ajalt.reprint.core.Reprint;
import com.quavonex.cbzbank.view.CBZNavigationView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.AppConfig2;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.ItemWrapper;
import unnamed.JsCallbackDispatcher;
import unnamed.JsonUtil;
import unnamed.ResultListener;
import unnamed.SecurePreferences;

/**
 * Implements ResultListener, so one object both takes web requests through request() and delivers
 * results to the page; it keeps no state of its own beyond the host reference.
 */
public class WebBridgeActionHandler implements ResultListener
{
    /**
     * The activity whose WebView, fields and helper methods every branch uses; callback ids,
     * keypad indexes and pending logout data are written onto it rather than kept here.
     */
    public final WebViewMainActivity host;

    public WebBridgeActionHandler(final WebViewMainActivity host) {
        this.host = host;
    }

    /**
     * Forwards an object payload to the page under the given callback id after logging both;
     * object is dereferenced for the log line, so callers pass a non-null JSONObject.
     */
    @Override
    public void onObjectResult(final String statuscD, final String resMsgSntnc, final String callbackid, final JSONObject object) {
        
        final StringBuilder sb = new StringBuilder();
        sb.append("keyword  onWebviewCall json = ");
        sb.append(object.toString());
        DeviceUtil.log(WebViewMainActivity.logTag, sb.toString());

        final StringBuilder sb2 = new StringBuilder();
        sb2.append("keyword  callbackid = ");
        sb2.append(callbackid);
        DeviceUtil.log(WebViewMainActivity.logTag, sb2.toString());
        
        this.host.WebviewCallJavascript(statuscD, resMsgSntnc, object, callbackid);
    }
    
    /**
     * Array counterpart of onObjectResult with no logging: the JSONArray goes straight to the host
     * overload with the same status, message and callback id.
     */
    @Override
    public void onArrayResult(final String statuscD, final String resMsgSntnc, final String callbackid, final JSONArray array) {
        this.host.WebviewCallJavascript(statuscD, resMsgSntnc, array, callbackid);
    }
    
    /**
     * List counterpart: the ItemWrapper list is passed to the matching host overload as received.
     */
    @Override
    public void onListResult(final String statuscD, final String resMsgSntnc, final String callbackid, final ArrayList<ItemWrapper> list) {
        this.host.WebviewCallJavascript(statuscD, resMsgSntnc, list, callbackid);
    }
    
    // 웹에서 호출한 네이티브 기능을 method 이름으로 분기한다.
    @Override
    public void request(final String method, final String jsonData) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        
        // Each call is logged with its method name and raw JSON before anything else; the chain
        // below compares with equals, so names are case-sensitive, and an unmatched name does
        // nothing beyond this logging and the dispatch call.
        final StringBuilder sb = new StringBuilder();
        sb.append("onWebviewCallSelf method =====>>> ");
        sb.append(method);
        DeviceUtil.log(WebViewMainActivity.logTag, sb.toString());
        
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("onWebviewCallSelf JsonData =====>>> ");
        sb2.append(jsonData);
        DeviceUtil.log(WebViewMainActivity.logTag, sb2.toString());
        
        // 이 값은 네이티브 -> 웹 콜 실행할때 callback 함수를 식별하기 위한 키
        host.certSubject = JsonUtil.getString(jsonData,"callbackid");
        // Runs for every method, including names no branch handles, with the id just stored in
        // host.certSubject; the branches that reply read host.callbackId2 instead, which each sets
        // itself.
        JsCallbackDispatcher.dispatch(method,host.certSubject);

        // Method "62" has no callback id handling of its own: when the WebView exists, the whole
        // request goes back into the page's fncancelscrap function, and when it is null the call
        // is dropped without a reply.
        if ("62".equals(method)) {
            if (host.webView != null) {
                
                final StringBuilder sb4 = new StringBuilder();
                sb4.append("여기 호출 하는 부분 =====>>> ");
                sb4.append(method);
                DeviceUtil.log(WebViewMainActivity.logTag, sb4.toString());
                
                // JSONObject.quote wraps jsonData in double quotes and escapes quotes, backslashes
                // and control characters, so the raw JSON reaches the script as a single string
                // literal argument rather than as code.
                host.webView.loadUrl("javascript:fncancelscrap('62', " + JSONObject.quote(jsonData) + ")");
            }
        }
        // SMS 인증
        else if ("callsmsauth".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callsmsauth:" + jsonData.toString());
            // The id is stored on the host and also passed directly to smsReceiveSetting.
            host.callbackId2 = JsonUtil.getString(jsonData,"callbackid");
            host.smsReceiveSetting(host.callbackId2);
        }
        else if ("callNftfOut".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callNftfOut:" + jsonData.toString());
            // Only a case-insensitive "true" sets the global finishing flag; any other text or a
            // missing key clears it. For example, "TRUE" gives true and "yes" gives false.
            final String isNftfOut = JsonUtil.getString(jsonData, "isNftfOut");
            if ("true".equalsIgnoreCase(isNftfOut)) {
                AppConfig2.isFinishing = true;
            } else {
                AppConfig2.isFinishing = false;
            }
            host.callbackId2 = JsonUtil.getString(jsonData,"callbackid");
            WebViewMainActivity activity = this.host;
            // Answers "1" with an empty object right away; setting the flag is the only work, so
            // this branch has no failure reply.
            activity.WebviewCallJavascript("1", "", new JSONObject(), activity.callbackId2);
        }
        else if ("calllogout".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "calllogout:" + jsonData.toString());
            // The reply is inside the try but the logout call below is not, so
            // host.callNativeLogout() runs even if reading the callback id or answering the page
            // throws.
            try {
                
                DeviceUtil.log(WebViewMainActivity.logTag, " 로그 아웃 상태값 확인");
                DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                WebViewMainActivity activity = this.host;
                activity.WebviewCallJavascript("1", "", new JSONObject(), activity.callbackId2);
            }
            catch (Exception exception) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception);
            }
            // Uses the no-argument logout, unlike the callnativelogout branch further down, which
            // passes jsonData.
            host.callNativeLogout();
        }
        else if ("startremotecall".equals(method) || "startremotecallcbz".equals(method)) {
            // Both remote-call names take the same path. The listener holds this handler and the
            // request JSON and is handed to checkTedPermission with the phone and camera set. Any
            // exception is only logged, so in that case the page gets no answer from this method.
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, method + ":" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new RemoteCallPermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_CAMERA);
            }
            catch (Exception exception2) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception2);
            }
        }
        else if ("startidcardocr".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "startidcardocr:" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                // Same permission flow as the remote call, with a listener that carries the
                // request JSON for the ID card OCR step.
                host.checkTedPermission(new IdCardOcrPermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_CAMERA);
            }
            catch (Exception exception3) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception3);
            }
        }
        else if ("startbizregiocr".equals(method) || "startbizregiocrcbz".equals(method) || "startbizregiocrmulti".equals(method)) {
            // All three business registration OCR names share one listener built from this handler
            // alone, so no part of jsonData beyond the stored callback id is passed on. This
            // branch asks for storage as well as phone and camera, and it has no try, so a runtime
            // exception propagates out of request().
            DeviceUtil.log(WebViewMainActivity.logTag, method + ":" + jsonData.toString());
            host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
            host.checkTedPermission(new BusinessRegistrationOcrPermissionListener(this), AppConfig2.PERMISSIONS_PHONE_CAMERA_STORAGE);
        }
        else if ("callselectcert".equals(method)) {
            // The certificate branches from here to callcertissue share one pattern: store the
            // callback id, then request phone and storage permission with a listener holding the
            // request JSON. An exception is logged and the page receives no answer from this
            // method.
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callselectcert:" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new CertSelectPermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception exception4) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception4);
            }
        }
        else if ("callserialcert".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callserialcert:" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new CertSerialSelectPermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception exception5) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception5);
            }
        }
        else if ("callselectcertinfo".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callselectcertinfo:" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new CertInfoSelectPermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception exception6) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception6);
            }
        }
        else if ("callcertlist".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callcertlist:" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new CertListPermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception exception7) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception7);
            }
        }
        else if ("callcertimport".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callcertimport:" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                // The import and issue listeners are built with the activity itself, while the
                // other certificate listeners receive this handler.
                host.checkTedPermission(new CertImportPermissionListener(host, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception exception8) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception8);
            }
        }
        else if ("callcertexport".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callcertexport:" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                // Export is the certificate action that skips the permission check and calls the
                // host directly with the request JSON.
                host.callcertexport(jsonData);
            }
            catch (Exception exception9) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception9);
            }
        }
        else if ("callcertissue".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callcertissue:" + jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new CertIssuePermissionListener(host, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception exception10) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception10);
            }
        }
        else if ("callfullpopup".equals(method)) {
            // Header changes touch views, so callfullpopup and callheadertype are posted with
            // runOnUiThread. It runs the runnable at once on the UI thread and queues it from any
            // other thread, so this works whichever thread calls request().
            host.runOnUiThread(new FullPopupHeaderRunnable(this, jsonData));
        }
        else if ("callheadertype".equals(method)) {
            host.runOnUiThread(new HeaderTypeRunnable(this, jsonData));
        }
        else if ("callguideautologout".equals(method)) {
            try {
                // 자동로그아웃 안내팝업
                DeviceUtil.log(WebViewMainActivity.logTag, " 자동로그아웃안내팝업");
                DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
                // goAutoLogoutGuild receives the raw JSON; this branch leaves host.callbackId2
                // untouched.
                host.goAutoLogoutGuild(jsonData);
            }
            catch (Exception exception11) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception11);
            }
        }
        else if ("callnativelogin".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, " call native login");
                DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
                final String url = JsonUtil.getString(jsonData, "url");
                final String lgoutDsCd = JsonUtil.getString(jsonData, "lgoutDsCd");
                // The third goNoLogin argument comes from the stored KEY_PRE_LOGIN_YN flag only
                // when AppConfig2.isInitialized is false. When it is true, the flag is cleared and
                // false is passed, so the first call after it is set ignores the preference and
                // later calls read it.
                boolean booleanPreference = false;
                if (AppConfig2.isInitialized) {
                    AppConfig2.isInitialized = false;
                }
                else {
                    booleanPreference = SecurePreferences.getBoolean(host.getActivity(), "KEY_PRE_LOGIN_YN", false);
                }
                host.goNoLogin(url, lgoutDsCd, booleanPreference);
            }
            catch (Exception exception12) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception12);
            }
        }
        else if ("callnativeloginmain".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, " call native login main");
                DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
                final String url = JsonUtil.getString(jsonData, "url");
                final String lgoutDsCd = JsonUtil.getString(jsonData, "lgoutDsCd");
                // Unlike callnativelogin, this always passes false and leaves
                // AppConfig2.isInitialized as it is.
                host.goNoLogin(url, lgoutDsCd, false);
            }
            catch (Exception exception13) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", exception13);
            }
        }
        else if ("callprogressbarshow".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callprogressbarshow");
            DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
            // Show and hide are separate requests with no callback reply, and this handler keeps
            // no count of them.
            host.showCommonProgress();
        }
        else if ("callprogressbarhide".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callprogressbarhide");
            DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
            host.dismissCommonProgress();
        }
        else if ("callnativefindloginid".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callnativefindloginid");
            DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
            host.goFindIdSearch();
        }
        else if ("callmenuname".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callmenuname");
            DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
            // Either value may be absent. The menu name is set regardless, and the slide menu is
            // updated only when the navigation view exists in the current layout.
            final String menuName = JsonUtil.getString(jsonData, "menuname");
            final String menuId = JsonUtil.getString(jsonData, "menuid");
            host.setMenuName(menuName);
            final CBZNavigationView cbzNavigationView = (CBZNavigationView)host.findViewById(R.id.nav_view);
            if (cbzNavigationView != null) {
                cbzNavigationView.setSlideMenu(menuId);
            }
        }
        else if ("callsavegetcookie".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callsavegetcookie");
            DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
            host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
            final String type = JsonUtil.getString(jsonData, "type");
            final String pid = JsonUtil.getString(jsonData, "pid");
            final String curDay = JsonUtil.getString(jsonData, "curday");
            final String term = JsonUtil.getString(jsonData, "term");
            final String custRprsnId = JsonUtil.getString(jsonData, "custrprsnid");
            // A record needs at least one of pid and custrprsnid; when both are empty, the page
            // gets "0" and nothing is read or written.
            if (TextUtils.isEmpty(pid) && TextUtils.isEmpty(custRprsnId)) {
                host.WebviewCallJavascript("0", "", new JSONObject(), host.callbackId2);
            }
            else {
                // The storage key joins the two ids: pid "P01" and custrprsnid "C77" give
                // "P01_and_C77". The same pair always maps to the same entry, and saving again
                // overwrites it.
                final String string = pid+"_and_"+custRprsnId;
                // Only a case-insensitive "save" writes; every other type value, including a
                // missing one, is handled as a read.
                if ("save".equalsIgnoreCase(type)) {
                    try {
                        // The stored value is a JSON object of the five request fields, and that
                        // same object is echoed to the page with "1" after the encrypted write.
                        final JSONObject jsonObject = new JSONObject();
                        JsonUtil.putData(jsonObject, "type", type);
                        JsonUtil.putData(jsonObject, "pid", pid);
                        JsonUtil.putData(jsonObject, "curday", curDay);
                        JsonUtil.putData(jsonObject, "term", term);
                        JsonUtil.putData(jsonObject, "custrprsnid", custRprsnId);
                        final String string2 = jsonObject.toString();
                        DeviceUtil.log(WebViewMainActivity.logTag, "jsonString = " + string2);
                        SecurePreferences.putEncryptedString(host.getActivity(), string, string2);
                        final WebViewMainActivity activity = this.host;
                        activity.WebviewCallJavascript("1", "", jsonObject, activity.callbackId2);
                    }
                    catch (Exception ex3) {
                        // Any failure while building or writing answers "0" with an empty object.
                        DeviceUtil.logError(WebViewMainActivity.logTag, "Exception", ex3);
                        final WebViewMainActivity activity2 = this.host;
                        activity2.WebviewCallJavascript("0", "", new JSONObject(), activity2.callbackId2);
                    }
                }
                else {
                    // Reads with a null default, so a missing entry and an empty string both end
                    // in the "0" reply below.
                    final String loggedString = SecurePreferences.getLoggedString(host.getActivity(), string, null);
                    DeviceUtil.log(WebViewMainActivity.logTag, "jsonString = " + loggedString);
                    if (!TextUtils.isEmpty(loggedString)) {
                        try {
                            // Stored text that is not valid JSON throws here and is answered with
                            // "0" instead of reaching the page.
                            final JSONObject jsonObject2 = new JSONObject(loggedString);
                            final WebViewMainActivity activity3 = this.host;
                            activity3.WebviewCallJavascript("1", "", jsonObject2, activity3.callbackId2);
                        }
                        catch (Exception ex4) {
                            DeviceUtil.logError(WebViewMainActivity.logTag, "Exception", ex4);
                            final WebViewMainActivity activity4 = this.host;
                            activity4.WebviewCallJavascript("0", "", new JSONObject(), activity4.callbackId2);
                        }
                    }
                    else {
                        final WebViewMainActivity activity5 = this.host;
                        activity5.WebviewCallJavascript("0", "", new JSONObject(), activity5.callbackId2);
                    }
                }
            }
        }
        else if ("callgetmovedevicepushsettings".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callgetmovedevicepushsettings");
            DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
            // Opens the push settings screen; no callback id is stored and nothing is sent back.
            host.goPushSetting();
        }
        // File download: the saved file comes back as request 601
        else if ("callfiledownload".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callfiledownload");
            DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
            // The request JSON travels to CBZNormalSaveFile as the "JsonData" extra. Because the
            // activity is started for a result, the outcome arrives in the host's onActivityResult
            // rather than in this method.
            host.startActivityForResult(new Intent(host, CBZNormalSaveFile.class).putExtra("JsonData", jsonData), 601);
        }
        // 보안키패드
        else if ("callsecurekeycertificate".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "보안키패드 callsecurekeycertificate");
                DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                // This local index picks the keypad variant passed to the runnable. A "number"
                // type in any case gives 4, and every other type, including none, gives 5. It is
                // separate from host.currentIndex, set below.
                int currentIndex;
                if ("number".equalsIgnoreCase(JsonUtil.getString(jsonData, "type"))) {
                    currentIndex = 4;
                }
                else {
                    currentIndex = 5;
                }
                String minlength = JsonUtil.getString(jsonData, "minlength");
                String maxlength = JsonUtil.getString(jsonData, "maxlength");
                final String webkey = JsonUtil.getString(jsonData, "webkey");
                final String holdertext = JsonUtil.getString(jsonData, "holdertext");
                final String title = JsonUtil.getString(jsonData, "title");
                final String gubun = JsonUtil.getString(jsonData, "gubun");
                // host.currentIndex follows gubun, ignoring case: "new" 2, "new2" 3, "old" 1,
                // "old2" 4, anything else 0.
                if ("new".equalsIgnoreCase(gubun)) {
                    host.currentIndex = 2;
                }
                else if ("new2".equalsIgnoreCase(gubun)) {
                    host.currentIndex = 3;
                }
                else if ("old".equalsIgnoreCase(gubun)) {
                    host.currentIndex = 1;
                }
                else if ("old2".equalsIgnoreCase(gubun)) {
                    host.currentIndex = 4;
                }
                else {
                    host.currentIndex = 0;
                }
                // The parse result is discarded: parsing only checks that the text is an integer,
                // and the original string is passed on. For example, "8" stays "8", while "",
                // "abc" or a missing value becomes "10".
                try {
                    Integer.parseInt(minlength);
                }
                catch (Exception ex5) {
                    minlength = "10";
                    DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex5);
                }
                // Same check for the upper bound, with "30" as the fallback; the two values are
                // not compared with each other here.
                try {
                    Integer.parseInt(maxlength);
                }
                catch (Exception ex6) {
                    maxlength = "30";
                    DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex6);
                }
                // The keypad runnable is posted to the UI thread first. The hide-keyboard runnable
                // follows 400 ms later on a Handler tied to the calling thread's Looper, and the
                // two are ordered only by that delay. A calling thread without a Looper makes new
                // Handler() throw, which the outer catch logs.
                host.runOnUiThread(new CertificateKeypadRunnable(this, webkey, currentIndex, minlength, maxlength, holdertext, title));
                new Handler().postDelayed(new CertificateKeypadHideKeyboardRunnable(this), 400L);
            }
            catch (Exception ex7) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex7);
            }
            
        }
        else if ("callsecurekeynormal".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "보안키패드 callsecurekeynormal");
                DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
                
                // The normal keypad runnable receives the raw JSON rather than fields read here.
                // The same 400 ms delayed hide follows, with the same Looper requirement on the
                // calling thread.
                this.host.runOnUiThread(new NormalKeypadRunnable(this, jsonData));
                
                new Handler().postDelayed(new NormalKeypadHideKeyboardRunnable(this), 400L);
            }
            catch (Exception ex7) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex7);
            }
            
        }
        else if ("callguidepopupduplicatelogin".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, " 중복로그인안내팝업");
                DeviceUtil.log(WebViewMainActivity.logTag, "JsonData = " + jsonData);
                // The duplicate-login notice reuses the auto-logout dialog; what a tap does is up
                // to the listener, which receives the request JSON.
                CommonDialog.showAutoLogoutDialog(
                        host.getActivity(),
                        new DuplicateLoginDialogClickListener(this, jsonData)
                );
            }
            catch (Exception ex9) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex9);
            }
        }
        else if ("callcertsign".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callCertSign");
            DeviceUtil.log(WebViewMainActivity.logTag, "xJsonData = " + jsonData);

            try {
                // mfilter is read here and passed separately, alongside the full JSON, to the
                // signing listener used for the phone and storage permission check.
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                String mfilter = JsonUtil.getString(jsonData, "mfilter");

                host.checkTedPermission(new CertSignPermissionListener(this, mfilter, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception ex11) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex11);
            }
        }
        else if ("callcertdelete".equals(method)) {
            // Delete, update and password change repeat the certificate permission pattern, each
            // with its own listener holding the request JSON; failures are logged only.
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callcertdelete:" +  jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new CertDeletePermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception ex12) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex12);
            }
        }
        else if ("callcertupdate".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callcertupdate:" +  jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new CertUpdatePermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception ex12) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex12);
            }
        }
        else if ("callcertchangepw".equals(method)) {
            try {
                DeviceUtil.log(WebViewMainActivity.logTag, "callcertchangepw:" +  jsonData.toString());
                host.callbackId2 = JsonUtil.getString(jsonData, "callbackid");
                host.checkTedPermission(new CertChangePasswordPermissionListener(this, jsonData), AppConfig2.PERMISSIONS_PHONE_STORAGE);
            }
            catch (Exception ex12) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex12);
            }
        }
        else if ("callcheckfngprgstdvce".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callcheckfngprgstdvce:"  +  jsonData.toString());
            host.callbackId2    = JsonUtil.getString(jsonData, "callbackid");
            String isEncUuid  = JsonUtil.getString(jsonData, "isEncUuid");

            // With isEncUuid "Y", an empty form is posted to the fingerprint endpoint and the
            // reply is left to FingerprintStateResultCallback. Any other value, "N" included,
            // takes the local device check below.
            if(isEncUuid.equals("Y")) {
                ApiClient client = ApiClient.getInstance(host.getActivity());
                client.postForm(AppConfig2.sbizBaseUrl + AppConfig2.actionPathAppcmc0100000700A, new FormBody.Builder(), new FingerprintStateResultCallback(this, jsonData));
            }
            else {
                // The local reply starts from defaults: all three flags "N", result "0", and " "
                // as the uuid when none is stored.
                final String strUUID  = SecurePreferences.getSecureString(host.getActivity(), "uuid", " ");
                String fngpRgstYn = "N";
                String fngpChngYn = "N";
                String sprtngTrmnlYn = "N";
                String rslt = "0";

                try {
                    // Below API 23 the flags all stay "N", yet the result still becomes "1"
                    // because no step threw.
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean isEnable = SecurePreferences.getBoolean(host.getActivity(), "fingerprint_enabled", false);

                        DeviceUtil.log(WebViewMainActivity.logTag, "지문사용등록여부 ======> " + isEnable);

                        Reprint.initialize(host.getActivity());

                        if (Reprint.isHardwarePresent()) {
                            sprtngTrmnlYn = "Y";
                            if (Reprint.hasFingerprintRegistered()) {
                                fngpRgstYn = "Y";
                                // 등록된 지문이 바뀌었으면 initFingerPrint 가 false 를 돌려준다.
                                if (isEnable) {
                                    // The change check runs only when fingerprint use is enabled
                                    // in preferences; a registered print with use disabled reports
                                    // fngpChngYn "N". For example, hardware present, prints
                                    // enrolled, use enabled and initFingerPrint false give Y, Y,
                                    // Y.
                                    if (!host.initFingerPrint()) {
                                        fngpChngYn = "Y";
                                    }
                                } else {
                                    fngpChngYn = "N";
                                }
                            } else {
                                fngpRgstYn = "N";
                                fngpChngYn = "N";
                            }
                        } else {
                            sprtngTrmnlYn = "N";
                            fngpRgstYn = "N";
                            fngpChngYn = "N";
                        }
                    }
                    // Reached only if nothing above threw. An exception leaves the result at "0"
                    // but keeps whatever flags were already set, and the object is still sent.
                    rslt = "1";
                } catch (Exception ex) {
                    DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex);
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("sprtngTrmnlYn", sprtngTrmnlYn);
                    object.put("fngpRgstYn", fngpRgstYn);
                    object.put("fngpChngYn", fngpChngYn);
                    object.put("uuid", strUUID);
                }
                catch (Exception ex) {
                    DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex);
                    // A failed put also sets the result to "0", but the partly filled object is
                    // still sent.
                    rslt = "0";
                }

                host.WebviewCallJavascript(rslt, "", object, host.callbackId2);
            }

        }
        else if ("callcheckfngprgst".equals(method)) {
            try {
                host.callbackId2    = JsonUtil.getString(jsonData, "callbackid");

                // An empty stored hash sends the user straight to registration with
                // goFingerPrint("reg").
                String string = SecurePreferences.getLoggedString(host.getActivity(), "fingerprint_hash_cust_rprsn_id", "");
                DeviceUtil.log(WebViewMainActivity.logTag, "hash_cust_rprsn_id : " + string);
                if (TextUtils.isEmpty(string)) {
                    host.goFingerPrint("reg");
                    return;
                } else {
                    String loggedString = SecurePreferences.getLoggedString(host.getActivity(), "custrprsnid", "");
                    String loginHash = null;
                    if (!TextUtils.isEmpty(loggedString)) {
                        // The current login id is hashed to SHA-256 hex for comparison with the
                        // stored hash; with no login id, loginHash stays null.
                        loginHash = DeviceUtil.sha256Hex(loggedString);
                    }
                    DeviceUtil.log(WebViewMainActivity.logTag, "login_hash_cust_rprsn_id : " + loginHash);
                    // The dialog appears only when a login hash exists and differs from the stored
                    // one; a matching hash or no login id both go to goFingerPrint("reg", true).
                    // This branch sends no reply itself, and each return simply ends request().
                    if (!TextUtils.isEmpty(loginHash) && !loginHash.equals(string)) {
                        CommonDialog.showCancelOkDialog(host.getActivity(), new FingerprintReregisterCancelClickListener(this), new FingerprintReregisterClickListener(this));
                        return;
                    }
                    host.goFingerPrint("reg", true);
                    return;
                }
            }

            catch (Exception ex21) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex21);
            }
        }
        else if ("callgetuuidfngprgsttrmn".equals(method)) {
            try {
                // Posts an empty form to the same endpoint as the isEncUuid "Y" case but with
                // FingerprintUuidResultCallback; this branch does not store the callback id.
                final ApiClient apiInstance = ApiClient.getInstance(host.getActivity());
                final StringBuilder sb5 = new StringBuilder();
                sb5.append(AppConfig2.sbizBaseUrl);
                sb5.append(AppConfig2.actionPathAppcmc0100000700A);
                final String url = sb5.toString();
                final FormBody.Builder builder = new FormBody.Builder();
                apiInstance.postForm(url, builder, new FingerprintUuidResultCallback(this, jsonData));
            }
            catch (Exception ex22) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex22);
            }
        }
        else if ("callcacheclear".equals(method)) {
            DeviceUtil.log(WebViewMainActivity.logTag, "callcacheclear");
            // Cache clearing is posted to the UI thread with the raw JSON; no callback id is
            // stored and no reply is sent here.
            host.runOnUiThread(new CacheClearRunnable(this, jsonData));
        }
        else if ("callnativelogout".equals(method)) {
            host.callbackId2    = JsonUtil.getString(jsonData, "callbackid");
            final String timeOut        = JsonUtil.getString(jsonData, "istimeout");
            DeviceUtil.log(WebViewMainActivity.logTag, "timeOut:" + timeOut);

            // The blank page runnable is posted first; when request() runs off the UI thread it is
            // only queued, so it may still be pending while the lines below run.
            host.runOnUiThread(new BlankPageRunnable(this));

            try {
                // The "loginout" preference is cleared and the page is answered with "1" before
                // any logout work, so the reply does not wait for the logout outcome.
                SecurePreferences.putBoolean(host.getActivity(), "loginout", false);

                JSONObject object = new JSONObject();
                host.WebviewCallJavascript("1", "", object, host.callbackId2);
            }
            catch (Exception ex24) {
                DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", ex24);
            }

            // Only an istimeout of exactly "true" (case-sensitive) can defer the logout. If the
            // app is in the background, host.keypadReady is set and jsonData is kept in
            // host.pendingData instead of logging out now. A timeout in the foreground, or any
            // other value, calls callNativeLogout with the JSON at once.
            if(timeOut != null && "true".equals(timeOut)) {
                if(DeviceUtil.isInBackground(host.getActivity())) {
                    DeviceUtil.log(WebViewMainActivity.logTag, "타임아웃 플래그를 여기서 설정 ~~~~~~~~~~~~~~~~~~~~");
                    host.keypadReady = true;
                    host.pendingData = jsonData;
                }
                else {
                    host.callNativeLogout(jsonData);
                }
            }
            else {
                host.callNativeLogout(jsonData);
            }
        }
    }
}
