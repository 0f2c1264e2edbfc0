/*
 * Stores a polyline as a flat float list (x, y, x, y, ...) and converts it to and from
 * little-endian short pairs scaled through the drawing converter.
 */
package com.raltetix.rc.rcve.core.drawing.object;

import android.graphics.PointF;

import com.raltetix.rc.rcve.core.util.Converter;
import com.raltetix.util.log.RLog;

public abstract class LineDrawingObject extends BaseDrawingObject<Float> {
	
	@Override
	public byte[] getBytesFromPoints() {

		// With one point or none the result is null; otherwise each x and y is scaled for sending
		// and truncated to short.
		if (drawingObjects.size() < 2) 
			return null;

		float[] points = Converter.toPrimitiveFloats(drawingObjects);

		short[] shorts = new short[points.length];

		for (int i = 0; i < shorts.length; i+=2) {
			shorts[i] = (short) getDrawingConverter().getRelativeXForSend(points[i]);
			shorts[i+1] = (short) getDrawingConverter().getRelativeYForSend(points[i+1]);

			RLog.d(String.format("floats[%d] - %s,%s, shorts[%d] - %s,%s", i, points[i], points[i+1], i, shorts[i], shorts[i+1]));
		}

		return Converter.getBytesFromShorts(shorts);
	}

	@Override
	public void setPointsFromBytes(byte[] bytes) {
		// Fewer than four bytes holds no full point, so the stored list is left as it was.
		if (bytes.length < 4) 
			return;

		clearDrawingObjects();

		for (int idx = 0; idx < bytes.length; idx+=4) {
			PointF from = new PointF(Converter.readShortLittleEndian(bytes, idx), Converter.readShortLittleEndian(bytes, idx + 2));
			from = getDrawingConverter().getRelativePointForRead(from);

			drawingObjects.add((float) from.x);
			drawingObjects.add((float) from.y);

			drawingObjects.add((float) from.x);
			drawingObjects.add((float) from.y);
		}

		// Each point was added twice, so dropping the first and last copy leaves segment pairs:
		// points A, B, C become A, B, B, C, i.e. segments A-B and B-C.
		drawingObjects.remove(0);
		drawingObjects.remove(0);

		drawingObjects.remove(drawingObjects.size()-1);
		drawingObjects.remove(drawingObjects.size()-1);
	}

	/**
	 * Keeps only the final point so the next batch continues from it; needs at least one stored
	 * point.
	 */
	public void clearDrawableInfoExceptLastPoint() {
		float x = drawingObjects.get(drawingObjects.size()-2);
		float y = drawingObjects.get(drawingObjects.size()-1);

		drawingObjects.clear();

		drawingObjects.add(x);
		drawingObjects.add(y);
	}
}
