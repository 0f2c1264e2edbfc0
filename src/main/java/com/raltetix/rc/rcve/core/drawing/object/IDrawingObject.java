package com.raltetix.rc.rcve.core.drawing.object;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltetix.rc.rcve.core.drawing.state.DrawingMode;
import com.raltetix.rc.rcve.core.drawing.util.DrawingConverter;

public interface IDrawingObject<T> {

	public void addDrawingObject(T object);

	public void clearDrawingObjects();

	public int size();

	public abstract void setPaint(Paint paint);

	/**
	 * DrawingObject데이터를 canvas에 그려 넣는다.
	 * @param canvas
	 */
	abstract void draw(Canvas canvas);

	/**
	 * DrawingObject의 모드를 반환한다.
	 * @return
	 */
	abstract DrawingMode getDrawingMode();

	/**
	 * DrawingObject가 가지고 있는 Point들을 bytes 배열로 변환한다.
	 * @return
	 */
	abstract byte[] getBytesFromPoints();

	/**
	 * bytes 배열의 Point들을 DrawingObject에 저장한다.
	 * @param bytes
	 */
	abstract void setPointsFromBytes(byte[] bytes);
	
	/**
	 * DrawingObject의 주요 속성(모드, 색상, 두께)을 bytes 배열로 조립하는 메소드
	 * @return
	 */
	abstract byte[] getClientDrawInfo();
	
	public void setDrawingConverter(DrawingConverter drawingConverter);
}
