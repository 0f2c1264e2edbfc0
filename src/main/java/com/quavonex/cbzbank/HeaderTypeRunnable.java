/*
 * Turns the native header on or off at a web page's request, recording the payload's callback id
 * on the host first. The "type" field decides the header's enable state, and the host's unusedFlag
 * is kept equal to that state.
 */
package com.quavonex.cbzbank;

import android.view.View;

import unnamed.DeviceUtil;
import unnamed.JsonUtil;

public class HeaderTypeRunnable implements Runnable {
	public HeaderTypeRunnable(final WebBridgeActionHandler parent, final String jsonData) {
		this.parent = parent;
		this.jsonData = jsonData;
	}
	
	public final WebBridgeActionHandler parent;
	public final String                 jsonData;
	
	@Override
	public void run() {
		try {
			DeviceUtil.log(WebViewMainActivity.logTag, "callheadertype:" + this.jsonData.toString());
			// Overwrites the shared callback id even when no header exists.
			this.parent.host.callbackId2 = JsonUtil.getString(this.jsonData, "callbackid");
			final String type = JsonUtil.getString(this.jsonData, "type");
			
			if(this.parent.host.navHeaderLayout != null) {
				
				// Only "N", in any case, disables the header; "Y", empty, or any other value
				// enables it.
				if("N".equalsIgnoreCase(type)) {
					this.parent.host.navHeaderLayout.setEnableType(false);
					// unusedFlag always mirrors the value just passed to setEnableType.
					this.parent.host.unusedFlag = false;
				} else {
					this.parent.host.navHeaderLayout.setEnableType(true);
					this.parent.host.unusedFlag = true;
				}
				
				// The web view is made visible only inside the header check.
				this.parent.host.webView.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
			// Errors are logged and not rethrown, so the page gets no failure signal from here.
			DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", e);
		}
	}
}
