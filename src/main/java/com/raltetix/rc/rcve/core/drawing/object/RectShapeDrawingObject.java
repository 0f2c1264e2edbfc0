/*
 * Draws each queued shape as a rectangle with its start and end points as opposite corners, then
 * empties the queue.
 */
package com.raltetix.rc.rcve.core.drawing.object;

import android.graphics.Canvas;

import com.raltetix.rc.rcve.core.drawing.model.ShapeDrawableInfo;
import com.raltetix.rc.rcve.core.drawing.state.DrawingMode;

public class RectShapeDrawingObject extends ShapeDrawingObject {
	
	@Override
	public void draw(Canvas canvas) {
		for (ShapeDrawableInfo info : drawingObjects) {
			canvas.drawRect(info.x, info.y, info.x2, info.y2, paint);
		}
		
		clearDrawingObjects();
	}

	@Override
	public DrawingMode getDrawingMode() {
		return DrawingMode.RECTANGLE;
	}
}
