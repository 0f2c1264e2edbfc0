/*
 * Callbacks for data-channel events: chat text, plus GPS, record and screen-capture messages.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

public interface DataChannelEventListener {
	public void onReceiveChatTextMessage(String textMessage);
	public void onReceiveGPSMessage();
	public void onReceiveRecordMessage();
	public void onReceiveScreenCaptureMessage();
}
