/*
 * Runnable that clears the web view's cache, including its disk files, and then the cache reached
 * through JsCallbackDispatcher. It reports to the page through WebviewCallJavascript with code "1"
 * on success or "0" if a step throws, in both cases echoing the request's callbackid.
 */
package com.quavonex.cbzbank;

import org.json.JSONObject;

import unnamed.DeviceUtil;
import unnamed.JsCallbackDispatcher;
import unnamed.JsonUtil;

public class CacheClearRunnable implements Runnable
{
    public final WebBridgeActionHandler parent;
    public final String jsonData;

    public CacheClearRunnable(final WebBridgeActionHandler parent, final String jsonData) {
        this.parent = parent;
        this.jsonData = jsonData;
    }
    
    @Override
    public void run() {
        // The callbackid is read before the try, so the failure branch can still answer the same
        // callback.
        final String callbackId = JsonUtil.getString(this.jsonData, "callbackid");
        try {
            this.parent.host.webView.clearCache(true);
            JsCallbackDispatcher.clearCache(this.parent.host.getActivity());
            this.parent.host.WebviewCallJavascript("1", "", new JSONObject(), callbackId);
        }
        catch (Exception ex) {
            DeviceUtil.logError(WebViewMainActivity.logTag, "callcacheclear ERROR: ", ex);
            this.parent.host.WebviewCallJavascript("0", "", new JSONObject(), callbackId);
        }
    }
}
