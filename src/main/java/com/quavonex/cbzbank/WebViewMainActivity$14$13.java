package com.quavonex.cbzbank;

import unnamed.DeviceUtil;

/**
 * Hides the soft keyboard for the host's web view.
 */
public class WebViewMainActivity$14$13 implements Runnable {
	public WebViewMainActivity$14$13(final WebViewMainActivity$14 parent) {
		this.parent = parent;
	}
	
	public final WebViewMainActivity$14 parent;
	
	@Override
	public void run() {
		DeviceUtil.hideKeyboard(this.parent.host.getActivity(), this.parent.host.webView);
	}
}
