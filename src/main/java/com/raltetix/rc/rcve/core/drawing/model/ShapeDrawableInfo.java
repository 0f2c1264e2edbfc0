/*
 * Holds one shape's start point (x, y) and end point (x2, y2) as public short fields.
 */
package com.raltetix.rc.rcve.core.drawing.model;

/**
 * 도형의 시작점과 끝점 좌표를 모델링하는 클래스
 *
 */
public class ShapeDrawableInfo {
	public short x = 0;
	public short y = 0;
	public short x2 = 0;
	public short y2 = 0;
	
	public ShapeDrawableInfo(short x, short y, short x2, short y2) {
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
	}
}
