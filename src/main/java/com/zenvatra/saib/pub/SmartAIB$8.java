package com.zenvatra.saib.pub;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SmartAIB$8 extends WebViewClient {
        final SmartAIB owner;

        SmartAIB$8(SmartAIB owner) {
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

                    owner.webView.evaluateJavascript(script, new SmartAIB$8$1(this));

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
    }
