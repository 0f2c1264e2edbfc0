/*
 * Common storage for drawing objects: queued items of type T in a list, the Paint that subclasses
 * draw with, and an optional converter that packages the object's mode, colour and stroke width.
 */
package com.raltetix.rc.rcve.core.drawing.object;

import android.graphics.Paint;

import com.raltetix.rc.rcve.core.drawing.util.DrawingConverter;
import com.raltetix.util.log.RLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 그림 그리기 위한 기반 클래스
 * @param <T>
 */
public abstract class BaseDrawingObject<T> implements IDrawingObject<T> {
	protected List<T> drawingObjects;
	protected Paint paint;
	private DrawingConverter drawingConverter;

	public BaseDrawingObject() {
		drawingObjects = new ArrayList<T>();
	}
	
	@Override
	public void addDrawingObject(T object) {
		drawingObjects.add(object);
		RLog.d("DrawingObject size : " + drawingObjects.size());
	}

	@Override
	public void clearDrawingObjects() {
		drawingObjects.clear();
	}
	
	@Override
	public byte[] getBytesFromPoints() {
		// Default for types with no point encoding; LineDrawingObject overrides it.
		return new byte[0];
	}
	
	@Override
	public byte[] getClientDrawInfo() {
		// Without a converter callers get null; with one, paint must already have been set through
		// setPaint.
		if (drawingConverter == null) {
			return null;
		}
		return drawingConverter.getClientDrawInfo(getDrawingMode().getValue(), paint.getColor(), paint.getStrokeWidth());
	}

	/**
	 * @return the drawingConverter
	 */
	public DrawingConverter getDrawingConverter() {
		return drawingConverter;
	}

	/**
	 * @param drawingConverter the drawingConverter to set
	 */
	@Override
	public void setDrawingConverter(DrawingConverter drawingConverter) {
		this.drawingConverter = drawingConverter;
	}

	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	@Override
	public int size() {
		return drawingObjects.size();
	}
}
