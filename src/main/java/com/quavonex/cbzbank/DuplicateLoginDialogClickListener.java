/*
 * Answers a duplicate-login dialog by returning an empty result to the web page's callback and
 * then logging the user out natively. Which button was pressed is ignored.
 */
package com.quavonex.cbzbank;

import android.content.DialogInterface;

import org.json.JSONObject;

import unnamed.DeviceUtil;
import unnamed.JsonUtil;

public class DuplicateLoginDialogClickListener implements DialogInterface.OnClickListener {
	public DuplicateLoginDialogClickListener(final WebBridgeActionHandler parent, final String jsonData) {
		this.parent = parent;
		this.jsonData = jsonData;
	}
	
	public final WebBridgeActionHandler parent;
	public final String                 jsonData;
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		try {
			// The callback id is stored on the host as shared state, replacing any earlier value.
			this.parent.host.callbackId2 = JsonUtil.getString(this.jsonData, "callbackid");
			
			final JSONObject jObj = new JSONObject();
			// Sends result "1" with an empty message and an empty JSON object to the callback just
			// stored.
			this.parent.host.WebviewCallJavascript("1", "", jObj, this.parent.host.callbackId2);
		} catch(Exception e) {
			DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", e);
		}
		// Outside the try, so logout runs even when reading the callback id or calling the page
		// fails.
		this.parent.host.callNativeLogout();
	}
}
