/*
 * Overlay callbacks that add start, stop and erase actions for drawing.
 */
package com.raltetix.rc.rcve.core.ui.event;

public interface IDrawingOverlayLayoutEventListener extends IOverlayLayoutEventListener {
	void onStartDrawingButtonClick();
	void onStopDrawingButtonClick();
	void onEraseButtonClick();
}
