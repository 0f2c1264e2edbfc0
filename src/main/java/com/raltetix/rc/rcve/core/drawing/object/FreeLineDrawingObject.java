/*
 * Paints the queued line coordinates as separate segments and then empties the queue.
 */
package com.raltetix.rc.rcve.core.drawing.object;

import android.graphics.Canvas;

import com.raltetix.rc.rcve.core.drawing.state.DrawingMode;
import com.raltetix.rc.rcve.core.util.Converter;
import com.raltetix.util.log.RLog;

public class FreeLineDrawingObject extends LineDrawingObject {

	@Override
	public void draw(Canvas canvas) {
		float[] points = Converter.toPrimitiveFloats(drawingObjects);
		RLog.d("draw length : " + points.length);
		for (int i = 0; i < points.length; i++) {
			RLog.d(String.format("points[%d] - %s", i, points[i]));
		}
		// drawLines reads the array four floats at a time, so each consecutive pair of points
		// forms one segment; LineDrawingObject.setPointsFromBytes builds the list in that shape.
		canvas.drawLines(points, paint);
		
		clearDrawingObjects();
	}

	@Override
	public DrawingMode getDrawingMode() {
		return DrawingMode.FREELINE;
	}
}
