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

public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx
{
    public static final String TAG = "WebViewMainActivity";

    // 가상키패드 관련
    public static final int[] viewIds = new int[] { R.id.security_keypad_inputlayout01 };

    public ImageView imageView;
    public WebView   webView;

    // 웹뷰 컨트롤
    public ViewGroup bottomContainer;
    public ViewGroup popupContainer;

    public JsResult jsResult;
    public String pendingText;
    public PendingIntent pendingIntent;
    public String lastText;
    public BroadcastReceiver receiver;
    public String extraText;

    public final int oneValue = 1;
    public final int zeroIndex = 0;
    public final int oneIndex = 1;
    public final int twoIndex = 2;
    public final int threeIndex = 3;
    public final int fourIndex = 4;

    public String X_NIDLIB_token                   = "";

    public String callbackId = "";
    // 인증서 콜백
    public String callbackId2 = "";

    public boolean keypadReady = false;
    /**
     * One keypad control per entry in viewIds; both arrays have length 1.
     */
    public TransKeyCtrl[] transKeyControls = new TransKeyCtrl[oneValue];
    public int currentIndex = zeroIndex;

    /**
     * Indexed with oneIndex to threeIndex by the certificate methods; slots 0 and 4 are not read
     * here.
     */
    public String[]             passwords                  = new String[5];
    public boolean justCreated                =    false;
    public int timeoutSeconds = 180;
    public int delayMillis = 1000;

    public int requestCounter          = 0;

    public int selectedCertIndex       = -1;

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves touch events unconsumed, so the view still handles them
            // normally.
            return false;
        }
    };

    public ResultListener actionHandler = new WebViewActionHandler(this);

    public Handler   handler                          = new WebViewMainHandler(this);


    public WebViewMainActivity() {
        super();
    }

    private void actImportCertTaskV12(final String authNum, final String callbackid, final String type, final String minlength, final String maxlength, final String colname, final String title, final String holdertext, final String webkey) {
        try {
            // The progress indicator is shown before the request starts. Hiding it is left to
            // processImportCertTaskV12.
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
                    // Every failure path (network error, unsuccessful result, or an exception
                    // while building the request) still calls processImportCertTaskV12, passing
                    // null as the data, so the page always gets its callback.
                    processImportCertTaskV12(null, authNum, callbackid, type, minlength, maxlength, colname, title, holdertext, webkey);
                }

                @Override
                public void onSuccess(Call call, String body) {

                }

                @Override
                public void onResult(Call call, final ResponseResult netResult) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    if (netResult.isSuccess()) {
                        // The first response message carries the PKCS#12 data; only its length is
                        // logged.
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

    private byte[] bitmapToByteArray50(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ((Boolean) bitmap.getClass().getMethod("compress", new Class[]{Bitmap.CompressFormat.class, Integer.TYPE, OutputStream.class}).invoke(bitmap, new Object[]{Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream})).booleanValue();
            return (byte[]) byteArrayOutputStream.getClass().getMethod("toByteArray", new Class[0]).invoke(byteArrayOutputStream, new Object[0]);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, is rethrown through sneakyRethrow without
            // being declared.
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * 인증서 비밀번호 변경
     *
     */

    final void callcertchangepw(String xJsonData ) {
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
            // Two different indexes are looked up from the same filter: certRealIndex addresses
            // the certificate inside CertificateWrapper, while certListIndex is the position in
            // the returned list. Using one for the other would check or change a different
            // certificate than the one whose expiry is read.
            int certRealIndex = DeviceUtil.findCertIndex(list, mFilter);
            DeviceUtil.log(TAG, new StringBuilder().append("certRealIndex =").append(certRealIndex).toString());
            int certListIndex = DeviceUtil.findCertPosition(list, mFilter);
            DeviceUtil.log(TAG, new StringBuilder().append("certListIndex =").append(certListIndex).toString());
            // Any exception from this lookup falls to the outer catch, which replies "-1" on
            // callbackId2.
            CertInfo certificate = list.get(certListIndex);
            String status = DeviceUtil.getExpireStatus(certificate.expireDate);
            // An expired certificate only gets a dialog; no result is sent back to the page on
            // this path.
            if ("-1".equals(status)) {
                CommonDialog.showMessageWithListener(this.getActivity(), this.getString(R.string.msg_cert_changepw_cert_expired), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                return;
            }
            // Slot 1 holds the current password, slot 2 the new one and slot 3 its confirmation,
            // all filled from the secure keypad before this runs.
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
                // The same literal 3 goes to checkCertPassword and changeCertPassword; keep the
                // two calls in step if it changes.
                if (!certificateWrapper.checkCertPassword(certRealIndex, this.passwords[oneIndex], 3)) {
                    DeviceUtil.log(TAG, "비밀번호 오류");
                    CommonDialog.showMessageWithListener(getActivity(), getString(R.string.msg_cert_changepw_input_select_cert_pw), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    return;
                }
                // The new password and its confirmation are compared ignoring case.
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
                        // This reply to the page is sent only after the user dismisses the dialog.
                        WebViewMainActivity.this.WebviewCallJavascript("-1", "", new JSONObject(), WebViewMainActivity.this.callbackId2);
                    }

                });
                return;
            }
            // If the new password fails checkPassword, or the change itself throws, execution
            // falls through to the "-1" reply below.
            if (checkPassword(this.passwords[twoIndex])) {
                try {
                    certificateWrapper.changeCertPassword(certRealIndex, this.passwords[oneIndex], this.passwords[twoIndex], 3);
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
        try {
            // Replies here go to the callback id sent with the request, not to callbackId2.
            final String callbackid = JsonUtil.getString(xJsonData, "callbackid");
            String mFilter = JsonUtil.getString(xJsonData, "mfilter");


            DeviceUtil.log(TAG,new StringBuilder().append("mFilter = ").append(mFilter).toString());

            CertificateWrapper certificateWrapper = new CertificateWrapper(getActivity());
            ArrayList<CertInfo> list = certificateWrapper.getCertList2();
            int certIndex = DeviceUtil.findCertIndex(list, mFilter);



            DeviceUtil.log(TAG, new StringBuilder().append("certIndex = ").append(certIndex).toString());

            // When no certificate matches, "0" is sent only after the user dismisses the dialog.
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

            // deleteCert's boolean maps to the reply: "1" for success, "0" otherwise.
            if (deleteSuccess) {
                successString = "1";
            }
            JSONObject jPost = new JSONObject();
            WebViewMainActivity.this.WebviewCallJavascript(successString, "", jPost, callbackid);
            return;
        } catch (Exception e) {
            // On an exception the page gets no reply.
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }


    /**
     * 인증서 내보내기
     *
     */
    final void callcertexport(String xJsonData) {
        try {
            // A failed reload is only logged and the method continues. The inner return is reached
            // only if logging itself throws.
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
            // The condition is always true, so this extra is always 5.
            certExportIntent.putExtra("purpose_of_intent", Integer.parseInt("5") > 4 ? 5 : 4);

            // The result of the certificate list screen comes back under request code 140.
            startActivityForResult(certExportIntent, 140);
            // Passing 0 and 0 turns off the transition animation.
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

            // The arguments are positional: title arrives as sub and holdertext as ntype, matching
            // the title and holdertext parameters.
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
            // The whole request JSON is logged, including refnumber and authorizecode.
            DeviceUtil.log(TAG,  "xJsonData =" + xJsonData);
            String refnumber = JsonUtil.getString(xJsonData, "refnumber");

            String authorizecode = JsonUtil.getString(xJsonData, "authorizecode");
            String getetc1 = JsonUtil.getString(xJsonData, "issuetype");

            DeviceUtil.log(TAG, "refnumber = " + refnumber);
            DeviceUtil.log(TAG, "authorizecode = " + authorizecode);

            // Slot 2 holds the new password and slot 3 its confirmation.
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
            // If either password fails checkPassword, nothing more happens here: no dialog and no
            // task.
            if (checkPassword(this.passwords[twoIndex]) && checkPassword(this.passwords[threeIndex])) {

                // The match check ignores case. Only the slot 2 value is passed to the issuing
                // task.
                if (this.passwords[twoIndex].equalsIgnoreCase(this.passwords[threeIndex])) {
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


}
