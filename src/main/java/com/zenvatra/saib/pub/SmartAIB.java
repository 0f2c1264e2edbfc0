package com.zenvatra.saib.pub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenvatra.saib.api.DeviceUtils;
import com.zenvatra.saib.appsuit.ProtocolBase;
import com.zenvatra.saib.pki.kwpki.KWPki;
import com.zenvatra.saib.pki.kwpki.KWPkiJSBridge;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One run of the PKI bridge: a WebView runs the site script (Func_Main) with the PKI bridge and the scrap
 * bridge, SMS/captcha prompts feed it, and a watchdog ends the run after timeoutMillis.
 */
public class SmartAIB {
    private static boolean aibLog = false;
    /** The folder of the user's certificate chosen for this run, ending in '/'. */
    public String certDirectory;
    Context context;
    Dialog progressDialog, smsImageDialog, smsInputDialog;
    WebView webView;
    String encryptedInput;
    long timeoutMillis;
    boolean completed;
    public HashMap<String, HashMap<String, Object>> inputCipherDict = new HashMap<>();
    public JSONObject requestJson;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder scrapLog = new StringBuilder();
    private final Callback callback;

    /** Receives the run's completion message. */
    public interface Callback {
        void onComplete(String result, boolean success);
    }

    public SmartAIB() {
        this(null, null);
    }

    public SmartAIB(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static boolean isAIBLog() {
        return aibLog;
    }

    /** Loads the site script page and runs Func_Main(encryptedInput) on it; ends after timeoutMillis (0: no limit). */
    public void start(String url, String encryptedInput, JSONObject requestJson, long timeoutMillis) {
        this.encryptedInput = encryptedInput;
        this.requestJson = requestJson;
        this.timeoutMillis = timeoutMillis;
        progressDialog = new Dialog(context);
        progressDialog.setOnCancelListener(new ProgressDialogCancelListener(this));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new KWPkiJSBridge(this, new KWPki(), certDirectory), "KWPki");
        webView.addJavascriptInterface(new ScrapBridge(this), "SmartAIB");
        webView.setWebViewClient(new ScriptWebViewClient(this));
        webView.setWebChromeClient(new ScriptChromeClient(this));
        if (timeoutMillis > 0) {
            handler.postDelayed(new TimeoutWatchdog(this), timeoutMillis);
        }
        webView.loadUrl(url);
    }

    /** Reports the result once; later results are dropped. */
    void sendCompleteMessage(String result, boolean success) {
        if (completed) {
            return;
        }
        completed = true;
        CompleteClose();
        if (callback != null) {
            callback.onComplete(result, success);
        }
    }

    void CompleteClose() {
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (webView != null) {
            webView.stopLoading();
        }
    }

    void playSound() {
        RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
    }

    /** Hands the captcha text to the script. */
    void setImageText(String text) {
        webView.evaluateJavascript("Func_SetImageText(" + JSONObject.quote(text) + ")", null);
    }

    /** Hands the SMS number to the script. */
    void setSmsText(String text) {
        webView.evaluateJavascript("Func_SetSmsText(" + JSONObject.quote(text) + ")", null);
    }

