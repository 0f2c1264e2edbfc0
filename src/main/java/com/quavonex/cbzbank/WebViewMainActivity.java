/*
 * Hosts the app's main WebView and bridges it to native features. Page JavaScript reaches native
 * code through a JsCallbackDispatcher registered in createWebView. The call* methods read a JSON
 * string, work with locally stored certificates, the secure keypad, SMS retrieval or OCR uploads,
 * and answer through the WebviewCallJavascript overloads, which run MobileCmmUtils.callBackResult
 * or a named page function. Work that needs another screen is started with startActivityForResult;
 * onActivityResult matches the request code, usually takes callbackId2 from the returned intent
 * and replies to the page. The keypad's done callback writes an encrypted entry into passwords at
 * currentIndex, and the certificate methods read those slots later, so each needed slot must be
 * filled before the matching call* method runs.
 */
package com.quavonex.cbzbank;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lordara.xsafe.cert.CertInfo;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.natvicecrtificate.CertListActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCtrl;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import org.json.JSONObject;

import unnamed.ResultListener;
import unnamed.ApiClient2;
import unnamed.AppConfig2;
import unnamed.DeviceUtil;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.JsonUtil;
import unnamed.ResponseResult;
import unnamed.ResultCallback;
import com.quavonex.cbzbank.natvicecrtificate.CertSignActivity;
import unnamed.CertificateInfo;
import unnamed.ItemWrapper;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import com.lordara.xsafe.util.PasswordChecker;
import com.quariro.form.data.RecognizeResult;
import java.util.HashMap;
import java.util.Map;
import unnamed.JsCallbackDispatcher;
import unnamed.ImageCacheManager;
import unnamed.SecurePreferences;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.quavonex.cbzbank.view.NavHeaderLayout;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.quavonex.cbzbank.natvicecrtificate.CertImportActivity;
import java.io.File;
import java.io.IOException;
import unnamed.ApiClient;
import android.app.Activity;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.lang.reflect.Method;
import org.json.JSONArray;
import org.json.JSONException;
import android.hardware.fingerprint.FingerprintManager;
import com.quarira.transkey.TransKeyCipher;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import unnamed.FingerprintHelper;
import unnamed.TransKeyLauncher;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.quavonex.cbzbank.nativeocr.EditImageActivity;
import java.util.List;
import m.client.push.library.PushManager;
import m.client.push.library.utils.PushUtils;
import android.nfc.NfcAdapter;
import android.view.Gravity;
import android.view.Window;
import com.lordara.xsafe.util.MTransKeyXSafeRandomKey;
import com.quavonex.cbzbank.view.CBZNavigationView;
import com.raltetix.rcve.LibraryInterface;
import unnamed.DataBundle;
import android.os.AsyncTask;
import com.lordara.xsafe.iniplugin.CMPResult;
import com.lordara.xsafe.iniplugin.INIPluginCertHandler;
import android.annotation.TargetApi;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import java.net.URISyntaxException;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Implements both keypad listener interfaces so that initTransKeyPad can register this activity
 * for the keypad's done, cancel and input callbacks.
 */
