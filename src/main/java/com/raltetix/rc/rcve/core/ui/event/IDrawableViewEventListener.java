/*
 * Forwards local drawing events to the remote side as drawing data messages over the VESocket data
 * channel, mapping each event to its own numeric code.
 */
package com.raltetix.rc.rcve.core.ui.event;

import com.raltetix.rc.rcve.core.drawing.IDrawEvent;
import com.raltetix.rc.rcve.core.drawing.object.IDrawingObject;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;

public class IDrawableViewEventListener implements IDrawEvent {

	@Override
	public void onClear() {
		VESocket.getInstance().getDataChannel().sendDrawingDataMessage(7, null, 0);
	}

	@Override
	public void onDrawingData(IDrawingObject object) {
		byte[] bytes = object.getBytesFromPoints();
		// A null byte array sends nothing; otherwise the length passed is the array's own length.
		if ( bytes != null ) {
			VESocket.getInstance().getDataChannel().sendDrawingDataMessage(3, bytes, bytes.length);
		}
	}

	/**
	 * Sends nothing, so the end of a single stroke is not reported.
	 */
	@Override
	public void onDrawingEnded() {
	}

	@Override
	public void onDrawingModeEnded() {
		// Sends the clear message first, so the remote side receives code 7 and then code 1.
		onClear();
		
		VESocket.getInstance().getDataChannel().sendDrawingDataMessage(1, null, 0);
	}

	@Override
	public void onDrawingModeStarted() {
		VESocket.getInstance().getDataChannel().sendDrawingDataMessage(0, null, 0);
	}

	@Override
	public void onDrawingStarted(IDrawingObject drawingObject) {
		
		byte[] drawingInfo = drawingObject.getClientDrawInfo();
		
		if ( drawingInfo != null ) {
			VESocket.getInstance().getDataChannel().sendDrawingDataMessage(2, drawingInfo, drawingInfo.length);
		}
	}

}
