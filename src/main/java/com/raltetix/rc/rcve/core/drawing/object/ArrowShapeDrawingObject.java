/*
 * Draws each queued start/end pair as an arrow: a shaft from the start point plus a tip path
 * through the end point and two base corners. The queue is emptied after every draw call, so each
 * added shape is painted once.
 */
package com.raltetix.rc.rcve.core.drawing.object;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;

import com.raltetix.rc.rcve.core.drawing.model.ShapeDrawableInfo;
import com.raltetix.rc.rcve.core.drawing.state.DrawingMode;

public class ArrowShapeDrawingObject extends ShapeDrawingObject {

	private void drawArrowLine(Canvas canvas, ShapeDrawableInfo info) {

		Point startPt = new Point(info.x, info.y);
		Point endPt = new Point(info.x2, info.y2);

		Point[] linePoints = getArrowTipPoint(startPt, endPt);

		Path arrowTipPath = new Path();
		arrowTipPath.moveTo(linePoints[0].x, linePoints[0].y);
		arrowTipPath.lineTo(linePoints[1].x, linePoints[1].y);
		arrowTipPath.lineTo(linePoints[2].x, linePoints[2].y);

		// The shaft stops at the tip's base centre rather than the end point, so it does not run
		// through the tip.
		canvas.drawLine(startPt.x, startPt.y, linePoints[3].x, linePoints[3].y, paint);
		canvas.drawPath(arrowTipPath, paint);
	}

	/**
	 * 화살촉 삼각형의 꼭짓점(끝점, 양 옆 두 점)과 화살촉 밑변의 중심점을 계산한다.
	 */
	private Point[] getArrowTipPoint(Point startPoint, Point endPoint) {

		double theta = Math.atan2(endPoint.y - startPoint.y, endPoint.x - startPoint.x);

		int length = 39;
		int tipWidth = 32;

		// Steps 39 units back from the end along the line to get the base centre; for start (0,50)
		// and end (100,50), theta is 0, giving (61,50), and the 16-unit side offsets with the +0.5
		// rounding give corners (61,66) and (61,34).
		double x3 = endPoint.x - Math.cos(theta) * length;
		double y3 = endPoint.y - length * Math.sin(theta);

		double xOffset = Math.sin(theta) * tipWidth / 2.0;
		double yOffset = tipWidth * Math.cos(theta) / 2.0;

		Point[] apoints = new Point[4];
		apoints[0] = new Point();
		apoints[0].set(endPoint.x, endPoint.y);
		apoints[1] = new Point();
		apoints[1].set((short) (x3 - xOffset + 0.5), (short) (y3 + yOffset + 0.5));
		apoints[2] = new Point();
		apoints[2].set((short) (xOffset + x3 + 0.5), (short) (y3 - yOffset + 0.5));
		apoints[3] = new Point();
		apoints[3].set((short) x3, (short) y3);

		return apoints;
	}

	@Override
	public void draw(Canvas canvas) {
		for (ShapeDrawableInfo info : drawingObjects) {
			drawArrowLine(canvas, info);
		}
		clearDrawingObjects();
	}

	@Override
	public DrawingMode getDrawingMode() {
		return DrawingMode.ARROWLINE;
	}
}
