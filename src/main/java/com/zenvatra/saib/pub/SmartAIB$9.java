package com.zenvatra.saib.pub;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SmartAIB$9 extends WebChromeClient {
        final SmartAIB owner;

        SmartAIB$9(SmartAIB owner) {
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