public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx
{
    public static final String TAG = "WebViewMainActivity";
    /**
     * Resolves to the same text as TAG; methods use either one as their log tag.
     */
    public static final String logTag = WebViewMainActivity.class.getSimpleName();
    /**
     * When false, onBackPressed returns before doing anything, so back presses are ignored
     * entirely.
     */
    public boolean isBackEnable = true;

    // 가상키패드 관련
    public static final int[] viewIds = new int[] { R.id.security_keypad_inputlayout01 };

    public ImageView imageView;
    /**
     * Main page view, found in initUI and configured by createWebView; loadWebViewUrl(String) and
     * the bridge replies all target it, so it must exist before any of them runs.
     */
    public WebView   webView;

    // 웹뷰 컨트롤
    public ViewGroup bottomContainer;
    /**
     * Holds the child WebViews created by onCreateWindow; while it is visible, onBackPressed does
     * nothing.
     */
    public ViewGroup popupContainer;

    /**
     * Last alert result seen by onJsAlert; no method in this class confirms or cancels it.
     */
    public JsResult pendingJsResult;
    /**
     * Handed to callNativeLogout by onResume when keypadReady is set.
     */
    public String pendingData;
    /**
     * Built in onCreate only when the device has an NFC adapter; onResume passes it to
     * enableForegroundDispatch so NFC intents come back to this activity.
     */
    public PendingIntent nfcPendingIntent;
    public String lastResult;
    /**
     * Non-null while an SMS Retriever receiver is registered; regSMSReceiver and
     * unRegisterSMSReceiver use it as the registration flag.
     */
    public BroadcastReceiver smsReceiver;
    public String certSubject;

    /**
     * Sets the length of transKeyControls, so only slot zero exists.
     */
    public final int oneValue = 1;
    public final int zeroIndex = 0;
    /**
     * Index names for the passwords slots, used by the certificate methods together with plain
     * literals for the same positions.
     */
    public final int oneIndex = 1;
    public final int twoIndex = 2;
    public final int threeIndex = 3;
    public final int fourIndex = 4;

    public String X_NIDLIB_token                   = "";

    /**
     * Id of the most recent reply sent through the JSONObject overload of WebviewCallJavascript,
     * which overwrites it on every call.
     */
    public String callbackId = "";
    // 인증서 콜백
    public String callbackId2 = "";

    /**
     * Checked and cleared by onResume, which then calls callNativeLogout with pendingData once.
     */
    public boolean keypadReady = false;
    /**
     * Only slot zero exists. keyPadSet always initialises index zero, and onBackPressed,
     * onPageStarted and onResume check that slot.
     */
    public TransKeyCtrl[] transKeyControls = new TransKeyCtrl[oneValue];
    /**
     * The passwords slot that done writes and that checkPassword blanks when a rule fails; it
     * starts at zero.
     */
    public int currentIndex = zeroIndex;

    /**
     * Encrypted keypad entries by slot. callcertchangepw reads one as current, two as new and
     * three as confirmation; callcertissue reads two and three; callcertupdate reads one and four,
     * and two when it is set. initPriKeyPasswds sets every slot to null.
     */
    public String[]             passwords                  = new String[5];
    /**
     * True from onCreate until the first onResume.
     */
    public boolean justCreated                =    false;
    public int timeoutSeconds = 180;
    public int delayMillis = 1000;

    /**
     * Reset to zero just before a successful export queues its message on handler.
     */
    public int requestCounter          = 0;

    /**
     * Index of the certificate picked in the list screens (requests 106, 107 and 108), or -1 when
     * none came back. When currentIndex is one, done checks the entered password against this
     * certificate.
     */
    public int selectedCertIndex       = -1;

    /**
     * Returns false so the WebView still receives every touch.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Passed to JsCallbackDispatcher in createWebView, so calls from page JavaScript are handed to
     * this handler.
     */
    public ResultListener actionHandler = new WebBridgeActionHandler(this);

    /**
     * Receives the delayed message 111 that onActivityResult posts after a successful certificate
     * export.
     */
    public Handler   handler                          = new StatusHandler(this);


    public WebViewMainActivity() {
        super();
    }

    /**
     * Casts to an unchecked type parameter, so a checked exception is rethrown without a throws
     * clause. Callers write throw sneakyRethrow(t), and the return type lets the compiler see that
     * the branch ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Asks the server for the certificate package matching an import code by posting SVer 1.2,
     * Action IMPORT and AuthNum as a form to the certificate page. Every outcome ends in
     * processImportCertTaskV12. The first message of a successful result is passed on as package
     * data; a failed call, an unsuccessful result or an exception passes null, which replies F to
     * the page. The progress dialog shown here is dismissed there.
     */
    private void actImportCertTaskV12(final String authNum, final String callbackid, final String type, final String minlength, final String maxlength, final String colname, final String title, final String holdertext, final String webkey) {
        try {
            showCommonProgress();

            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("SVer", "1.2");
            formBuilder.add("Action", "IMPORT");

            formBuilder.add("AuthNum", authNum);


            String url = AppConfig2.sbizBaseUrl + AppConfig2.certificatePagePath;

            ApiClient2 client = ApiClient2.getInstance(getActivity());
            client.postForm(url, formBuilder, new ResultCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    processImportCertTaskV12(null, authNum, callbackid, type, minlength, maxlength, colname, title, holdertext, webkey);
                }

                // Left empty because the outcome is handled in onResult, which receives the parsed
                // result.
                @Override
                public void onSuccess(Call call, String body) {

                }

                @Override
                public void onResult(Call call, final ResponseResult netResult) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    if (netResult.isSuccess()) {
                        // Message index zero is taken as the encoded certificate package; only its
                        // length is logged.
                        String pkcs12Data = netResult.getResMessage(0);
                        DeviceUtil.log(TAG, new StringBuilder().append("pkcs12Data.length() ===== ").append(pkcs12Data.length()).toString());
                        processImportCertTaskV12(pkcs12Data, authNum, callbackid, type, minlength, maxlength, colname, title, holdertext, webkey);
                    } else {
                        processImportCertTaskV12(null, authNum, callbackid, type, minlength, maxlength, colname, title, holdertext, webkey);
                    }
                }
            });
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            processImportCertTaskV12(null, authNum, callbackid, type, minlength, maxlength, colname, title, holdertext, webkey);
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into memory and returns the bytes. Both calls
     * go through reflection, and any failure is rethrown unchanged through sneakyRethrow.
     */
    private byte[] bitmapToByteArray50(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ((Boolean) bitmap.getClass().getMethod("compress", new Class[]{Bitmap.CompressFormat.class, Integer.TYPE, OutputStream.class}).invoke(bitmap, new Object[]{Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream})).booleanValue();
            return (byte[]) byteArrayOutputStream.getClass().getMethod("toByteArray", new Class[0]).invoke(byteArrayOutputStream, new Object[0]);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * 인증서 비밀번호 변경
     *
     */

    final void callcertchangepw(String xJsonData ) {
        // Changes the password of the certificate chosen by mfilter, using keypad slots one
        // (current), two (new) and three (confirmation). Replies go to callbackId2, not to an id
        // from the JSON. The page gets 1 after changePassword succeeds, and -1 for an empty store,
        // a failed policy check, a throwing change or any other exception. The expired,
        // empty-slot, wrong-password and mismatch branches only show a dialog and return, so they
        // send no answer.
        try {
            String mFilter = JsonUtil.getString(xJsonData, "mfilter");
            String type = JsonUtil.getString(xJsonData, "type");
            String minlength = JsonUtil.getString(xJsonData, "minlength");
            String maxlength = JsonUtil.getString(xJsonData, "maxlength");
            String colname = JsonUtil.getString(xJsonData, "colname");
            String title = JsonUtil.getString(xJsonData, "title");
            String holdertext = JsonUtil.getString(xJsonData, "holdertext");
            String XwebKey = JsonUtil.getString(xJsonData, "webkey");
            DeviceUtil.log(TAG, new StringBuilder().append("mFilter = ").append(mFilter).toString());
            CertificateWrapper certificateWrapper = new CertificateWrapper(getActivity());
            ArrayList<CertInfo> list = certificateWrapper.getCertList2();
            if (list == null || list.size() == 0) {
                WebviewCallJavascript("-1", "", new JSONObject(), this.callbackId2);
                return;
            }
            // findCertIndex gives the index the store calls below take, and findCertPosition gives
            // the position used with list.get. A negative position makes list.get throw, and the
            // outer catch answers -1.
            int certRealIndex = DeviceUtil.findCertIndex(list, mFilter);
            DeviceUtil.log(TAG, new StringBuilder().append("certRealIndex =").append(certRealIndex).toString());
            int certListIndex = DeviceUtil.findCertPosition(list, mFilter);
            DeviceUtil.log(TAG, new StringBuilder().append("certListIndex =").append(certListIndex).toString());
            CertInfo certificate = list.get(certListIndex);
            // An expire status of -1 marks the certificate as expired, which stops the change.
            String status = DeviceUtil.getExpireStatus(certificate.expireDate);
            if ("-1".equals(status)) {
                CommonDialog.showMessageWithListener(this.getActivity(), this.getString(R.string.msg_cert_changepw_cert_expired), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                return;
            }
            if (TextUtils.isEmpty(this.passwords[oneIndex])) {
                CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_changepw_input_current_pw), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                return;
            }
            if (TextUtils.isEmpty(this.passwords[twoIndex])) {
                CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_changepw_input_new_pw), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                return;
            }
            try {
                // The stored current password is verified first, so a mismatch between new and
                // confirmation is reported only once the current one is right.
                if (!certificateWrapper.checkPassword(certRealIndex, this.passwords[oneIndex], 3)) {
                    DeviceUtil.log(TAG, "비밀번호 오류");
                    CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_changepw_input_select_cert_pw), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    return;
                }
                // The slots hold encrypted text from done, compared here without regard to case.
                if (!this.passwords[twoIndex].equalsIgnoreCase(this.passwords[threeIndex])) {
                    DeviceUtil.log(TAG, "비밀번호 불일치 오류[3]");
                    CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_changepw_not_match_pw), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    return;
                }
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
                DeviceUtil.log(TAG, "현재 비밀번호 체크중 예외 발생");
                CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_changepw_input_select_cert_pw), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewMainActivity.this.WebviewCallJavascript("-1", "", new JSONObject(), WebViewMainActivity.this.callbackId2);
                    }

                });
                return;
            }
            // checkPassword applies the character-policy rules to the new password and shows its
            // own dialog on failure. That path and a throwing changePassword both fall through to
            // the -1 reply.
            if (checkPassword(this.passwords[twoIndex])) {
                try {
                    certificateWrapper.changePassword(certRealIndex, this.passwords[oneIndex], this.passwords[twoIndex], 3);
                    DeviceUtil.log(TAG, "패스워드 변경 성공");
                    WebviewCallJavascript("1", "", new JSONObject(), this.callbackId2);
                    return;
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            }
            WebviewCallJavascript("-1", "", new JSONObject(), this.callbackId2);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            WebviewCallJavascript("-1", "", new JSONObject(), this.callbackId2);
        }

    }

    /**
     * 인증서 삭제
     *
     */
    final void callcertdelete(String xJsonData) {
        // Deletes the certificate matched by mfilter and answers on the callbackid from the JSON.
        // The page gets 1 when deleteCert reports success, and 0 when it does not or when no
        // certificate matches; in the no-match case the 0 is sent only after the dialog is
        // dismissed. An exception is only logged, so the page then gets no answer.
        try {
            final String callbackid = JsonUtil.getString(xJsonData, "callbackid");
            String mFilter = JsonUtil.getString(xJsonData, "mfilter");


            DeviceUtil.log(TAG,new StringBuilder().append("mFilter = ").append(mFilter).toString());

            CertificateWrapper certificateWrapper = new CertificateWrapper(getActivity());
            ArrayList<CertInfo> list = certificateWrapper.getCertList2();
            // Uses the store index directly; -1 means no certificate matched.
            int certIndex = DeviceUtil.findCertIndex(list, mFilter);



            DeviceUtil.log(TAG, new StringBuilder().append("certIndex = ").append(certIndex).toString());

            if (certIndex == -1) {
                String messageText = this.getString(R.string.msg_cert_delete_no_cert);
                CommonDialog.showMessageWithListener(this.getActivity(), messageText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        JSONObject jPost = new JSONObject();
                        WebViewMainActivity.this.WebviewCallJavascript("0", "", jPost, callbackid);
                        return;
                    }
                });
                return;
            }

            boolean deleteSuccess = certificateWrapper.deleteCert(certIndex);
            String successString = "0";

            if (deleteSuccess) {
                successString = "1";
            }
            JSONObject jPost = new JSONObject();
            WebViewMainActivity.this.WebviewCallJavascript(successString, "", jPost, callbackid);
            return;
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }


    /**
     * 인증서 내보내기
     *
     */
    final void callcertexport(String xJsonData) {
        // Reloads the certificate store, then opens CertListActivity for export. The mfilter value
        // and the display and keypad options from the JSON travel as extras. If reloadCerts
        // throws, the error is logged and the export still opens.
        try {
            CertificateWrapper.reloadCerts();
        } catch (Exception e2) {
            try {
                DeviceUtil.logError(TAG, "[Exception]", e2);
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
                return;
            }
        }
        try {
            String callbackid = JsonUtil.getString(xJsonData, "callbackid");
            String type = JsonUtil.getString(xJsonData, "type");
            String minlength = JsonUtil.getString(xJsonData, "minlength");
            String maxlength = JsonUtil.getString(xJsonData, "maxlength");
            String colname = JsonUtil.getString(xJsonData, "colname");
            String title = JsonUtil.getString(xJsonData, "title");
            String holdertext = JsonUtil.getString(xJsonData, "holdertext");
            String webkey = JsonUtil.getString(xJsonData, "webkey");
            String certRefNumber = JsonUtil.getString(xJsonData, "mfilter");

            DeviceUtil.log(TAG, "refnumber = " + certRefNumber);
            Intent certExportIntent = new Intent(getActivity(), CertListActivity.class);
            certExportIntent.putExtra("callbackid", callbackid);
            certExportIntent.putExtra("webkey", webkey);
            certExportIntent.putExtra("type", type);
            certExportIntent.putExtra("minlength", minlength);
            certExportIntent.putExtra("maxlength", maxlength);
            certExportIntent.putExtra("colname", colname);
            certExportIntent.putExtra("title", title);
            certExportIntent.putExtra("holdertext", holdertext);
            certExportIntent.putExtra("mfilter", certRefNumber);
            // The comparison is fixed, so purpose_of_intent is always 5.
            certExportIntent.putExtra("purpose_of_intent", Integer.parseInt("5") > 4 ? 5 : 4);

            // Request 140 is matched in onActivityResult, which clears the keypad slots before
            // replying.
            startActivityForResult(certExportIntent, 140);
            overridePendingTransition(0, 0);
            return;
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * 인증서 가져오기
     *
     */
    final void callcertimport(String xJsonData) {
        // Reads the import code and keypad display options and hands them to actImportCertTaskV12,
        // which fetches the package and opens CertImportActivity. A failure to reload the store is
        // only logged, and the import still runs.
        try {
            CertificateWrapper.reloadCerts();
        } catch (Exception e) {
            try {
                DeviceUtil.logError(TAG, "[Exception]", e);
            } catch (Exception e2) {
                DeviceUtil.logError(TAG, "[Exception]", e2);
                return;
            }
        }

        try {
            String xcallbackid = JsonUtil.getString(xJsonData, "callbackid");

            // 인증번호 AuthNum
            String wizweb_aky = JsonUtil.getString(xJsonData, "importcode");

            String xtype = JsonUtil.getString(xJsonData, "type");

            String minlength = JsonUtil.getString(xJsonData, "minlength");

            String maxlength = JsonUtil.getString(xJsonData, "maxlength");

            String colname = JsonUtil.getString(xJsonData, "colname");

            String sub = JsonUtil.getString(xJsonData, "title");

            String ntype = JsonUtil.getString(xJsonData, "holdertext");

            String xwebKey = JsonUtil.getString(xJsonData, "webkey");

            actImportCertTaskV12(wizweb_aky, xcallbackid, xtype, minlength, maxlength, colname, sub, ntype, xwebKey);
            return;
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

    }

    /**
     * 인증서 발급
     *
     */
    final void callcertissue(String xJsonData) {
        // Issues or reissues a certificate with the new password in slot two, confirmed by slot
        // three. Both slots must be non-empty, pass checkPassword and match without regard to
        // case. IssueCertificateTask then runs with refnumber, authorizecode, the password and
        // issuetype, and reports to callbackId2. The empty, policy and mismatch branches show a
        // dialog only and send no reply.
        try {
            CertificateWrapper.reloadCerts();
        } catch (Exception e2) {
            try {
                DeviceUtil.logError(TAG, "[Exception]", e2);
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
                return;
            }
        }
        try {
            String callbackid = JsonUtil.getString(xJsonData, "callbackid");
            DeviceUtil.log(TAG, "callcertissue");
            DeviceUtil.log(TAG,  "xJsonData =" + xJsonData);
            String refnumber = JsonUtil.getString(xJsonData, "refnumber");

            String authorizecode = JsonUtil.getString(xJsonData, "authorizecode");
            String getetc1 = JsonUtil.getString(xJsonData, "issuetype");

            DeviceUtil.log(TAG, "refnumber = " + refnumber);
            DeviceUtil.log(TAG, "authorizecode = " + authorizecode);

            if (    TextUtils.isEmpty(this.passwords[twoIndex]) ) {

                CommonDialog.showMessageWithListener(getActivity(), this.getString(R.string.msg_cert_issue_cert_input_pw), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        return;
                    }
                });
                return;
            }
            if (TextUtils.isEmpty(this.passwords[threeIndex])) {
                CommonDialog.showMessageWithListener(getActivity(),  this.getString(R.string.msg_cert_issue_cert_check_pw), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        return;
                    }
                });
                return;

            }
            if (checkPassword(this.passwords[twoIndex]) && checkPassword(this.passwords[threeIndex])) {

                if (this.passwords[twoIndex].equalsIgnoreCase(this.passwords[threeIndex])) {
                    // Argument order matters: the task reads index 0 as reference number, 1 as
                    // authorisation code, 2 as password and 3 as issue type.
                    new IssueCertificateTask().execute(refnumber, authorizecode, this.passwords[twoIndex], getetc1);
                    return;
                }
                DeviceUtil.log(TAG, "비밀번호 불일치 오류[1]");
                String errorMsg =  this.getString(R.string.msg_cert_issue_cert_not_match_pw);
                CommonDialog.showMessageWithListener(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        return;
                    }
                });
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

	/**
	 * Lists the stored certificates for the page. This is the method that sets callbackId2 from
	 * the JSON, and the list overload of WebviewCallJavascript builds the reply. code is 1 whether
	 * or not certificates exist, so an empty store yields result Y with an empty certlist.
	 */
	final  void callcertlist(String JsonData){
		try {
			callbackId2 = JsonUtil.getString(JsonData, "callbackid");
	 	
	 	
			ArrayList<ItemWrapper> list = new ArrayList<ItemWrapper>();
	 	
			list.clear();
			String code = null;
			CertificateWrapper certificateWrapper = new CertificateWrapper(getActivity());
			ArrayList<CertInfo> sCertList = certificateWrapper.getCertList2();
	 	
			DeviceUtil.log(logTag, "certlist ");
	 	
			if (sCertList == null || sCertList.size() <= 0) {
				code = "1";
			} else {
				code = "1";
		 	 
				// Entries are logged one extra time in the develop and staging environments.
				if ("develop".equalsIgnoreCase(AppConfig2.environment) || "staging".equalsIgnoreCase(AppConfig2.environment)) {
					for (int i = 0; i < sCertList.size(); i++) {
						DeviceUtil.log(logTag, "cert list string = " + sCertList.get(i).toString());
					}
				}
				if (sCertList == null) {
					code = "-1";
					list = null;
					DeviceUtil.log(logTag, "certlist  sCertList = null");
				} else {
						for (int i = 0; i < sCertList.size(); i++) {
							DeviceUtil.log(logTag, "cert list string = " + sCertList.get(i).toString());
						}
					for (int i = 0; i < sCertList.size(); i++) {
						// Each CertInfo is wrapped as ItemWrapper(CertificateInfo) in store order,
						// so the reply can read index, title, issuer, type, expiry and serial from
						// it.
						list.add(new ItemWrapper(
								new CertificateInfo(sCertList.get(i))));
					} 
				}
			}
	 	
	 	
			WebviewCallJavascript(code, "",list , callbackId2);
	 	
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
	}
	/**
	 * Checks that the certificate chosen by mfilter exists and is not expired, then opens
	 * CertSignActivity with request 120 so the password can be entered and signmsg signed. Any
	 * failure before launch answers -1 on the JSON callbackid without a dialog. The list position
	 * goes as cert_index, and the raw JSON travels as JsonData. Throwables are rethrown unchanged.
	 */
	final void callcertsign(String JsonData){
		try {
			
			String callbackid2 = JsonUtil.getString(JsonData, "callbackid");
			String mfilter = JsonUtil.getString(JsonData, "mfilter");
			String signmsg2 = JsonUtil.getString(JsonData, "signmsg");
			String type2 = JsonUtil.getString(JsonData, "type");
			
			String minlength = JsonUtil.getString(JsonData, "minlength");
			String maxlength = JsonUtil.getString(JsonData, "maxlength");
			String colname = JsonUtil.getString(JsonData, "colname");
			String title = JsonUtil.getString(JsonData, "title");
			String holdertext = JsonUtil.getString(JsonData, "holdertext");
			String webkey= JsonUtil.getString(JsonData, "webkey");
			
			DeviceUtil.log(logTag, "mFilter = " + mfilter);
		
			ArrayList<CertInfo> certList = null;  
			CertificateWrapper certWrapper = new CertificateWrapper(getActivity());
			certList = certWrapper.getCertList2();

			// parseInt("0") is zero, so this is an emptiness check.
			if (certList == null || certList.size() == Integer.parseInt("0")) {
				WebviewCallJavascript("-1",  "", new JSONObject(), callbackid2);
				return ;
			} 
           
			int certRealIndex = DeviceUtil.findCertIndex(certList, mfilter); 
			DeviceUtil.log(logTag,"certRealIndex ="+ certRealIndex);            
			int certListIndex = DeviceUtil.findCertPosition(certList, mfilter);
			// Here a missing match is answered before list.get is reached.
			if (certListIndex < 0) {
				WebviewCallJavascript("-1",  "", new JSONObject(), callbackid2);
				return ;
			}
			DeviceUtil.log(logTag,"certListIndex ="+ certListIndex);
	                
			String expireStatus = DeviceUtil.getExpireStatus(certList.get(certListIndex).expireDate);
			if("-1".equals(expireStatus)){
				WebviewCallJavascript("-1",  "", new JSONObject(), callbackid2);
			}else{
							
				Intent intent2 = new Intent(getActivity(), CertSignActivity.class);
				intent2.putExtra("JsonData", JsonData);
				intent2.putExtra("callbackid", callbackid2);
				intent2.putExtra("keypadcount", "1");
				intent2.putExtra("languageeng", "N");
				intent2.putExtra("type", type2);
				intent2.putExtra("mfilter", mfilter);
				intent2.putExtra("signmsg", signmsg2);
				intent2.putExtra("cert_index", certListIndex);
			
				intent2.putExtra("minlength", minlength);
				intent2.putExtra("maxlength", maxlength);
				intent2.putExtra("colname", colname);
				intent2.putExtra("title", title);
				intent2.putExtra("holdertext", holdertext);
				intent2.putExtra("webkey", webkey);
				intent2.putExtra("purpose_of_intent", 2);
				
				startActivityForResult(intent2, 120);
				overridePendingTransition(0, 0);
			}            
		} catch (Throwable undeclared) {
			// passes any throwable on unchanged
			throw sneakyRethrow(undeclared);
		}
	}
	
	/**
	 * Renews the certificate chosen by mfilter. The current password in slot one must unlock it
	 * and must equal slot four. The password given to UpdateCertificateTask is slot two if set,
	 * else slot four, else slot one, and it must pass checkPassword. Every failure answers 0 on
	 * callbackId2; the dialog branches send it only after dismissal. The task itself answers 1 or
	 * 0. The option reads from the JSON keep no value.
	 */
	final void callcertupdate(String JsonData){
		try{
			String mfilter = JsonUtil.getString(JsonData, "mfilter");
						  
			JsonUtil.getString(JsonData, "type");			
			JsonUtil.getString(JsonData, "minlength");
			JsonUtil.getString(JsonData, "maxlength");
			JsonUtil.getString(JsonData, "colname");
			JsonUtil.getString(JsonData, "title");
			JsonUtil.getString(JsonData, "holdertext");
			JsonUtil.getString(JsonData, "webkey");
	  
			DeviceUtil.log(logTag, "mFilter = " + mfilter);
	  
			CertificateWrapper cw = new CertificateWrapper(getActivity());
			ArrayList<CertInfo> sCertList = cw.getCertList2();
	  
			if (sCertList==null ||sCertList.size()==0) {
				  
				WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
				
				return;
			}
	      
	           int certRealIndex = DeviceUtil.findCertIndex(sCertList, mfilter);
	           DeviceUtil.log(logTag,"certRealIndex ="+ certRealIndex);
	            
	           int certListIndex = DeviceUtil.findCertPosition(sCertList, mfilter);
	           DeviceUtil.log(logTag,"certListIndex ="+ certListIndex);
	           
	           boolean isExpired = "-1".equals(DeviceUtil.getExpireStatus(sCertList.get(certListIndex).expireDate));
	           if(isExpired){
	        	   CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_cert_expired),
	        			   new DialogInterface.OnClickListener() {
	        				   public void onClick(DialogInterface dialog, int which) {
	        					   WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
	        				   }
	        			   });
	        	   return;
	           }
	    
	           if (TextUtils.isEmpty(passwords[1])) {
	        	   CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_input_passwd),
	        			   new DialogInterface.OnClickListener() {
	        				   public void onClick(DialogInterface dialog, int which) {
	        					   WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
	        				   }
	        			   });
	        	   return;
	           }
	          
	           try {
	               if (false == cw.checkPassword(certRealIndex, passwords[1], 3)) {
						DeviceUtil.log(logTag,"\ube44\ubc00\ubc88\ud638 \uc624\ub958");
						CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_current_passwd_error),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										 WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
									}
								});
						return;
	               }
  					if (!passwords[1].equalsIgnoreCase(passwords[4])) {
						DeviceUtil.log(logTag,"\ube44\ubc00\ubc88\ud638 \ubd88\uc77c\uce58 \uc624\ub958[2]");
	
						CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_passwd_not_match),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										 WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
									}
								});
						return;
					}
				} catch (Exception e) {
	               DeviceUtil.logError(logTag,"[Exception]", e);
	                 
	    		   DeviceUtil.log(logTag,"\ud604\uc7ac \ube44\ubc00\ubc88\ud638 \uccb4\ud06c\uc911 \uc608\uc678 \ubc1c\uc0dd");
	    		   CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_update_cert_passwd_error),
	    				   new DialogInterface.OnClickListener() {
	    					   public void onClick(DialogInterface dialog, int which) {
	    						   WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
	    					   }
	    				   });
	    		   return;
	           }
	           
	           // Example: slots one and four hold A and slot two is empty, so A is used; once slot
	           // two holds B, B wins because its check comes last.
	           String priKeyPasswd = passwords[1];
	           if (!TextUtils.isEmpty(passwords[4])) {
	        	   priKeyPasswd = passwords[4];
	           }
	           if (!TextUtils.isEmpty(passwords[2])) {
	        	   priKeyPasswd = passwords[2];
	           }
			DeviceUtil.log(logTag,"priKeyPasswd = [hidden]");
	                 
	           if (checkPassword(priKeyPasswd)) {
				// The store index is passed as text and parsed back by the task.
				new UpdateCertificateTask().execute(priKeyPasswd,String.valueOf(certRealIndex));
	            } else {
	           	 	WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
	            }
		} catch (Exception e) {
			DeviceUtil.logError(logTag,"[Exception]", e);
				WebviewCallJavascript("0",  "", new JSONObject(), callbackId2);
		}
	}


	/**
	 * Opens CertListActivity with purpose 3 and request 106 so a certificate can be picked to sign
	 * signmsg. onActivityResult records the chosen index in selectedCertIndex and replies. A
	 * failed store reload is logged, and the list still opens.
	 */
	final void callselectcert(String JsonData){
		try {
			
			try {
				CertificateWrapper.reloadCerts();
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}
				
			String callbackId = JsonUtil.getString(JsonData, "callbackid");
			String signmsg = JsonUtil.getString(JsonData, "signmsg");
			String type = JsonUtil.getString(JsonData, "type");
			
			String minlength = JsonUtil.getString(JsonData, "minlength");
			String maxlength = JsonUtil.getString(JsonData, "maxlength");
			String colname = JsonUtil.getString(JsonData, "colname");
			String title = JsonUtil.getString(JsonData, "title");
			String holdertext = JsonUtil.getString(JsonData, "holdertext");
			String webkey= JsonUtil.getString(JsonData, "webkey");
			
			Intent intent = new Intent(getActivity(), CertListActivity.class);
			intent.putExtra("callbackid", callbackId);
			intent.putExtra("signmsg", signmsg);
			intent.putExtra("webkey", webkey);
			intent.putExtra("type", type);
			intent.putExtra("minlength", minlength);
			intent.putExtra("maxlength", maxlength);
			intent.putExtra("colname", colname);
			intent.putExtra("title", title);
			intent.putExtra("holdertext", holdertext);
			intent.putExtra("purpose_of_intent", 3);
			startActivityForResult(intent, 106);
			overridePendingTransition(0, 0);

		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
	}
	
	/**
	 * Same flow as callselectcert, but with purpose 6, request 107 and no message to sign.
	 */
	final void callselectcertinfo(String JsonData){
		try{
			try {
				CertificateWrapper.reloadCerts();
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}
				
			String callbackId = JsonUtil.getString(JsonData, "callbackid");
			String type = JsonUtil.getString(JsonData, "type");
			
			String minlength = JsonUtil.getString(JsonData, "minlength");
			String maxlength = JsonUtil.getString(JsonData, "maxlength");
			String colname = JsonUtil.getString(JsonData, "colname");
			String title = JsonUtil.getString(JsonData, "title");
			String holdertext = JsonUtil.getString(JsonData, "holdertext");
			String webkey= JsonUtil.getString(JsonData, "webkey");
			
			Intent intent = new Intent(getActivity(), CertListActivity.class);
			intent.putExtra("callbackid", callbackId);
			intent.putExtra("webkey", webkey);
			intent.putExtra("type", type);
			intent.putExtra("minlength", minlength);
			intent.putExtra("maxlength", maxlength);
			intent.putExtra("colname", colname);
			intent.putExtra("title", title);
			intent.putExtra("holdertext", holdertext);
			intent.putExtra("purpose_of_intent", 6);
			startActivityForResult(intent, 107);
			overridePendingTransition(0, 0);

		}catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}

	}
	
	/**
	 * Same flow with purpose 7 and request 108; the mfilter value is passed along as well.
	 */
	final void callserialcert(String JsonData){
		try {
			try {
				CertificateWrapper.reloadCerts();
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}
				
			String callbackId = JsonUtil.getString(JsonData, "callbackid");
			String mfilter = JsonUtil.getString(JsonData, "mfilter");
			String type = JsonUtil.getString(JsonData, "type");
			
			String minlength = JsonUtil.getString(JsonData, "minlength");
			String maxlength = JsonUtil.getString(JsonData, "maxlength");
			String colname = JsonUtil.getString(JsonData, "colname");
			String title = JsonUtil.getString(JsonData, "title");
			String holdertext = JsonUtil.getString(JsonData, "holdertext");
			String webkey= JsonUtil.getString(JsonData, "webkey");
			
			Intent intent = new Intent(getActivity(), CertListActivity.class);
			intent.putExtra("callbackid", callbackId);
			intent.putExtra("mfilter", mfilter);
			intent.putExtra("webkey", webkey);
			intent.putExtra("type", type);
			intent.putExtra("minlength", minlength);
			intent.putExtra("maxlength", maxlength);
			intent.putExtra("colname", colname);
			intent.putExtra("title", title);
			intent.putExtra("holdertext", holdertext);
			intent.putExtra("purpose_of_intent", 7);
			startActivityForResult(intent, 108);
			overridePendingTransition(0, 0);

		}catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
	}
	
	/**
	 * Runs the PasswordChecker rules in a fixed order: character types, repeated letters, minimum
	 * and maximum length, consecutive letters, special characters, letters and digits. The first
	 * failing rule shows its message and returns false. Every failure except the
	 * consecutive-letter rule also blanks passwords at currentIndex, which need not be the slot
	 * whose value was checked. An exception returns false without a dialog.
	 */
	private boolean checkPassword(String password){
		try {
			PasswordChecker pwdChecker = new PasswordChecker(password, 3);
			if(!pwdChecker.checkTypeOfCharacter()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
			
			if(!pwdChecker.checkRepeatedLetter()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_repeated_letter), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
	
			if(!pwdChecker.checkMinLength()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
	
			if(!pwdChecker.checkMaxLength()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
			
			if(!pwdChecker.checkContinousLetter()){
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_continuous_letter), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}

			if(!pwdChecker.checkSpecialCharType(null)){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}

			if(!pwdChecker.checkAlphabetType()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}

			if(!pwdChecker.checkNumberType()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
			return false;
		}

		return true;
	}
	
	/**
	 * Drops every trace of an OCR session: the recognised result, the cached bitmaps and the image
	 * files on disk. sendOcrImage and the OCR result branches call it once an upload ends or is
	 * abandoned.
	 */
	private void clearFileCache() {
		RecognizeResult recognizeResult = RecognizeResult.getInstance();
		recognizeResult.clean();
		AppConfig2.bitmapCache.clear();
		new ImageCacheManager(getActivity()).deleteOcrImages();
	}
	
	/**
	 * Configures webView and loads the first URL. The user agent gets an app marker with the
	 * version, followed by pipe-separated device data: model, phone number, network type, Wi-Fi
	 * BSSID, uuid, operator and three stored data values. Missing stored values default to a
	 * single space, and an empty phone number becomes one too, so no field is empty. The
	 * JavaScript interface is registered under AppConfig2.appPrefix and wired to actionHandler.
	 */
	private void createWebView(String strUrl) {
		DeviceUtil.log(logTag, "*********** createWebView ***********");
		
		String uuid = SecurePreferences.getSecureString(getActivity(), "uuid", " ");
		String phoneNumber = SecurePreferences.getLoggedString(getActivity(), "phone_number", " "); //휴대폰 번호
		phoneNumber = (phoneNumber != null && phoneNumber.equals("")) ? " " : phoneNumber;
		String deviceModel = DeviceUtil.getDeviceModel();
		String networkType = DeviceUtil.getNetworkType(getActivity());
		String wifiBssid = DeviceUtil.getWifiBssid(getActivity());
		String networkOperator = DeviceUtil.getNetworkOperator2(getActivity());
		String wData = SecurePreferences.getLoggedString(getActivity(), "wdata", " ");
		String nData = SecurePreferences.getLoggedString(getActivity(), "ndata", " ");
		String uData = SecurePreferences.getLoggedString(getActivity(), "udata", " ");

		webView.setWebViewClient(new MainWebViewClient());
		String appVersion = DeviceUtil.getAppVersion(getActivity());
		String userAgent = webView.getSettings().getUserAgentString();
		webView.setWebChromeClient(new PopupChromeClient());
		// A user agent from an earlier call already carries the marker; everything from it on is
		// cut so the suffix is not added twice.
		if (userAgent.contains("KBANK/")) {
			String[] tmpUserAgent = userAgent.split(" KBANK/");
			if (tmpUserAgent != null && tmpUserAgent.length > 0) {
				userAgent = tmpUserAgent[0].trim();
			}
			
			DeviceUtil.log(logTag, "userAgent 1:" + userAgent);
		}
			
		webView.getSettings().setUserAgentString(
				userAgent + " KBANK/" + appVersion + " Phone|" +
				deviceModel + "|" + phoneNumber + "|" + networkType + "|" + wifiBssid + "|" + uuid +
				"|" + networkOperator + "|" + wData + "|" + nData + "|" + uData);
		
		userAgent = webView.getSettings().getUserAgentString();
		DeviceUtil.log(logTag, "WebView userAgent ===== " + userAgent);

		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.addJavascriptInterface(new JsCallbackDispatcher(getActivity(), actionHandler), AppConfig2.appPrefix);
		
		// Any download started by the page is handed to an external app with ACTION_VIEW on the
		// URL; this view stores nothing.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setNetworkAvailable(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setTextZoom(100);
		// Multiple windows are enabled so that window.open reaches
		// PopupChromeClient.onCreateWindow.
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		webView.setOnTouchListener(touchListener);
		
		// Goes through loadWebViewUrl, so even the first load gets the offline check and the
		// device headers.
		loadWebViewUrl(webView, strUrl);
	}
	
	/**
	 * Builds the extra HTTP headers that loadWebViewUrl attaches. WEB_DEVICE_INFO joins the same
	 * nine device fields as the user agent with pipes, but missing stored values other than uuid
	 * default to empty text, so a field can be empty, e.g. M||WIFI|... when no phone number is
	 * stored. IB20SESSID and JSESSIONID carry AppConfig2.appCode and AppConfig2.serverBaseUrl. Any
	 * exception returns null.
	 */
	private Map<String, String> getHeaderSettings() {
		try {
			String uuid = SecurePreferences.getSecureString(getActivity(), "uuid", " ");
			String phoneNumber = SecurePreferences.getLoggedString(getActivity(), "phone_number", ""); //휴대폰 번호
			String deviceModel = DeviceUtil.getDeviceModel();
			String networkType = DeviceUtil.getNetworkType(getActivity());
			String wifiBssid = DeviceUtil.getWifiBssid(getActivity());
			String networkOperator = DeviceUtil.getNetworkOperator2(getActivity());
			String wData = SecurePreferences.getLoggedString(getActivity(), "wdata", "");
			String nData = SecurePreferences.getLoggedString(getActivity(), "ndata", "");
			String uData = SecurePreferences.getLoggedString(getActivity(), "udata", "");
			
			Map<String, String> params = new HashMap<String, String>();
			
			StringBuilder sb = new StringBuilder();
			
			sb.append(deviceModel);
			sb.append("|");
			sb.append(phoneNumber);
			sb.append("|");
			sb.append(networkType);
			sb.append("|");
			sb.append(wifiBssid);
			sb.append("|");
			sb.append(uuid);
			sb.append("|");
			sb.append(networkOperator);
			sb.append("|");
			sb.append(wData);
			sb.append("|");
			sb.append(nData);
			sb.append("|");
			sb.append(uData);
			
			params.put("WEB_DEVICE_INFO", sb.toString());
			params.put("IB20SESSID", AppConfig2.appCode);
			params.put("JSESSIONID", AppConfig2.serverBaseUrl);
		
			DeviceUtil.log(logTag, "WEB_DEVICE_INFO = " + params.get("WEB_DEVICE_INFO"));
		
			return params;
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
		
		return null;
	}

    /**
     * 화면 UI 초기화
     */
    private void initUI() {
        // Wires the screen in the order later steps need: header buttons first, then webView and
        // the keypad containers, then createWebView on about:blank so every later load finds a
        // configured view. A URL scheme or push in the launch intent takes priority and ends
        // set-up early, which also skips the tutorial. Otherwise the start page depends on the
        // stored loginout flag, and the tutorial opens while tutorial_enabled is true, its
        // default.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The drawer is locked closed, so it opens only through the openDrawer calls of the menu
        // buttons.
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navHeaderLayout = (NavHeaderLayout) findViewById(R.id.layout_nav_header);
        navHeaderLayout.setHeaderType(0);
        navHeaderLayout.setTextTitle("");
        navHeaderLayout.getButtonBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                onBackPressed();
            }
        });
        navHeaderLayout.getButtonMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                if (drawerLayout != null) {
                    // 메뉴가 열려있는지 여부 확인
                    if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        // 열려있지 않은 경우 열기
                        webView.clearFocus();
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                }
            }
        });

        navHeaderLayout.getButtonAlertMain().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                // Loads the CSBCOM010000 menu page under the base URL.
                loadWebViewUrl(new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.MENU_PATH_PREFIX).append("CSBCOM010000").toString());
            }
        });

        navHeaderLayout.getButtonMenuMain().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                if (drawerLayout != null) {
                    // 메뉴가 열려있는지 여부 확인
                    if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        // 열려있지 않은 경우 열기
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                }
            }
        });

        // web view
        webView = (WebView) findViewById(R.id.webViewMain);
        popupContainer = findViewById(R.id.layoutWebViewContainer);
        bottomContainer = findViewById(R.id.layout_dim_security_keypad);
        // Returning true consumes touches on the dim area, so taps do not reach the page while the
        // keypad is up.
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomContainer.setFocusable(false);
        bottomContainer.setClickable(false);

        createWebView("about:blank");
        // intent로 넘어온 데이터 처리
        if (actUrlSchemeAndPush(getIntent())) {
            return;
        }

        // With loginout false, isGoNoLoginMain selects the plain goNoLogin; otherwise the stored
        // KEY_PRE_LOGIN_YN flag is passed.
        if (!SecurePreferences.getBoolean(getActivity(), "loginout", false)) {							// 로그아웃하지 않은 경우
            if (getIntent() != null && getIntent().getBooleanExtra("isGoNoLoginMain", false)) {		// isGoNoLoginMain 이 설정된 경우 바로 노로그인 화면으로 이동
                goNoLogin();
            } else {
                goNoLogin(SecurePreferences.getBoolean(getActivity(), "KEY_PRE_LOGIN_YN", false));
            }
        } else { // 로그아웃 상태
            // With loginout true, the CSBMAN010000 menu page loads.
            loadWebViewUrl(new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.menuPathCsbMan010000).toString());
        }

        String strTutorialEnabled = SecurePreferences.getSecureString(getActivity(), "tutorial_enabled", "true");
        if ("true".equals(strTutorialEnabled)) {
            Intent actTutorial = new Intent(getActivity(), TutorialActivity.class);
            startActivity(actTutorial);
            overridePendingTransition(0, 0);
        }
    }// end initUI


    /**
     * 보안 키패드 셋팅
     */
    private void keyPadSet(final boolean isCard, String webKey, int keyType, String inputMinLength, String inputMaxLength, String placeholder, String title, String pv_correct) {
        // Prepares keypad slot zero for one entry. The placeholder falls back to the default hint,
        // pv_correct Y turns on the custom dummy string, and the length limits are parsed from
        // text for both the limit and its message. A non-numeric limit makes parseInt throw; the
        // exception is logged and the keypad stays as it was.
        try {
            String data = TextUtils.isEmpty(placeholder) ? getString(R.string.login_idpwd_edit_hint_pwd) : placeholder;
            boolean pv_Correct = "Y".equalsIgnoreCase(pv_correct) ? true : false;
            int key_type = 0;

            // Slot zero, text field view 2 and popup top 0 are fixed here. The layout row
            // viewIds[0] supplies the hidden edit text, the scroll row, the star row and the clear
            // button.
            initTransKeyPad(isCard, webKey, key_type, keyType, 2, "", data, Integer.parseInt(inputMaxLength), getString(R.string.transkey_input_max_1, inputMaxLength), Integer.parseInt(inputMinLength), getString(R.string.transkey_input_min_1, inputMinLength), 0, true, (FrameLayout) getActivity().findViewById(R.id.security_keypad_keypadContainer), (EditText) findViewById(viewIds[0]).findViewById(R.id.edit_transkey), (HorizontalScrollView) findViewById(viewIds[0]).findViewById(R.id.keyscroll), (LinearLayout) findViewById(viewIds[0]).findViewById(R.id.keylayout), (ImageButton) findViewById(viewIds[0]).findViewById(R.id.button_clear), (RelativeLayout) getActivity().findViewById(R.id.security_keypad_keypadBallon), null
                    , false, pv_Correct);
        } catch (Exception e) {
            DeviceUtil.log(logTag, "Exception e:" + e.toString());
        }
    }


    /**
     * WebView url 로딩
     *
     * @param url
     */
    private void loadWebViewUrl(WebView view, String url) {
        // Every load, javascript: calls included, runs on the UI thread. When the network is down,
        // the error asset replaces the request unless that page is already shown, so a javascript:
        // call made while offline is not run. If reading the current URL throws, the error is
        // logged and the request loads anyway.
        DeviceUtil.log(logTag, "loadWebViewUrl ===== " + url);
        final WebView webView = view;
        final String URL = url;

        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    boolean isNetwork = DeviceUtil.isNetworkEnabled(getActivity());
                    DeviceUtil.log(logTag, "네트워크 연결상태 : " + isNetwork);

                    // 네트워크 미연결 시 연결 오류 페이지 표시
                    if (!isNetwork) {
                        Uri uri = Uri.parse(webView.getUrl());
                        DeviceUtil.log(logTag, "WebView uri = " + uri);

                        if (!TextUtils.isEmpty(uri.getPath())
                                && uri.getPath().contains("connecterror.html")) {
                            return;
                        }
                        webView.loadUrl("file:///android_asset/connecterror.html");
                        return;
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);
                }

                try {
                    Map<String, String> headerList = getHeaderSettings();

                    // The headers from getHeaderSettings go with every load, javascript: URLs
                    // included.
                    webView.loadUrl(URL, headerList);
                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);
                }
            }
        });
    }

    /**
     * Sets every keypad slot to null. It runs after an export result and after issuance, so
     * entered passwords do not carry into the next operation.
     */
    private void initPriKeyPasswds() {
        for (int i = 0; i < passwords.length; i++) {
            passwords[i] = null;
        }
    }

	/**
	 * Registers a receiver for SMS Retriever broadcasts unless one is already registered, in which
	 * case the first callbackid stays in force. On SUCCESS it takes the text between the last [
	 * and the last ] as the code, e.g. "code [482913] sent" gives 482913, replies 1 with authcode
	 * and unregisters. The message must contain a [ before a later ]. Other status codes are
	 * ignored and leave the receiver registered.
	 */
	private void regSMSReceiver(String callbackid){
		if(smsReceiver == null){
			smsReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())){
						Bundle extras = intent.getExtras();
						Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

						switch(status.getStatusCode()){
							case CommonStatusCodes.SUCCESS:
								String smsString = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
								// 문자 메시지의 마지막 [ ] 안의 값을 인증번호로 사용
								int startIndex = smsString.lastIndexOf("[");
								int endIndex = smsString.lastIndexOf("]");
								String authCode = smsString.substring(startIndex + 1, endIndex);

								WebviewCallJavascript("1", "",
										JsonUtil.putData(new JSONObject(), "authcode", authCode), callbackid);
								unRegisterSMSReceiver();
							break;
					}
					}
				}
			};
			DeviceUtil.log(TAG, "RegisterSMSReceiver");
			registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
		}
	}

	/**
	 * Ends the import fetch. With package data it opens CertImportActivity for request 130,
	 * passing the data, the import code and the keypad options as string extras along with
	 * purpose_of_intent 4; onActivityResult forwards the outcome to the page. Without data it
	 * answers F on callbackid. The progress dialog is dismissed in both cases.
	 */
	private void processImportCertTaskV12(String pkcs12Data, String authCode, String callbackid, String type, String minlength, String maxlength, String colname, String title, String holdertext, String webkey) {
		try {
			if (!TextUtils.isEmpty(pkcs12Data)) {
				DeviceUtil.log(TAG, "@@@@ 1 success ");

				Intent intent = new Intent(getActivity(), CertImportActivity.class);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"callbackid", callbackid);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"importcode", authCode);

				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"pkcs12data", pkcs12Data);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"type", type);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"minlength", minlength);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"maxlength", maxlength);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"colname", colname);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"title", title);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"holdertext", holdertext);
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, String.class }).invoke(intent,"webkey", webkey);

				// The reflective lookup asks for the int overload, so purpose_of_intent is stored
				// as an int extra like the other purposes.
				intent.getClass().getMethod("putExtra", new Class[]{ String.class, int.class }).invoke(intent,
						"purpose_of_intent", 4);
				startActivityForResult(intent, 130);
				overridePendingTransition(0 , 0);
			} else {
				DeviceUtil.log(TAG, "@@@@ 2 FAIL ");
				WebviewCallJavascript("F", "", new JSONObject(), callbackid);
			}
			dismissCommonProgress();
		} catch (Throwable e) {
			throw sneakyRethrow(e);
		}
	}

	/**
	 * Uploads the cached OCR bitmaps. When the cache is empty, nothing happens and no reply is
	 * sent. Otherwise the old image files are deleted, each bitmap is written as OCR_IMG_0,
	 * OCR_IMG_1 and so on, and all files go in one multipart post. Success sends the returned file
	 * id to callbackId2 with result Y; failure shows the OCR error dialog. Both paths dismiss the
	 * progress dialog and clear the cache.
	 */
	private void sendOcrImage() throws IOException {
		try {
			if (AppConfig2.bitmapCache.size() > 0) {
				showCommonProgress();

				ArrayList<File> fileList = new ArrayList<>();
				ImageCacheManager imageCacheManager = new ImageCacheManager(getActivity());
				imageCacheManager.deleteOcrImages(); // 기존 남아있는 OCR이미지 파일 삭제
				for (int i = 0; i < AppConfig2.bitmapCache.size(); i++) {
					// JPEG bytes at quality 100 from bitmapToByteArray50.
					byte[] result = bitmapToByteArray50(AppConfig2.bitmapCache.get(i));
					fileList.add(ImageCacheManager.saveImage("OCR_IMG_"+i, result));
				}

				// All files go in a single request to the CSBCOM0104000000A action under the base
				// URL, sent through ApiClient rather than ApiClient2.
				ApiClient.getInstance(getActivity()).postMultipart(AppConfig2.sbizBaseUrl + "/ib20/act/CSBCOM0104000000A", fileList, new ResultCallback() {
					@Override
					public void onSuccess(Call call, String responder) {
						DeviceUtil.log(TAG,"response.body() : "+responder);
						dismissCommonProgress();
						clearFileCache();

						try {
							JSONObject responseJson = JsonUtil.parseToJson(responder);

							// The file id is read from _msg_._body_. A missing _msg_, _body_ or
							// _common_ object makes getJSONObject throw, which shows the error
							// dialog. resCode and error.code are logged but do not change the
							// reply.
							JSONObject body = responseJson.getJSONObject("_msg_");
							JSONObject bodyData =  body.getJSONObject("_body_");
							final String edmsFileId = bodyData.optString("edmsFileId");
							DeviceUtil.log(TAG,"edmsFileId : "+edmsFileId);

							//common 값 검사
							JSONObject header = body.getJSONObject("_common_");
							String resCode = header.optString("resCode");
							String errCode = header.optString("error.code");
							DeviceUtil.log(TAG,"[edmsFileId] resCode : "+resCode+", error.code : "+errCode);
							try {
								JSONObject resultJson = new JSONObject();
								resultJson.put("edmsFileId", edmsFileId);

								WebviewCallJavascript("1", "", resultJson, callbackId2);

							} catch (Exception e) {
								DeviceUtil.logError(TAG, "[Exception]", e);
								showOcrErrorDialog();
							}
						} catch (Exception e) {
							DeviceUtil.logError(TAG, "[Exception]", e);
							showOcrErrorDialog();
						}
					}

					@Override
					public void onFailure(Call call, Exception e) {
						dismissCommonProgress();
						showOcrErrorDialog();
						clearFileCache();
					}

					@Override
					public void onResult(Call call, ResponseResult result) {

					}
				});
			}
		} catch (Throwable e) {
			throw sneakyRethrow(e);
		}
	}

	/**
	 * Shows the OCR upload failure message; dismissing it does nothing further.
	 */
	private void showOcrErrorDialog() {
		String errorMsg = getString(R.string.alert_msg_ocr_upload_fail);
		CommonDialog.showMessageWithListener(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
	}

	/**
	 * Shorthand with customdummystring N, so the custom dummy string stays off.
	 */
	final void showTransKeyPad(boolean forCert, String webKey, int keyPadType, String xMinLength, String xMaxLength, String holdertext, String title){
		showTransKeyPad(forCert, webKey, keyPadType, xMinLength, xMaxLength, holdertext, title, "N");
	}

	/**
	 * Sets up keypad slot zero, adds FLAG_SECURE to the window, then shows the keypad with its
	 * input row and dim layer. keyPadSet catches its own errors, so the flag is added even when
	 * set-up failed. If showKeypad throws, the row and the layer are hidden again. done or cancel
	 * clears the flag.
	 */
	final void showTransKeyPad(boolean forCert, String webKey, int keyPadType,
							   String xMinLength, String xMaxLength, String holdertext, String title, String customdummystring){
		try {
			try {
				keyPadSet(forCert, webKey, keyPadType, xMinLength, xMaxLength, holdertext, title, customdummystring);
				DeviceUtil.log(TAG,"캡쳐방지기능 동작");
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			} catch (Exception e) {
				DeviceUtil.logError(TAG, "[Exception]", e);
			}

			try{
				transKeyControls[0].showKeypad(keyPadType);
				findViewById(viewIds[0]).setVisibility(View.VISIBLE);
				bottomContainer.setVisibility(View.VISIBLE);
			} catch (Exception e){
				DeviceUtil.logError(TAG, "[Exception]", e);
				findViewById(viewIds[0]).setVisibility(View.GONE);
				bottomContainer.setVisibility(View.GONE);
			}
		} catch (Throwable e){
			throw sneakyRethrow(e);
		}
	}
    /**
     * Last payload built by a WebviewCallJavascript overload. Each overload resets it to empty
     * first, so a JSON failure sends an empty argument to callBackResult.
     */
    public String certSerial;

    /**
     * Starts the SMS Retriever through reflection on its getClient and startSmsRetriever methods.
     * When the start succeeds, regSMSReceiver waits for the message and answers on callbackId.
     * When it fails, the page gets 1 at once with an empty authcode. Throwables from the
     * reflective calls are rethrown unchanged.
     */
    final void smsReceiveSetting(final String callbackId) {
        try {
            Class<?> cls = Class.forName("com.google.android.gms.auth.api.phone.SmsRetriever");
            Method method = cls.getMethod("getClient", new Class[]{Activity.class});
            SmsRetrieverClient client = (SmsRetrieverClient) method.invoke(null, new Object[]{this});

            // Start the SMS retriever; the task reports whether it could be started.
            Task task = (Task) client.getClass().getMethod("startSmsRetriever", new Class[]{}).invoke(client, new Object[]{});

            OnSuccessListener onSuccessListener = new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    DeviceUtil.log(TAG, "smsReceiveSetting OnSuccess - callbackid : "+callbackId);
                    // Successfully started retriever, expect broadcast intent
                    regSMSReceiver(callbackId);
                }
            };

            task.addOnSuccessListener(onSuccessListener);

            OnFailureListener failureListener = new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    DeviceUtil.log(TAG, "msReceiveSetting onFailure");
                    WebviewCallJavascript("1", "", JsonUtil.putData(new JSONObject(), "authcode", ""), callbackId);
                }
            };
            task.addOnFailureListener(failureListener);
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }


    /**
     * Unregisters and forgets the SMS receiver. If the system reports that it was not registered,
     * the error is logged and the field keeps its value, so regSMSReceiver will not register a new
     * receiver.
     */
    private void unRegisterSMSReceiver(){
        if(smsReceiver != null){
            try {
                DeviceUtil.log(TAG,"unRegisterSMSReceiver");
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }catch(IllegalArgumentException iae){
                DeviceUtil.logError(TAG,"unRegisterSMSReceiver Receiver not registered ",iae);
            }
        }
    }

    /**
     * Sends json to the page in one of two forms. A callbackid containing UF_ in any case is
     * called as a function: uf_done with {} runs javascript:uf_done('{}');. Any other id goes
     * through mobileMD.response with type 0, json as params and the id as callbackid. json is
     * inserted as is, so it must not contain an unescaped single quote.
     */
    public void WebviewCallJavascript(String callbackid, String json) {
        try {

            if(callbackid.toUpperCase().indexOf("UF_") > -1) {
                loadWebViewUrl(webView, "javascript:" + callbackid + "('" + json + "');");
                DeviceUtil.log("_KSBUrl", "javascript:" + callbackid + "('" + json + "');");
            }
            else{
                loadWebViewUrl("javascript:mobileMD.response('{\"type\": 0, \"params\": " + json + ", \"callbackid\": \"" + callbackid + "\"}');");
            }

        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }



    /**
     * <pre>
     * 인증서 목록을 JSON 으로 만들어 MobileCmmUtils.callBackResult 로 Webview 에 넘겨주는 함수
     * </pre>
     * @param code "1" 이면 result 가 Y, 그 외에는 N
     * @param msg  Webview 로 넘겨줄 메시지
     * @param list 자바단에서 가져온 인증서 정보
     * @param callbackid Webview 단에서 지정해준 callback id
     * @see ItemWrapper
     */

    public void WebviewCallJavascript(String code, String msg, ArrayList<ItemWrapper> list, String callbackid) {
        // Each ItemWrapper becomes index, user, issuer, type, expire, mfilter (the serial) and
        // expireflag, which is derived from the expiry by DeviceUtil.getExpireDayStatus. The outer
        // code is always 1, and certmainmfilter is always empty. The try catches only
        // JSONException, so a null list throws out of the method and nothing is sent.
        certSerial = "";

        JSONObject jso = new JSONObject();
        try {
            JSONArray jsa = new JSONArray();
            CertificateWrapper certificate = new CertificateWrapper(getActivity());

            for (int i = 0; i < list.size(); i++) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("index", list.get(i).getIndex());
                jsonObject.put("user", list.get(i).getTitle());
                jsonObject.put("issuer", list.get(i).getSubtitle());
                jsonObject.put("type", list.get(i).getContent());
                jsonObject.put("expire", list.get(i).getFooter());
                String serialNumber = list.get(i).getDescription();
                DeviceUtil.log(TAG, "serialNumber = " + serialNumber);
                jsonObject.put("mfilter", serialNumber);
                jsonObject.put("expireflag", DeviceUtil.getExpireDayStatus(list.get(i).getFooter()));
                jsa.put(jsonObject);
            }
            JSONObject jso_param = new JSONObject();

            JsonUtil.putData(jso_param,"certlist",jsa);
            JsonUtil.putData(jso_param,"certmainmfilter","");
            JsonUtil.putData(jso_param,"result","1".equals(code)?"Y":"N");

            jso.put("code","1");
            jso.put("msg",msg);
            JsonUtil.putData(jso,"param",jso_param);
            jso.put("callbackid",callbackid);
            certSerial = jso.toString();
        } catch (JSONException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        final String payload = certSerial;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes through loadWebViewUrl, so while offline the error page loads instead and
                // this result is not delivered.
                loadWebViewUrl("javascript:MobileCmmUtils.callBackResult("+payload+")");
            }
        });
    }

    /**
     * <pre>
     * JSONArray 결과를 MobileCmmUtils.callBackResult 로 Webview 에 넘겨주는 함수
     * </pre>
     * @param code 사용하지 않음 (code 는 항상 "1" 로 보냄)
     * @param msg  Webview 로 넘겨줄 메시지
     * @param array Webview 로 넘겨줄 결과 값
     * @param callbackid Webview 단에서 지정해준 callback id
     */

    public void WebviewCallJavascript(String code, String msg, JSONArray array, String callbackid) {

        // Puts the array as param without adding result. This overload calls evaluateJavascript
        // directly, so it skips the offline check and the headers and runs even with an empty
        // callbackid.
        certSerial = "";
        JSONObject jso = new JSONObject();
        try {
            jso.put("code","1");
            jso.put("msg",msg);
            jso.put("callbackid",callbackid);
            jso.put("param",array);

            certSerial = jso.toString();
        } catch (JSONException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        DeviceUtil.log(TAG,"WebviewCallJavascript array result = "+certSerial);

        DeviceUtil.log(TAG,"WebviewCallJavascript");
        final String payload = certSerial;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:MobileCmmUtils.callBackResult("+payload+")", null);
            }
        });
    }

    /**
     * <pre>
     * JSONObject 결과에 result 값을 넣어 MobileCmmUtils.callBackResult 로 Webview 에 넘겨주는 함수
     * </pre>
     * @param code "1" 이면 result 가 Y, "F" 이면 F, 그 외에는 N
     * @param msg  Webview 로 넘겨줄 메시지
     * @param json Webview 로 넘겨줄 결과 값
     * @param callbackid Webview 단에서 지정해준 callback id
     */

    public void WebviewCallJavascript(String code, String msg, JSONObject json, final String callbackid) {
        // Writes result into the caller's json object itself, so the object passed in is changed.
        // The callbackid is remembered in callbackId. The id etc.callcamera2binary runs through
        // evaluateJavascript, bypassing the offline check; every other id goes through
        // loadWebViewUrl. Example: code 1, an empty msg, {} and id c1 send callBackResult with
        // code "1", msg "", callbackid "c1" and param {"result":"Y"}.
        DeviceUtil.log(TAG,"WebviewCallJavascript");
        this.callbackId = callbackid;
        certSerial = "";
        JSONObject jso = new JSONObject();
        try {

            String result;
            if ("1".equals(code)) {
                result = "Y";
                JsonUtil.putData(json,"result",result);
            } else {
                if ("F".equals(code)) {
                    JsonUtil.putData(json,"result","F");
                } else {
                    JsonUtil.putData(json,"result","N");
                }

            }
            jso.put("code","1");
            jso.put("msg",msg);
            jso.put("callbackid",callbackid);
            jso.put("param",json);
            certSerial = jso.toString();
            DeviceUtil.log(TAG,"webViewResult : "+certSerial);
        } catch (JSONException e) {
            DeviceUtil.log(TAG,"JSONException = "+e.toString());
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        DeviceUtil.log(TAG,"callbackid = "+callbackid);
        final String payload = certSerial;

        // callback id 가 없으면 Webview 로 결과를 보내지 않는다
        if(TextUtils.isEmpty(callbackid)){
            DeviceUtil.log(TAG,"callback 이 없는 건 보내지 않아 ~~~~~~~~~~~~~~~~~  : ");

            return;
         }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    DeviceUtil.log(TAG,"test 5~~~~~~~~~~~~~~~~~");

                    if("etc.callcamera2binary".equals(callbackid)){
                        webView.evaluateJavascript("javascript:MobileCmmUtils.callBackResult("+payload+")", null);
                    }else{
                        loadWebViewUrl("javascript:MobileCmmUtils.callBackResult("+payload+")");
                    }


            }
        });
    }

    public NavHeaderLayout getLayoutNavHeader() {
        return navHeaderLayout;
    }

    /**
     * Starts fingerprint authentication with callbacks that only call their super methods, then
     * cancels it at once. It returns true when authenticate did not throw, and false after logging
     * one of the listed key store, key, I/O or certificate exceptions; other exceptions propagate.
     */
    public boolean initFingerPrint() {
        FingerprintHelper fingerprintHelper = FingerprintHelper.getInstance(getActivity());
        DeviceUtil.log(TAG, "keyExist = " + fingerprintHelper.hasKey());

        try {
            fingerprintHelper.authenticate(
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                        }
                    });
            fingerprintHelper.cancelAuthentication();
            return true;
        } catch (UnrecoverableKeyException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "UnrecoverableKeyException = " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "NoSuchAlgorithmException = " + e.getMessage());
        } catch (KeyStoreException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "KeyStoreException = " + e.getMessage());
        } catch (InvalidKeyException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "InvalidKeyException = " + e.getMessage());
        } catch (IOException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "IOException = " + e.getMessage());
        } catch (CertificateException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
            DeviceUtil.log(TAG, "CertificateException = " + e.getMessage());
        }
        fingerprintHelper.cancelAuthentication();

        return false;
    }

    /**
     * 커스텀키패드 활성 호출전 키패드활성화 필요한 설정 및 작업
     */
    public void initTransKeyPad(boolean isCertPw, String filename, int index, int inputtype, int textfieldView, String title, String description, int maxLengthFlag, String maxLengthMessage, int minLengthFlag, String minLengthMessage, int popupTop, boolean isUseAniamtion, FrameLayout transkeyPanel, EditText hideTextView, HorizontalScrollView scrollView, LinearLayout starsTextView, ImageButton deleteBtn, RelativeLayout popupPanel, ImageView posImage, boolean bUseAtmMode, boolean useParamCustomDummyString) {

        // Creates the keypad at index on first use and initialises it for one entry. Certificate
        // passwords use a PBKDF intent and other input a secure or dummy-string intent; in both
        // cases a non-empty filename (the webkey) selects the keyed builder, e.g. isCertPw true
        // with webkey k1 uses buildPbkdfIntentWithKey. This activity is registered as both
        // listeners. index must be zero, the only slot; any other value throws and is logged.
        try {
            // 키패드 선언
            if (transKeyControls[index] == null)
                transKeyControls[index] = new TransKeyCtrl(getActivity());

            Intent transkeyParam;
            if (isCertPw) {
                DeviceUtil.log(TAG, "인증서목적 파라미터 셋팅 webkey = " + filename);
                if (!TextUtils.isEmpty(filename)) transkeyParam = TransKeyLauncher.getInstance(getActivity()).buildPbkdfIntentWithKey(filename, inputtype, textfieldView, title, description, maxLengthFlag, maxLengthMessage, minLengthFlag, minLengthMessage, popupTop, 0, bUseAtmMode);
                else transkeyParam = TransKeyLauncher.getInstance(getActivity()).buildPbkdfIntent(inputtype, textfieldView, title, description, maxLengthFlag, maxLengthMessage, minLengthFlag, minLengthMessage, popupTop, 0, bUseAtmMode);

            } else {
                DeviceUtil.log(TAG, "일반목적 파라미터 셋팅 webkey = " + filename);
                if (!TextUtils.isEmpty(filename)) transkeyParam = TransKeyLauncher.getInstance(getActivity()).buildSecureIntent(filename, inputtype, textfieldView, title, description, maxLengthFlag, maxLengthMessage, minLengthFlag, minLengthMessage, popupTop, 0, bUseAtmMode, useParamCustomDummyString);
                else transkeyParam = TransKeyLauncher.getInstance(getActivity()).buildIntentWithDummyString(inputtype, textfieldView, title, description, maxLengthFlag, maxLengthMessage, minLengthFlag, minLengthMessage, popupTop, 0, bUseAtmMode, useParamCustomDummyString);
            }
            transKeyControls[index].init(transkeyParam, transkeyPanel, hideTextView, scrollView, starsTextView, deleteBtn, popupPanel, posImage);
            transKeyControls[index].setReArrangeKeapad(isUseAniamtion);
            transKeyControls[index].setTransKeyListener(this);
            transKeyControls[index].setTransKeyListenerEx(this);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * Handles a finished keypad entry: clears FLAG_SECURE, hides the keypad row and dim layer, and
     * resets the secure random key. The cipher data from the intent is kept for the reply as
     * securekey, and its PBKDF2 form goes into passwords at currentIndex. When callbackId2
     * contains callsecurekeycertificate, the entry must pass checkPassword and, for slot one,
     * unlock the certificate at selectedCertIndex. The page gets 1 with securekey and mlength for
     * a non-empty accepted entry, else 0.
     */
    @Override
    public void done(Intent intent) {
        DeviceUtil.log(TAG, "캡쳐방지기능 해제");
        try {
            getActivity().getWindow().getClass().getMethod("clearFlags", new Class[]{int.class}).invoke(getActivity().getWindow(), new Object[]{WindowManager.LayoutParams.FLAG_SECURE});
            findViewById(viewIds[0]).getClass().getMethod("setVisibility", new Class[]{int.class}).invoke(findViewById(viewIds[0]), new Object[]{View.GONE});
            bottomContainer.getClass().getMethod("setVisibility", new Class[]{int.class}).invoke(bottomContainer, View.GONE);

            JSONObject json = new JSONObject();
            // The random key first set in onCreate is applied again from DeviceUtil.randomHex
            // before the result is read.
            Class.forName("com.lordara.xsafe.util.MTransKeyXSafeRandomKey").getMethod("setSecureRandomKey", String.class).invoke(null, DeviceUtil.randomHex);
            DeviceUtil.log(TAG, "secureRandomkey =========>>>>> set");
            String securekey = "";
            try {
                securekey = intent.getStringExtra("mTK_cipherData");
                DeviceUtil.log(TAG, "securekey =========>>>>> received");
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }
            try {
                String cipherData = intent.getStringExtra("mTK_cipherData");
                byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");

                //앱 부대기능 암호화 API
                TransKeyCipher cipher = new TransKeyCipher("SEED");
                // The secure key from the same intent is set before the cipher data is converted
                // into the stored PBKDF2 form.
                cipher.setSecureKey(secureKey);

                passwords[currentIndex] = cipher.getPBKDF2DataEncryptCipherData(cipherData);
                DeviceUtil.log(TAG, "priKeyPasswd =========>>>>> encrypted");
            } catch (Exception e) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }

            // 길이
            int length = ((Integer) intent.getClass().getMethod("getIntExtra", new Class[]{String.class, int.class}).invoke(intent, new Object[]{"mTK_dataLength", Integer.valueOf(0)})).intValue();

            String returnCode = "0";  // 0 : 빈문자열, 1: 성공
            boolean isEmpty = ((Boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, callbackId2)).booleanValue();
            // Example: callbackId2 cert.callsecurekeycertificate with eight characters entered and
            // every check passing gives result Y with mlength 8; a failed policy check gives
            // result N with no securekey.
            boolean contains = !isEmpty && ((Boolean) callbackId2.getClass().getMethod("contains", CharSequence.class).invoke(callbackId2, new Object[]{"callsecurekeycertificate"})).booleanValue();

            // 패스워드 검증
            if (!isEmpty && contains) {

                try {
                    if (checkPassword(passwords[currentIndex])) {

                        // 비밀번호 변경에 의한 로직 실패로 인한 예외처리
                        if (currentIndex == 1) {  // 비밀번호 변경 페이지인 경우
                            CertificateWrapper cert = new CertificateWrapper(getActivity());
                            if (!cert.checkPassword(selectedCertIndex, passwords[1], 3)) {
                                DeviceUtil.log(TAG, "비밀번호 오류");
                                CommonDialog.showMessageWithListener(getActivity(), getString(R.string.transkey_input_current_pw_error), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        WebviewCallJavascript("0", "", new JSONObject(), callbackId2);
                                    }
                                });
                                // For a wrong current password the reply 0 is sent only when the
                                // dialog is dismissed.
                                return;
                            }
                        }

                        // Length 0 means nothing was typed, which gives 0 even when the checks
                        // pass.
                        returnCode = length == 0 ? "0" : "1";
                        try {
                            json.put("securekey", securekey);
                            json.put("mlength", length);
                        } catch (Exception e) {
                            DeviceUtil.logError(TAG, "[Exception]", e);
                        }
                    } else
                        DeviceUtil.log(TAG, "패스워드 입력오류 감지");
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            } else {
                returnCode = length == 0 ? "0" : "1";
                try {
                    json.put("securekey", securekey);
                    json.put("mlength", length);
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            }
            WebviewCallJavascript(returnCode, "", json, callbackId2);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Per-key notifications are not used.
     */
    @Override
    public void input(int length) {

    }

    /**
     * Undoes the keypad screen state the same way done does and answers 0 on callbackId2; the
     * passwords slot is left unchanged.
     */
    @Override
    public void cancel(Intent intent) {
        try {
            DeviceUtil.log(TAG, "캡쳐방지기능 해제");
            getActivity().getWindow().getClass().getMethod("clearFlags", new Class[]{int.class}).invoke(getActivity().getWindow(), new Object[]{WindowManager.LayoutParams.FLAG_SECURE});
            findViewById(viewIds[0]).getClass().getMethod("setVisibility", new Class[]{int.class}).invoke(findViewById(viewIds[0]), new Object[]{View.GONE});
            bottomContainer.getClass().getMethod("setVisibility", new Class[]{int.class}).invoke(bottomContainer, View.GONE);
            WebviewCallJavascript("0", "", new JSONObject(), callbackId2);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Loads into the main webView through the offline-aware path.
     */
    @Override
    public void loadWebViewUrl(String url) {
        loadWebViewUrl(webView, url);
    }

    /**
     * Checks resultCode 801 first, then dispatches on requestCode; each branch returns after
     * handling, and a request code without a branch does nothing. Most branches copy callbackid,
     * code, msg and ResultData from the returned intent and answer through the JSONObject
     * overload. Any exception is logged by the outer catch without a reply, e.g. a null code from
     * getStringExtra reaching code.equals.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // 801 is checked before any request code, so it applies whichever screen returned it.
            if (resultCode == 801) { // URL 이동
                String url = null;

                if (data != null) {
                    url = data.getStringExtra("go_menu_url");
                    String menuName = data.getStringExtra("menu_name");
                }

                DeviceUtil.log(logTag, "onActivityResult resultCode = URL_MOVE");
                DeviceUtil.log(logTag, "go_menu_url = " + url);
                // A relative path is joined to the base URL, e.g. /menu/x becomes the base URL
                // followed by /menu/x; a URL that already starts with the base URL is kept.
                if (url != null && !TextUtils.isEmpty(url) && !url.startsWith(AppConfig2.sbizBaseUrl)) {
                    url = AppConfig2.sbizBaseUrl + url;
                }

                // All cookies are dropped, the same three AppConfig2 values are set again on the
                // base URL and on the target, and then sync starts before the page loads.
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
                CookieSyncManager.getInstance().startSync();

                if (!TextUtils.isEmpty(url)) {
                    loadWebViewUrl(url);
                }
                return;
            }

            // Attachment result. When data is missing, code stays null, which the reply turns into
            // N. When ResultData does not parse, the original empty object gets an empty
            // atchmntFileId and resultcode 03.
            if (requestCode == 10000) { // 첨부파일 처리 결과
                JSONObject resultData = new JSONObject();
                String code;
                String msg;

                if (data != null) {
                    callbackId2 = data.getStringExtra("callbackid");
                    code = data.getStringExtra("code");
                    msg = data.getStringExtra("msg");
                    try {
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
                    } catch (Exception e) {
                        DeviceUtil.logError(logTag, "[Exception]", e);
                        resultData.put("atchmntFileId", "");
                        resultData.put("resultcode", "03");
                    }
                } else {
                    msg = "";
                    code = null;
                }

                WebviewCallJavascript(code, msg, resultData, callbackId2);
                return;
            }

            // Opens a saved file from the cache directory through the FileProvider authority
            // formed from the package name plus .fileprovider, with a MIME type chosen from its
            // extension.
            if (requestCode == 601) { // 파일 저장
                DeviceUtil.log(logTag, "SAVE_FILE ~~");
                String filename = null, fileExtend = null;

                if (data != null) {
                    filename = data.getStringExtra("filename");
                    fileExtend = data.getStringExtra("extension");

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
                // Known extensions map to a type: mp3 to audio, mp4 to video, jpg, jpeg, gif, png
                // and bmp to image, txt to text, the Office formats to their older Office types,
                // and pdf and hwp to their own types. Matching ignores case, so PDF matches pdf.
                String strType = fileExtend == null ? "" : fileExtend;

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
                    // This is the only place the Uri is attached, so an unknown extension leaves
                    // the intent without data as well as without a type.
                    intentfile.setDataAndType(uri, fileType);
                }

                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> resolvedActivityList = packageManager
                    .queryIntentActivities(intentfile, PackageManager.GET_META_DATA);
                // With no matching app, a toast names the file. Otherwise setFlags replaces the
                // earlier flags before read permission is added.
                if (resolvedActivityList.size() == 0) {
                    Toast.makeText(getActivity(),
                        filename + "을 확인할 수 있는 앱이 설치되지 않았습니다.",
                        Toast.LENGTH_SHORT).show();

                } else {
                    intentfile.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    intentfile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intentfile);
                    overridePendingTransition(0, 0);
                }
                return;
            }

            // OCR capture result. OK opens EditImageActivity with the returned STEP under request
            // 10011. A cancel with camera_retry clears the recognised result and restarts capture
            // at STEP; any other cancel does nothing.
            if (requestCode == 10010) { // ocr
                DeviceUtil.log(logTag, "Result REQUEST_OCR_RECOG_RESULT");

                try {
                    int retryStep = 0;

                    if (resultCode == RESULT_OK) {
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
                            RecognizeResult.getInstance().clean();
                            goOcr(data.getIntExtra("STEP", retryStep));
                        } else {
                            DeviceUtil.log(logTag, "onActivityResult !!! [6]");
                        }
                    }

                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);

                    WebviewCallJavascript("0", "", new JSONObject(), callbackId2);

                    RecognizeResult.getInstance().clean();
                    AppConfig2.bitmapCache.clear();
                }
                return;
            }

            // OCR review result. Missing data answers 0. OK with more_image captures again at
            // STEP, OK with send_image uploads through sendOcrImage, and OK with neither does
            // nothing. A cancel retries when camera_retry is set, otherwise answers 0 and clears
            // the OCR cache.
            if (requestCode == 10011) {
                DeviceUtil.log(logTag, "Result REQUEST_OCR_RECOG_FINISHED");

                try {
                    if (data == null) {
                        WebviewCallJavascript("0", "", new JSONObject(), callbackId2);
                        RecognizeResult.getInstance().clean();
                        return;
                    }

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

            // Import result. code starts at -2, and a -2 result sends nothing, so a missing intent
            // leaves the page unanswered. ResultData is not read, so param holds only result.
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

                if (!code.equals("-2")) {
                    WebviewCallJavascript(code, msg, resultData, callbackId2);
                }
                return;
            }

            // Export result. The keypad slots are cleared before anything else. On code 1, message
            // 111 carrying exportCode goes to handler after delayMillis, 1000 ms unless changed,
            // with requestCounter reset to 0.
            if (requestCode == 140) { // 인증서 내보내기
                DeviceUtil.log(logTag, "CERT_EXPORT ~~");
                String code = "-1";
                String msg = "";
                JSONObject resultData = new JSONObject();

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

                if (code.equals("1")) {
                    requestCounter = 0;
                    handler.sendMessageDelayed(
                        handler.obtainMessage(111, data.getStringExtra("exportCode")),
                        delayMillis);
                }
                return;
            }

            // The signing-list (106), detail-list (107) and serial-list (108) results share one
            // shape: reply with the returned fields and record the picked index for the password
            // check in done.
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

                // resultData is never null at this point, so index is read from a non-empty result
                // and -1 comes from an empty one. A non-empty result without index makes getInt
                // throw, and the outer catch leaves the page unanswered.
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

                // Same index rule as the signing-list result.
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

                // Same index rule as the signing-list result.
                selectedCertIndex = resultData != null ? resultData
                    .length() > 0 ? resultData.getInt("index") : -1 : -1;
                WebviewCallJavascript(code, msg, resultData, callbackId2);
                return;
            }

            // Signature result. A missing intent makes the first getStringExtra throw, so code
            // stays -1 and the reply goes to the callbackId2 already held. For -1 the page gets
            // only result N; otherwise ResultData is passed on with the returned code and msg.
            if (requestCode == 120) { // 전자서명
                DeviceUtil.log(logTag, "CERT_SIGN ~~");
                String code = "-1";
                String msg = "";
                JSONObject resultData = new JSONObject();

                try {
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
                    return;
                } else {
                    try {
                        callbackId2 = data.getStringExtra("callbackid");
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

            // Auto-logout guide. This branch expects a returned intent; without one the outer
            // catch logs and nothing is sent. OK answers logoutYn N. Cancel answers logoutYn Y
            // with lgoutDsCd, which is 1 when absent, and then runs callNativeLogout(true) after
            // the reply is queued. code 1 makes the result Y in both cases.
            if (requestCode == 903) {
                DeviceUtil.log(logTag, "AUTO_LOGOUT_GUIDE ~~");
                String code = "1";
                String msg = "";
                JSONObject resultData = new JSONObject();

                callbackId2 = JsonUtil.getString(data.getStringExtra("JsonData"), "callbackid");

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
                if (resultCode == RESULT_CANCELED) {
                    callNativeLogout(true);
                }
                return;
            }

            // Native login result. OK resets the cookies as for 801, on the target or, with no
            // target, on the CSBMAN010000 page, then loads the target and registers for push.
            // Cancel keeps only the transactionUrl cookie and loads CSBMAN010000. Request 702
            // below repeats this flow.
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


                    // Push registration needs push_enabled Y (the default), a stored custrprsnid,
                    // an environment other than develop and a network. Each failed condition
                    // returns, and nothing follows it in this branch.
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
                            // The push server URL is stored before initPushServer, which runs
                            // before the user is registered with the stored id.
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

            // Same flow as request 703.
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

            // code becomes 1 only when ResultData parses. If parsing fails, code keeps the
            // returned extra (or 0 when there is no intent), and the reply uses the callbackId2
            // already held.
            if (requestCode == 904) {
                String code = "0";
                String msg = "";
                JSONObject resultData = new JSONObject();

                if (data != null) {
                    try {
                        code = data.getStringExtra("code");
                        msg = data.getStringExtra("msg");
                        resultData = new JSONObject(data.getStringExtra("ResultData"));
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

    @Override
    public void onBackPressed() {
        // Applies back handling in priority order: ignore when disabled, close an open drawer,
        // cancel a visible keypad, ignore while a popup is shown, offer the exit dialog when no
        // page is loaded, reload the main page from the error page when online, log out on a main
        // page, and otherwise run the page's callhistoryback. killBank is reachable only from the
        // exit dialog.
        DeviceUtil.log(logTag, "isBackEnable === "+isBackEnable);
        if (!isBackEnable) {
            return;
        }
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }else {
            if (transKeyControls[Integer.valueOf("0")] != null && transKeyControls[Integer.valueOf("0")].isShown()) {
                transKeyControls[Integer.valueOf("0")].cancel();
                return;
            }
            if (popupContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            if (webView == null || webView.getUrl() == null) {

                new CommonDialog.DialogBuilder(getActivity(), 0)
                        .setTitle(getString(R.string.alert_title_app_finish)).setSecondaryMessage(getString(R.string.alert_msg_app_finish))
                        .setCancelable(false).setNegativeButton(R.string.custom_alert_cancel, new DialogInterface.OnClickListener()	{
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.custom_alert_ok, new DialogInterface.OnClickListener()	{
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        killBank();
                    }
                }).show2();
                return;
            }
            // A page counts as main when its path is blank, equals /, equals sbizBaseUrl, or
            // matches menuPathsWhitelist in any case. A parse failure leaves this false, so back
            // then goes to history.
            boolean startIndexYn = false;
            try {
                Uri uri = Uri.parse(webView.getUrl());
                DeviceUtil.log(logTag, "webViewMain uri = "+uri);

                if(!TextUtils.isEmpty(uri.getPath()) && uri.getPath().contains("connecterror.html")) {
                    if(DeviceUtil.isNetworkEnabled(getActivity()))
                        loadWebViewUrl(AppConfig2.sbizBaseUrl+AppConfig2.menuPathCsbMan010000);
                    return;
                }
            } catch(Exception e) {
                DeviceUtil.logError(logTag,"[Exception]",e);
            }

            try {
                Uri uri = Uri.parse(webView.getUrl());
                DeviceUtil.log(logTag, "\uc2a4\ud0a4\ub9c8 url onBackPressed = "+uri);
                DeviceUtil.log(logTag, "\uc2a4\ud0a4\ub9c8 url onBackPressed getPath = "+uri.getPath());
                String urlPath = uri.getPath();
                // on a main page, back logs out instead of going back in history
                boolean isMainPage = true;
                if (!DeviceUtil.isBlank(urlPath) && !"/".equals(urlPath) && !AppConfig2.sbizBaseUrl.equals(urlPath)) {
                    isMainPage = false;
                    for (String menuPath : AppConfig2.menuPathsWhitelist) {
                        if (urlPath.equalsIgnoreCase(menuPath)) {
                            isMainPage = Boolean.valueOf("true");
                            DeviceUtil.log(logTag, "isMainPage!!! ");
                            break;
                        }
                    }
                }
                startIndexYn = isMainPage;

            } catch (Exception e) {
                DeviceUtil.logError(logTag, "onBackPressed Uri.parse ERROR : ", e);
            }

            CBZNavigationView navigationView = (CBZNavigationView)findViewById(R.id.nav_view);
            if (startIndexYn && navigationView != null)	{
                navigationView.actLogout();
            } else {
                // While AppConfig2.isFinishing is set, back shows the finish dialog; its second
                // button clears the flag, shows the header and goes to the no-login page.
                if (AppConfig2.isFinishing) {
                    CommonDialog.showNonFaceToFaceFinishDialog(getActivity(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig2.isFinishing = false;
                            navHeaderLayout.setVisibility(View.VISIBLE);
                            goNoLogin(null, null, Boolean.valueOf("true"));
                        }
                    });
                } else {
                    String call = "javascript:callhistoryback()";
                    loadWebViewUrl(call);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The random key is set before any keypad opens, setContentView
        // precedes initUI because initUI looks up views, and initUI loads the first page. The NFC
        // pending intent is built only when an adapter exists. The layout comparison is fixed, so
        // activity_webview is always set, and each flag comparison picks its larger literal.
        super.onCreate(savedInstanceState);
        DeviceUtil.log(logTag, "============= [\uc2a4\ud53c\ub4dc \uccb4\ud06c] : \ube44\ub85c\uadf8\uc778 \uba54\uc778\ud654\uba74 \uc9c4\uc785 =============");
        justCreated = true;

        try {
            CertificateWrapper.reloadCerts();
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
        try {
            DeviceUtil.generateRandomBytes();
            MTransKeyXSafeRandomKey.setSecureRandomKey(DeviceUtil.randomHex);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
        try {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (nfcAdapter != null) {
                Intent intent = new Intent(this, getClass());
                intent.addFlags(Integer.valueOf("536870912") > Integer.valueOf("536870911") ? Integer.valueOf("536870912") : Integer.valueOf("536870911"));
                nfcPendingIntent = PendingIntent.getActivity(getActivity(), 0, intent,
                        Integer.valueOf("134217728") > Integer.valueOf("134217727") ? Integer.valueOf("134217728") : Integer.valueOf("134217727"));
            }
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        setContentView(Integer.valueOf("2131427379") > Integer.valueOf("2131427378") ? R.layout.activity_webview : R.layout.activity_tutorial);
        initUI();
        initRcListener();
        getCBZApplication().checkAppSuit();
    }

    @Override
    public void onDestroy() {
        // The receivers and the remote-control callback are released before super.onDestroy.
        unRegisterCallReceiver();
        unRegisterSMSReceiver();
        removeRcCallback();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A URL scheme or push intent is handled first, then isGoNoLoginMain. When loginout is
        // stored as true nothing more happens; otherwise goNoLogin runs with the stored
        // KEY_PRE_LOGIN_YN flag. A null intent reaches the same loginout test.
        super.onNewIntent(intent);
        DeviceUtil.log(logTag, new StringBuilder().append("onNewIntent() : ").append(intent).toString());
        if (intent != null) {
            if(actUrlSchemeAndPush(intent)) {
                return;
            }
            if(intent.getBooleanExtra("isGoNoLoginMain", false)) {
                goNoLogin();
                return;
            }

            if (SecurePreferences.getBoolean(getActivity(), "loginout", false)) {
                return;
            }
        } else {
            boolean loginout = SecurePreferences.getBoolean(getActivity(), "loginout", false);
            if (loginout) {
                return;
            }
        }
        boolean isPreLoginYn = SecurePreferences.getBoolean(getActivity(), "KEY_PRE_LOGIN_YN", false);
        goNoLogin(isPreLoginYn);
    }

        @Override
    public void onResume() {
        // Restarts cookie sync and routes NFC intents to this activity. 300 ms later, the window
        // flag is set or cleared to match whether keypad slot zero is shown at that moment.
        DeviceUtil.log(logTag, "super Activity onResume ");
        CookieSyncManager.getInstance().startSync();
            super.onResume();
            if (nfcAdapter != null)
                nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (transKeyControls != null && transKeyControls[Integer.valueOf("0")] != null && transKeyControls[Integer.valueOf("0")].isShown()) {
                        /* block screen capture while the secure keypad is shown */
                        DeviceUtil.log(logTag, "\ucea1\uccd0\ubc29\uc9c0\uae30\ub2a5 \ub3d9\uc791");
                        Window window = getActivity().getWindow();
                        window.addFlags(Integer.valueOf("8192"));
                    } else {
                        DeviceUtil.log(logTag, "\ucea1\uccd0\ubc29\uc9c0\uae30\ub2a5 \ud574\uc81c");
                        Window window = getActivity().getWindow();
                        window.clearFlags(Integer.valueOf("8192"));
                    }
                }
            }, Integer.valueOf("300"));

            justCreated = false;
            // keypadReady is cleared before callNativeLogout, so the deferred logout runs only
            // once.
            if (keypadReady) {
                keypadReady = false;
                callNativeLogout(pendingData);
            }
    }

    /**
     * Posts the title change to the header's UI queue, so it can be called from any thread;
     * nothing happens while the header is not yet set.
     */
    public void setMenuName(final String st) {
        try {
            if(navHeaderLayout != null) {
                navHeaderLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        navHeaderLayout.setTextTitle(st);
                    }
                });
            }
        } catch (Exception e) {
            DeviceUtil.logError(logTag,"[Exception]",e);
        }
    }

    @Override
    public void startidcardocr(String JsonData) {
        // Finishes a running LibraryInterface instance first, then passes custrprsnid, cicd, type
        // and goalcd from the JSON in a DataBundle to goNativeNoneFaceToFace with callbackId2. The
        // fixed comparison makes the mode argument 3.
        try {
            if (LibraryInterface.INSTANCE != null) {
                LibraryInterface.INSTANCE.finish();
                DeviceUtil.log(logTag, "mleader RC app finished!");
            }
        } catch(Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        try {
            DeviceUtil.log(logTag, "\ud37c\ubbf8\uc158 \uc788\uc744 \uacbd\uc6b0");
            DeviceUtil.log(logTag, "\ube44\ub300\uba74 "+"1");

            DataBundle d = new DataBundle();
            d.tertiary = JsonUtil.getString(JsonData, "custrprsnid");
            d.senary = JsonUtil.getString(JsonData, "cicd");
            d.octonary = JsonUtil.getString(JsonData, "type");
            d.extra = JsonUtil.getString(JsonData, "goalcd");

            DeviceUtil.log(logTag, "custid = "+d.tertiary);
            DeviceUtil.log(logTag, "cicd = "+d.senary);
            DeviceUtil.log(logTag, "type = "+d.octonary);
            DeviceUtil.log(logTag, "goalcd = "+d.extra);
            goNativeNoneFaceToFace(callbackId2, Integer.valueOf("3") >= Integer.valueOf("2") ? Integer.valueOf("3"):Integer.valueOf("2"), d);
        } catch (Exception e) {
            DeviceUtil.logError(logTag,"[Exception]",e);
        }
    }

    /**
     * Renews a certificate off the UI thread. Its arguments are the private-key password and the
     * store index as text. The handler contacts AppConfig2.serverIp on port 4512 with the
     * certificate and key paths. On success the new user certificate and, when present, the
     * key-management certificate are saved. doInBackground returns 0 for success and -1 for
     * failure or exception; onPostExecute sends 1 or 0 to callbackId2, with errorMessage as msg.
     */
    public class UpdateCertificateTask extends AsyncTask<String, Integer, Integer> {
        public String errorMessage;

        @Override
        public Integer doInBackground(String... strings) {
            int result = -1;
            try{
                String ppwd = strings[0];
                String dn = strings[Integer.parseInt("1")];
                CertificateWrapper certWrapper = new CertificateWrapper(getActivity());
                INIPluginCertHandler certHandler = new INIPluginCertHandler();
                String certPath = certWrapper.getCertPath(Integer.parseInt(dn));
                String keyPath = certWrapper.getPrivateKeyPath(Integer.parseInt(dn));

                CMPResult cmpResult = certHandler.UpdateCertificate(AppConfig2.serverIp, 4512, null, null, certPath, keyPath, ppwd, Integer.parseInt("1"), Integer.parseInt("3"));

                if (cmpResult.isSuccess()) {
                    certWrapper.saveCert(cmpResult.getX509UserCert(), cmpResult.getEncPrivateKey());
                    if (cmpResult.getUserKmCert() != null) {
                        certWrapper.saveCert(cmpResult.getX509UserKmCert(), cmpResult.getKmEncPrivateKey());
                    }

                    // The id comparison is fixed and false, so msg_cert_update_success is used.
                    errorMessage = getString(Integer.parseInt("2131624272") > Integer.parseInt("2131624273") ? R.string.msg_cert_update_text : R.string.msg_cert_update_success);
                    DeviceUtil.log(logTag, "갱신 성공");
                    result = Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0;
                } else {
                    errorMessage = cmpResult.getErrorMsg();
                    DeviceUtil.log(logTag, "갱신 실패");
                    result = Integer.parseInt("-1") > Integer.parseInt("-2") ? -1 : -2;
                }
            } catch (Exception e){
                // An exception leaves errorMessage unset, so the reply then carries no message
                // text.
                result = Integer.parseInt("-1") > Integer.parseInt("-2") ? -1 : -2;
            }

            return Integer.valueOf(result); // 0 success
        }

        @Override
        public void onPreExecute() {
            showCommonProgress();
        }

        @Override
        public void onPostExecute(Integer result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissCommonProgress();
                }
            });


            String message = errorMessage;
            String code = "0";
            if ( result.intValue() == 0) {
                DeviceUtil.log(logTag, "갱신 성공");
                code = "1";
            } else {
                DeviceUtil.log(logTag, "갱신 실패");
            }
            WebviewCallJavascript(code, message, new JSONObject(), callbackId2);
        }

        // Rethrows a checked exception without declaring it.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Issues a certificate off the UI thread from a reference number, an authorisation code, a
     * password and an optional issue type. Fewer than three arguments returns -1. Issue type 02,
     * also the default, calls ReIssueCertificate; any other value calls IssueCertificate, both
     * against AppConfig2.serverIp on port 4512. On success the user certificate and any
     * key-management certificate are saved. onPostExecute clears the keypad slots and replies 1
     * for a result of 0, else 0.
     */
    public class IssueCertificateTask extends AsyncTask<String, Integer, Integer> {

        public String issueType = "02";

        public String errorMessage;

        private IssueCertificateTask() {}

        @Override
        public Integer doInBackground(String... strings) {

            try {
                try {
                    DeviceUtil.log(logTag, "task 1");
                    // -1: 인자 틀림 또는 처리실패, 0: 성공

                    if (strings == null || strings.length < (Integer.parseInt("3") > Integer.parseInt("4") ? 4 : 3)) {
                        // With too few arguments, the fixed comparison picks msg_cert_issue_fail.
                        errorMessage = getString(Integer.parseInt("2131624265") > Integer.parseInt("2131624264") ? R.string.msg_cert_issue_fail : R.string.msg_cert_issue_cert_not_match_pw);

                        return Integer.parseInt("-1") > Integer.parseInt("-2") ? -1 : -2;
                    }


                    // Every parseInt comparison here is fixed: the minimum count is 3, and the
                    // indexes read are 0, 1 and 2, plus 3 when more than three arguments arrive.
                    String refNumber = strings[Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0];
                    String authNumber = strings[Integer.parseInt("1") > Integer.parseInt("0") ? 1 : 0];
                    String issuePasswd = strings[Integer.parseInt("2") > Integer.parseInt("1") ? 2 : 1];

                    DeviceUtil.log(logTag, "refNum = " + refNumber);
                    DeviceUtil.log(logTag, "authCode = ***");
                    DeviceUtil.log(logTag, "userPassword = ***");

                    if (strings != null && strings.length > (Integer.parseInt("3") > Integer.parseInt("4") ? 4 : 3)) {
                        try {
                            issueType = strings[Integer.parseInt("3") > Integer.parseInt("2") ? 3 : 2];
                            DeviceUtil.log(logTag, "issueType = " + issueType);
                        } catch (Exception e) {
                            DeviceUtil.logError(logTag, "[Exception]", e);
                        }
                    }

                    INIPluginCertHandler certHandler = new INIPluginCertHandler();
                    CMPResult cmpResult;

                    if("02".equalsIgnoreCase(issueType)) {

                        DeviceUtil.log(logTag, "task 2");

                        cmpResult = certHandler.ReIssueCertificate(AppConfig2.serverIp,
                                4512,
                                refNumber,
                                authNumber,
                                issuePasswd,
                                Integer.parseInt("1") > Integer.parseInt("0") ? 1 : 0,
                                Integer.parseInt("3") > Integer.parseInt("4") ? 4 : 3);
                    } else {
                        DeviceUtil.log(logTag, "task 3");

                        cmpResult = certHandler.IssueCertificate(AppConfig2.serverIp,
                                4512,
                                refNumber,
                                authNumber,
                                issuePasswd,
                                Integer.parseInt("1"),
                                Integer.parseInt("3"));
                    }

                    if (cmpResult.isSuccess()) {

                        DeviceUtil.log(logTag, "task 4");

                        CertificateWrapper certWrapper = new CertificateWrapper(getActivity());
                        certWrapper.saveCert(cmpResult.getX509UserCert(), cmpResult.getEncPrivateKey());

                        DeviceUtil.log(logTag, "task 5");
                        if(cmpResult.getUserKmCert() != null) {
                            DeviceUtil.log(logTag, "task 6");
                            certWrapper.saveCert(cmpResult.getX509UserKmCert(), cmpResult.getKmEncPrivateKey());
                        }

                        errorMessage = getString(R.string.msg_cert_issue_success);
                        return Integer.parseInt("0") > Integer.parseInt("1") ? 1 : 0;
                    } else {
                        errorMessage = cmpResult.getErrorMsg();
                        DeviceUtil.log(logTag, "res =========> " + errorMessage);
                        return Integer.parseInt("-1") > Integer.parseInt("-2") ? -1 : -2;
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(logTag,"[Exception]", e);
                    // An exception returns -1 with the exception text in errorMessage;
                    // onPostExecute does not send errorMessage.
                    errorMessage = (String) e.getClass().getMethod("toString").invoke(e);
                    return (Integer) Class.forName("java.lang.Integer").getMethod("valueOf", int.class).invoke(null, -1);
                }
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        @Override
        public void onPreExecute() {
            showCommonProgress();
        }

        @Override
        public void onPostExecute(Integer integer) {
            dismissCommonProgress();

            initPriKeyPasswds();
            if(integer.intValue() == 0) {
                JSONObject jObj = new JSONObject();
                WebviewCallJavascript("1", "", jObj, callbackId2);
            } else {
                JSONObject jObj = new JSONObject();
                WebviewCallJavascript("0", "", jObj, callbackId2);
            }
        }

        // Rethrows a checked exception without declaring it.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

	/**
	 * WebViewClient 정의 - Override 할 이벤트 등록
	 */
	public class MainWebViewClient extends WebViewClient {

		/**
		 * Private constructor; instances are created only in createWebView and onCreateWindow.
		 */
		private MainWebViewClient() {}

		/**
		 * A failed main-frame request shows the connection error asset and makes the view visible
		 * again, since onPageStarted hid it. Subresource errors only reach the logging callback
		 * below.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			if (request.isForMainFrame()) {
				try {
					view.loadUrl("file:///android_asset/connecterror.html");
					webView.setVisibility(View.VISIBLE);
				}
				catch (Exception e) {
					DeviceUtil.logError(logTag, "[Exception]", e);
					webView.setVisibility(View.VISIBLE);
				}
			}

			// Pass on to the older callback
			onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
		}

		/**
		 * Logs the error and dismisses any progress dialog; both error callbacks end here.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			DeviceUtil.log(logTag, "onReceivedError @@@@@@@ errorCode = " + errorCode);
			DeviceUtil.log(logTag, "onReceivedError @@@@@@@ failingUrl = " + failingUrl);
			DeviceUtil.log(logTag, "onReceivedError @@@@@@@ description = " + description);

			dismissCommonProgress();
		}

		/**
		 * Every branch, the exception path included, cancels the request, so a page with any
		 * certificate error does not load; the host list does not change that outcome.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			DeviceUtil.log(logTag, "onReceivedSslError()");
			try {
				DeviceUtil.log(logTag, "SslError : " + error.toString());
				DeviceUtil.log(logTag, "SslError getUrl() : " + error.getUrl());
				DeviceUtil.log(logTag, "SslError getCertificate() : " + error.getCertificate());

				if (error.getUrl().contains(AppConfig2.serverUrl)
						|| error.getUrl().contains(AppConfig2.serverIp)
						|| error.getUrl().contains(AppConfig2.sbizBaseUrl)
						|| error.getUrl().contains(AppConfig2.nfiApiUrl)
						|| error.getUrl().contains(AppConfig2.authPageUrl)
						|| error.getUrl().contains(AppConfig2.remoteControlHost)
						|| error.getUrl().contains(AppConfig2.pushUrl)
						|| error.getUrl().contains(AppConfig2.fdsHost)
						|| error.getUrl().contains("m.webportal.example")
				) {
					handler.cancel();
				}
				else {
					handler.cancel();
				}
			}
			catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
				handler.cancel();
			}
		}

		/**
		 * Hides the view until onPageFinished, cancels a visible keypad and hides the soft
		 * keyboard. For a whitelisted main path the header switches to type 2 after 300 ms,
		 * otherwise to type 0 after 300 ms; for a non-main page the title is cleared at once.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DeviceUtil.log(logTag, "============= [스피드 체크] : 웹뷰로딩속도 체크 시작 =============");
			webView.setVisibility(View.INVISIBLE);
			// 보안키패드 비활성화
			try {
				if (transKeyControls[0] != null) {
					if (transKeyControls[0].isShown()) { // 화면에 보이는 상태일경우
						transKeyControls[0].cancel();
					}
				}
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}

			DeviceUtil.hideKeyboard(getActivity(), webView);

			DeviceUtil.log(logTag, "스키마 url onPageStarted = " + url);
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			DeviceUtil.log(logTag, "스키마 url onPageStarted getPath = " + path);

			boolean isMainPage = false;

			if (navHeaderLayout != null) {
				for (String path2 : AppConfig2.menuPathsWhitelist) {
					if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase(path2)) {
						DeviceUtil.log(logTag, "isMainPage!!! ");
						isMainPage = true;
						break;
					}
				}

				if (!isMainPage) {
					navHeaderLayout.setTextTitle("");
				}

				final boolean mainPage = isMainPage;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mainPage) {
							navHeaderLayout.setHeaderType(2);
						}
						else {
							navHeaderLayout.setHeaderType(0);
						}
					}
				}, 300L);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.setVisibility(View.VISIBLE);

			DeviceUtil.log(logTag, "스키마 url onPageFinished = " + url);
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			DeviceUtil.log(logTag, "스키마 url onPageFinished getPath = " + path);

			DeviceUtil.log(logTag, "============= [스피드 체크] : 웹뷰로딩속도 체크 종료 =============");
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			DeviceUtil.log(logTag, "shouldOverrideUrlLoading Called ========= url : " + url);

			if (!"develop".equalsIgnoreCase(AppConfig2.environment) && !TextUtils.isEmpty(url) && url.startsWith("http://")) {
				url = url.replace("http://", "https://");
			}

			try {
				findViewById(viewIds[0]).setVisibility(View.GONE);
				bottomContainer.setVisibility(View.GONE);
			}
			catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}

			// intent:로 시작하는 경우
			if (url != null && url.startsWith("intent:")) {
				try {
					// intent 생성
					final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					// Component and selector are cleared, so only the package and data choose the
					// target.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					// intent를 통한 실행이 가능한 application인지 확인
					if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
						// 전달 받은 url을 다시 재구성해서 실행한다.
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
					else {
						// 패키지가 설치되어 있지 않다면 스토어로 이동
						DeviceUtil.openPlayStore(getActivity(), intent.getPackage());
					}
					return true;
				}
				catch (Exception e) {
					DeviceUtil.logError(logTag, "[Exception]", e);
				}
			}

			// market:로 시작하는 경우 (Android store)
			else if (url != null && url.startsWith("market://")) {
				try {
					final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if (intent != null) {
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						// 전달 받은 url을 다시 재구성해서 실행한다.
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
					return true;
				}
				catch (URISyntaxException e) {
					DeviceUtil.logError(logTag, "[URISyntaxException]", e);
				}
			}

			// tel:로 시작하는 경우
			else if (url != null && url.startsWith("tel:")) {
				try {
					Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(dial);
					overridePendingTransition(0, 0);
					return true;
				}
				catch (Exception e) {
					DeviceUtil.logError(logTag, "[Exception]", e);
				}
			}

			// A link off the bank's host opens in the browser, away from the app's bridge
			else if (url != null && url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppConfig2.sbizBaseUrl).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				overridePendingTransition(0, 0);
				return true;
			}

			DeviceUtil.log(logTag, "shouldOverrideUrlLoading url : " + url);
			// Loading through loadWebViewUrl and returning true replaces the WebView's own
			// navigation, so each in-app link also gets the offline check and the device headers.
			loadWebViewUrl(view, url);
			return true;
		}
	}

    /**
     * Handles window.open popups and page dialogs. A popup gets a full-size child WebView with the
     * same clients and JavaScript enabled but no bridge interface. It is handed back through the
     * WebViewTransport message and placed in popupContainer; onCloseWindow removes every child and
     * hides the container.
     */
    public class PopupChromeClient extends WebChromeClient {
        private PopupChromeClient() {}

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGsture, Message resultMsg) {
            DeviceUtil.log(logTag, "onCreateWindow===============>>>");
            final WebView childView = new WebView(getActivity());

            if (childView == webView){
                throw new IllegalArgumentException("Parent WebView cannot host it's own popup window. Please use WebSettings.setSupportMultipleWindows(false)");
            } else {
                // 팝업창의 이벤트를 처리할 클라이언트 설정.
                childView.setWebViewClient(new MainWebViewClient());
                childView.setWebChromeClient(new PopupChromeClient());

                // 팝업창을 통한 JS 연동 처리를 위해 세팅.
                childView.getSettings().setJavaScriptEnabled(true);
                // 팝업 WebView 를 화면 전체 크기로 설정
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                childView.setLayoutParams(params);

                ////////////////////////////////////////////////////////////////////////////////////////////
                // WebSettings 설정
                childView.getSettings().setBuiltInZoomControls(false);
                childView.setScrollbarFadingEnabled(true);              // 스크롤 모양. 자동숨김(다시 표시)
                childView.setVerticalScrollBarEnabled(false);           //Y축 스크롤바 숨김.
                childView.setHorizontalScrollBarEnabled(false);         //X축 스크롤바 숨김.
                childView.setNetworkAvailable(true);                    //네트워크 사용 가능 상태로 설정.
                childView.getSettings().setDomStorageEnabled(true);     //로컬 스토리지 사용(window.localStorage 객체 사용).
                childView.getSettings().setLoadWithOverviewMode(true);  //컨텐츠를 화면 너비에 맞춰 보여준다.
                childView.getSettings().setUseWideViewPort(true);       //viewport 메타 태그 지원.
                childView.getSettings().setSaveFormData(false);         //폼 데이터 저장 안 함.
                childView.getSettings().setSavePassword(false);         //비밀번호 저장 안 함.
                childView.getSettings().setTextZoom(100);               //비율 단위로 크기를 제어
                childView.getSettings().setSupportMultipleWindows(true); //다중 창 지원
                childView.getSettings().setJavaScriptEnabled(true);      //JavaScript 사용 여부 설정한다.
                ////////////////////////////////////////////////////////////////////////////////////////////

                // 새 창 메시지에 팝업 webview 전달.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();

                // 화면에 추가
                popupContainer.addView(childView);
                popupContainer.setVisibility(View.VISIBLE);

            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            DeviceUtil.log(logTag, "onProgressChanged");
        }

        @Override
        public void onCloseWindow(WebView window) {
            DeviceUtil.log(logTag, "onCloseWindow===============>>>");
            if (popupContainer != null) {
                popupContainer.removeAllViews();
                popupContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the view, keeps result in pendingJsResult and returns false, so the WebView shows
         * its default alert. While the activity is finishing, it returns false without storing the
         * result.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            DeviceUtil.log(logTag, "****** onJsAlert ******");
            DeviceUtil.log(logTag, "" + new StringBuilder().append("url = ").append(url).toString());
            DeviceUtil.log(logTag, "message = " + message);
            DeviceUtil.log(logTag, "result = " + result);

            webView.setVisibility(View.VISIBLE);

            if(isFinishing()) {
                return false;
            }
            pendingJsResult = result;

            return false;
        }

        // 웹 콘솔 메시지를 로그로 출력
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Writes each console message, with its line number and source, to Logcat under its
            // own tag.
            DeviceUtil.log(logTag, "****** onConsoleMessage ******");
            Log.i("KBWWebConsol", "msg          --- " + consoleMessage.message() +
                    "\nlineNumber   --- " + consoleMessage.lineNumber() +
                    "\nsourceId     --- " + consoleMessage.sourceId() + "\n--");
            return super.onConsoleMessage(consoleMessage) ;
        }

        /**
         * Shows the message in a CommonDialog; OK confirms and Cancel cancels the JavaScript
         * confirm. Returning true tells the WebView that this code answers the result. While the
         * activity is finishing, it returns true without answering.
         */
        @Override
        public boolean onJsConfirm( WebView view, String url, String message, final android.webkit.JsResult result) {
            DeviceUtil.log(logTag, "****** onJsConfirm ******");
            DeviceUtil.log(logTag, "" + new StringBuilder().append("url = ").append(url).toString());
            DeviceUtil.log(logTag, "message = " + message);
            DeviceUtil.log(logTag, "result = " + result);

            webView.setVisibility(View.VISIBLE);

            if(isFinishing()) {
                return true;
            }
            new CommonDialog.DialogBuilder(getActivity())
                    .setTitle(R.string.custom_alert_title)
                    .setMessage(message)
                    .setNegativeButton(R.string.custom_alert_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceUtil.log(logTag, "onJsConfirm CANCEL !!");
                            result.cancel();
                        }
                    })
                    .setPositiveButton(R.string.custom_alert_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceUtil.log(logTag, "onJsConfirm Clicked OK !!");
                            result.confirm();
                        }
                    }).show2();

            return true;

        }

    }
}
