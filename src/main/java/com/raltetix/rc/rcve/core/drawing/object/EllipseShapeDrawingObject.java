/*
 * Draws each queued shape as an oval inscribed in the rectangle spanned by its start and end
 * points, then empties the queue so nothing is drawn twice.
 */
package com.raltetix.rc.rcve.core.drawing.object;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.raltetix.rc.rcve.core.drawing.model.ShapeDrawableInfo;
import com.raltetix.rc.rcve.core.drawing.state.DrawingMode;

public class EllipseShapeDrawingObject extends ShapeDrawingObject {
	
	@Override
	public void draw(Canvas canvas) {
		for (ShapeDrawableInfo info : drawingObjects) {
			RectF oval = new RectF(info.x, info.y, info.x2, info.y2);
			
			canvas.drawOval(oval, paint);
		}
		
		clearDrawingObjects();
	}

	@Override
	public DrawingMode getDrawingMode() {
		return DrawingMode.ELLIPSE;
	}
}
