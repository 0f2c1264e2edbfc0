/*
 * Callbacks for camera control commands: focus, flash on or off, pause and play.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

public interface CameraControlMessageListener {
	public void onReceiveCamFocusMessage();
	public void onReceiveFlashOffMessage();
	public void onReceiveFlashOnMessage();
	public void onReceivePauseCamMessage();
	public void onReceivePlayCamMessage();
}
