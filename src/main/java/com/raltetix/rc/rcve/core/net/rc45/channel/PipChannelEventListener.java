/*
 * Callbacks PipChannel fires: frame bytes with their size, camera start and stop, and release on
 * disconnect.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

public interface PipChannelEventListener {
	public void onReceiveFrameData(byte[] data, final int size);
	public void onRelease();
	public void onStart();
	public void onStop();
}
