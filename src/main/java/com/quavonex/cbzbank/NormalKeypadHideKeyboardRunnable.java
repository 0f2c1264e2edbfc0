/*
 * Hides the soft keyboard attached to the host's web view, using the host's activity, whenever
 * this Runnable is run.
 */
package com.quavonex.cbzbank;

import unnamed.DeviceUtil;

public class NormalKeypadHideKeyboardRunnable implements Runnable {
	public NormalKeypadHideKeyboardRunnable(final WebBridgeActionHandler parent) {
		this.parent = parent;
	}
	
	public final WebBridgeActionHandler parent;
	
	@Override
	public void run() {
		DeviceUtil.hideKeyboard(this.parent.host.getActivity(), this.parent.host.webView);
	}
}
