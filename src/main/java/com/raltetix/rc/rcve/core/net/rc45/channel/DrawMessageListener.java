/*
 * Callbacks for drawing messages: clear, an object's info, and an object with its raw bytes.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

import com.raltetix.rc.rcve.core.drawing.object.IDrawingObject;

public interface DrawMessageListener {
	public void onReceiveDrawClearMessage();
	public void onReceiveDrawDataMessage(IDrawingObject obj, byte[] data);
	public void onReceiveDrawInfoMessage(IDrawingObject obj);
}
