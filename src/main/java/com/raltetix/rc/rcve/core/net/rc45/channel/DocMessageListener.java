/*
 * Callbacks for document sharing: start, end, and received data decoded into a Bitmap.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

import android.graphics.Bitmap;

public interface DocMessageListener {
	public void onReceiveDocSharingModeDataMessage(Bitmap bitmap);
	public void onReceiveDocSharingModeEndMessage();
	public void onReceiveDocSharingModeStartMessage();
}