    /** Asks the user for the SMS number (sms) or the captcha text shown in image; the answer goes to the script. */
    void showInputDialog(boolean sms, android.graphics.Bitmap image) {
        Dialog dialog = new Dialog(context);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.ImageView imageView = new android.widget.ImageView(context);
        imageView.setImageBitmap(image);
        imageView.setOnClickListener(new CaptchaImageClickListener(this));
        EditText editText = new EditText(context);
        android.widget.Button ok = new android.widget.Button(context);
        ok.setOnClickListener(sms ? new SmsNumberSubmitListener(this, editText) : new CaptchaTextSubmitListener(this, editText));
        if (!sms) layout.addView(imageView);
        layout.addView(editText);
        layout.addView(ok);
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new InputDialogCancelListener(this));
        if (sms) smsInputDialog = dialog; else smsImageDialog = dialog;
        dialog.show();
    }

    void appendScrapLog(String line) {
        scrapLog.append(line).append('\n');
        AIBLog.logDebug("ScrapLog", line);
    }

    /** The script's calls back to the run. */
    public static class ScrapBridge {
        final SmartAIB owner;

        ScrapBridge(SmartAIB owner) {
            this.owner = owner;
        }

        /** The script's final result; handled on the main thread. */
        @JavascriptInterface
        public void requestSms() {
            owner.handler.post(() -> owner.showInputDialog(true, null));
        }

        /** The captcha image, Base64. */
        @JavascriptInterface
        public void requestCaptcha(String imageBase64) {
            byte[] png = android.util.Base64.decode(imageBase64, android.util.Base64.DEFAULT);
            owner.handler.post(() -> owner.showInputDialog(false, android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length)));
        }

        @JavascriptInterface
        public void complete(String result) {
            owner.handler.post(new CompletionReporter(this, result));
        }

        static class CompletionReporter implements Runnable {
            final SmartAIB.ScrapBridge bridge;
            private final String result;

            CompletionReporter(SmartAIB.ScrapBridge bridge, String result) {
                this.bridge = bridge;
                this.result = result;
            }

            @Override
            public void run() {

                // A result that arrives after the job has completed is dropped.
                if (bridge.owner.completed) {
                    return;
                }
                // A null result becomes empty, and newlines and tabs are stripped before it is logged
                // and sent.
                String result = this.result == null ? "" : this.result;
                result = result.replaceAll("\n", "");
                result = result.replaceAll("\t", "");

                bridge.owner.appendScrapLog("END SCRAPING-->(" + DeviceUtils.getCurrentDateTime() + ")" + result + "<--END SCRAPING");
                // 스크립트 오류 흔적이 결과에 있으면 실패로 처리
                boolean success = result.indexOf("\"SUCCESS\"") > 0;
                // Each marker word overrides a SUCCESS match. Like SUCCESS, a marker only counts when
                // it is found past position 0.
                if (result.indexOf("exception") > 0) success = false;
                if (result.indexOf("split") > 0) success = false;
                if (result.indexOf("trim") > 0) success = false;
                AIBLog.logDebug("ToServerLog", "END SINGLE SCRAPING-->" + success + "<--END SCRAPING");
                bridge.owner.sendCompleteMessage(result, success);
            }
        }
    }

    static class TimeoutWatchdog implements Runnable {
        final SmartAIB owner;

        TimeoutWatchdog(SmartAIB owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // A timeout of zero or less turns this watchdog off completely.
            if (owner.timeoutMillis <= 0L) {
                return;
            }
            // When the timer fires, an unfinished job is reported as a timeout failure and a
            // finished one is closed.
            if (!owner.completed) {

                owner.sendCompleteMessage(
                        "{'RESULT':'FAIL', 'ERRMSG':'[SYS002]처리시간 초과(timeout)','ERRDOC':''}", false);
            } else {
                owner.CompleteClose();
            }

        }

    }

    static class ProgressDialogCancelListener implements DialogInterface.OnCancelListener {
        final SmartAIB owner;

        ProgressDialogCancelListener(SmartAIB owner) {
            this.owner = owner;
        }

        /**
         * Cancelling the dialog, for example with the back key, also dismisses the owner's
         * progress dialog.
         */
        @Override
        public void onCancel(DialogInterface arg0) {
            owner.progressDialog.dismiss();
        }

    }

    static class InputDialogCancelListener implements DialogInterface.OnCancelListener {
        final SmartAIB owner;

        InputDialogCancelListener(SmartAIB owner) {
            this.owner = owner;
        }

        /**
         * This has the same effect as the other cancel listener: any cancel dismisses the owner's
         * progress dialog.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            owner.progressDialog.dismiss();
        }

    }

    static class CaptchaImageClickListener implements android.view.View.OnClickListener {
        final SmartAIB owner;

        CaptchaImageClickListener(SmartAIB owner) {
            this.owner = owner;
        }

        /**
         * Every click on the attached view plays the owner's sound, and the clicked view itself is
         * ignored.
         */
        @Override
        public void onClick(View v) {
            owner.playSound();
        }

    }

    static class CaptchaTextSubmitListener implements android.view.View.OnClickListener {
        final SmartAIB owner;
        private final EditText editText;

        CaptchaTextSubmitListener(SmartAIB owner, EditText editText) {
            this.owner = owner;
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            // Blank or whitespace-only input shows a toast and keeps the dialog open. Otherwise
            // the untrimmed text is forwarded.
            if (editText.getText().toString() == null || "".equals(editText.getText().toString().trim())) {
                Toast.makeText(owner.context, "이미지의 텍스트를 입력하여 주십시오.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog field may be null, so it is dismissed only when set, and always before
            // the text is handed on.
            if (owner.smsImageDialog != null) {
                owner.smsImageDialog.dismiss();
            }

            owner.setImageText(editText.getText().toString());

        }

    }

    static class SmsNumberSubmitListener implements android.view.View.OnClickListener {
        final SmartAIB owner;
        private final EditText editText;

        SmsNumberSubmitListener(SmartAIB owner, EditText editText) {
            this.owner = owner;
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            // Blank or whitespace-only input shows a toast and leaves the dialog open. Otherwise
            // the untrimmed number is forwarded.
            if (editText.getText().toString() == null || "".equals(editText.getText().toString().trim())) {
                Toast.makeText(owner.context, "SMS로 수신하신 번호를 입력하여 주십시오.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The SMS dialog is dismissed only if it exists, and before setSmsText runs.
            if (owner.smsInputDialog != null) {
                owner.smsInputDialog.dismiss();
            }

            owner.setSmsText(editText.getText().toString());

        }

    }

    static class ScriptWebViewClient extends WebViewClient {
        final SmartAIB owner;

        ScriptWebViewClient(SmartAIB owner) {
            this.owner = owner;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            AIBLog.logDebug(getClass(), "..onPageFinished url " + url);

            super.onPageFinished(view, url);
            try {
                // evaluateJavascript exists from API 19. Older devices run the same call through a
                // javascript: URL, which gives no result callback.
                if (Build.VERSION.SDK_INT >= 19) {

                    // encryptedInput is spliced in verbatim as the argument, so it must already be
                    // a valid JavaScript expression.
                    String script = "Func_Main(" + owner.encryptedInput + ")";

                    owner.webView.evaluateJavascript(script, new MainScriptResultCallback(this));

                } else {

                    owner.webView.loadUrl("javascript:Func_Main(" + owner.encryptedInput + ");");
                }

                // The cache is cleared after every finished page, whichever branch ran.
                owner.webView.clearCache(true);
            } catch (Exception e) {

                // Any exception while starting the script ends the job as a failure.
                owner.sendCompleteMessage("{'RESULT':'FAIL', 'ERRMSG':'[SYS002]스크래핑 엔진 내부 오류.','ERRDOC':''}", false);

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AIBLog.logDebug(getClass(), "..onPageStarted url " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            // Any load error ends the job as a failure and puts encryptedInput in ERRDOC.
            owner.sendCompleteMessage("{'RESULT':'FAIL', 'ERRMSG':'[SYS002]스크래핑 엔진 내부 오류.','ERRDOC':'" +
                    owner.encryptedInput + "'}", false);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       android.net.http.SslError error) {

            // By default super cancels the request on an SSL error, so the page does not load and
            // the job is failed here.
            super.onReceivedSslError(view, handler, error);
            owner.sendCompleteMessage("{'RESULT':'FAIL', 'ERRMSG':'[SYS002]스크래핑 엔진 내부 오류.','ERRDOC':'" + owner.encryptedInput + "'}", false);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // super returns false, so the WebView loads every URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        static class MainScriptResultCallback implements android.webkit.ValueCallback {
            final ScriptWebViewClient client;

            MainScriptResultCallback(ScriptWebViewClient client) {
                this.client = client;
            }

            @Override
            public void onReceiveValue(Object arg0) {
                // evaluateJavascript hands back the script's result as a String, so this cast
                // holds.
                onScriptResult((String) arg0);
            }

            /**
             * The empty body discards the value returned by Func_Main.
             */
            public void onScriptResult(String result) {

            }

        }
    }

    static class ScriptChromeClient extends WebChromeClient {
        final SmartAIB owner;

        ScriptChromeClient(SmartAIB owner) {
            this.owner = owner;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            AIBLog.logDebug("", "WebView onCreateWindow >>>>>>>>>>>>>>>");
            // The dialog flag is forced to true whatever the page asked for.
            return super.onCreateWindow(view, true, userGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // A console message containing "Uncaught ReferenceError", such as one caused by a
            // missing Func_Main, fails the job. Every other message is passed to super unchanged.
            if (consoleMessage.message().indexOf("Uncaught ReferenceError") >= 0) {
                owner.sendCompleteMessage(
                        "{'RESULT':'FAIL', 'ERRMSG':'[SYS002]스크래핑 엔진 내부 오류.','ERRDOC':'" + owner.encryptedInput + "'}", false);
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Handler for incoming protocol data. It only reads the parameter from the intent and logs it, and
     * nothing is passed back to the owner.
     */
    static class ProtocolDataLogger extends ProtocolBase {
        final SmartAIB owner;

        ProtocolDataLogger(SmartAIB owner) {
            this.owner = owner;
        }

        @Override
        public void onReceiveData(Context context, android.content.Intent intent){
            AIBLog.logDebug(getClass().getSimpleName(), "...Recevie Data ");
            String sData = readParam(context, intent);
            AIBLog.logDebug(getClass().getSimpleName(), "...param " + sData);
        }
    }

    /**
     * Handler for the upload of the script-failure log. Both outcomes are only logged, so a failed
     * upload is never retried and never reaches the caller.
     */
    static class ScriptFailureLogUploadHandler extends AsyncHttpResponseHandler {
        final SmartAIB owner;

        ScriptFailureLogUploadHandler(SmartAIB owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            AIBLog.logDebug(getClass().getName(), "SEND SCRIPT FAIL LOG SUCCESS ");
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] body, Throwable error) {
            AIBLog.logDebug(getClass().getName(), "SEND SCRIPT FAIL LOG FAILED ");

        }
    }
}
