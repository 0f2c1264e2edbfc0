package com.quavonex.cbzbank;

import org.json.JSONObject;

import unnamed.DeviceUtil;
import unnamed.JsCallbackDispatcher;
import unnamed.JsonUtil;

public class CacheClearRunnable implements Runnable
{
    public final WebBridgeActionHandler this$1;
    public final String val$jsonData;

    public CacheClearRunnable(final WebBridgeActionHandler this$1, final String val$jsonData) {
        this.this$1 = this$1;
        this.val$jsonData = val$jsonData;
    }
    
    @Override
    public void run() {
        // Read before the try so the failure branch can still answer the same callback.
        final String callbackId = JsonUtil.getString(this.val$jsonData, "callbackid");
        try {
            // Also clears the cache files on disk. An exception from either clear sends "0"
            // instead of "1".
            this.this$1.host.webView.clearCache(true);
            JsCallbackDispatcher.clearCache(this.this$1.host.getActivity());
            this.this$1.host.WebviewCallJavascript("1", "", new JSONObject(), callbackId);
        }
        catch (Exception ex) {
            DeviceUtil.logError(WebViewMainActivity.logTag, "callcacheclear ERROR: ", ex);
            this.this$1.host.WebviewCallJavascript("0", "", new JSONObject(), callbackId);
        }
    }
}
