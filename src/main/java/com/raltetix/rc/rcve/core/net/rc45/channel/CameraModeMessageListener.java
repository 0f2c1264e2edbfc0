/*
 * Callbacks for switching to the front or rear camera.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

public interface CameraModeMessageListener {
	public void onReceiveFrontCamMessage();
	public void onReceiveRearCamMessage();
}
