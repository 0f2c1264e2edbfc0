package com.zenvatra.saib.pub;

import android.webkit.ValueCallback;

class SmartAIB$8$1 implements android.webkit.ValueCallback {
            final SmartAIB.ScriptWebViewClient client;

            SmartAIB$8$1(SmartAIB.ScriptWebViewClient client) {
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
