/*
 * Base for shapes stored as one start point and one end point each; decodes an incoming shape from
 * bytes.
 */
package com.raltetix.rc.rcve.core.drawing.object;

import android.graphics.PointF;

import com.raltetix.rc.rcve.core.drawing.model.ShapeDrawableInfo;
import com.raltetix.rc.rcve.core.util.Converter;

public abstract class ShapeDrawingObject extends BaseDrawingObject<ShapeDrawableInfo> {
	
	@Override
	public void setPointsFromBytes(byte[] bytes) {

		// Expects at least eight bytes: start x, y and end x, y as little-endian shorts; after
		// conversion the values are truncated to short and the shape is appended without clearing
		// earlier ones.
		PointF startPoint = new PointF(Converter.readShortLittleEndian(bytes, 0), Converter.readShortLittleEndian(bytes, 2));
		PointF endPoint = new PointF(Converter.readShortLittleEndian(bytes, 4), Converter.readShortLittleEndian(bytes, 6));

		startPoint = getDrawingConverter().getRelativePointForRead(startPoint);
		endPoint = getDrawingConverter().getRelativePointForRead(endPoint);

		ShapeDrawableInfo info = new ShapeDrawableInfo((short) startPoint.x, (short) startPoint.y, (short) endPoint.x, (short) endPoint.y);
		drawingObjects.add(info);
	}
}
