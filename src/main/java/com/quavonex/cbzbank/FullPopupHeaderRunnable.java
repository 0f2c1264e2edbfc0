/*
 * Applies a web page request to switch the native header between full-screen and normal layout. It
 * stores the payload's callback id on the host, then hides or shows the header based on the "type"
 * field.
 */
package com.quavonex.cbzbank;

import android.view.View;

import unnamed.DeviceUtil;
import unnamed.JsonUtil;

public class FullPopupHeaderRunnable implements Runnable {
	public FullPopupHeaderRunnable(final WebBridgeActionHandler parent, final String jsonData) {
		this.parent = parent;
		this.jsonData = jsonData;
	}
	
	public final WebBridgeActionHandler parent;
	public final String                 jsonData;
	
	@Override
	public void run() {
		try {
			DeviceUtil.log(WebViewMainActivity.logTag, "callfullpopup:" + this.jsonData.toString());
			// callbackId2 is updated even when the header is absent.
			this.parent.host.callbackId2 = JsonUtil.getString(this.jsonData, "callbackid");
			final String type = JsonUtil.getString(this.jsonData, "type");
			
			if(this.parent.host.navHeaderLayout != null) {
				
				// Only "full", in any case, hides the header; any other value, including a missing
				// type, shows it.
				if("full".equalsIgnoreCase(type))
					this.parent.host.navHeaderLayout.setVisibility(View.GONE);
				else
					this.parent.host.navHeaderLayout.setVisibility(View.VISIBLE);
				
				// The web view is made visible only when a header exists.
				this.parent.host.webView.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
			// Failures, including a null payload at toString, are logged and swallowed.
			DeviceUtil.logError(WebViewMainActivity.logTag, "[Exception]", e);
		}
	}
}
