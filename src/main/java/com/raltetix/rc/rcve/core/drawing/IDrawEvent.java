/*
 * Callback contract for drawing progress: start and data carry the drawing object, while end,
 * clear and mode changes carry nothing.
 */
package com.raltetix.rc.rcve.core.drawing;

import com.raltetix.rc.rcve.core.drawing.object.IDrawingObject;

public interface IDrawEvent {
	public void onDrawingStarted(IDrawingObject<?> drawingObject);

	public void onDrawingData(IDrawingObject<?> drawingObject);

	public void onDrawingEnded();

	public void onClear();

	public void onDrawingModeStarted();

	public void onDrawingModeEnded();
}
