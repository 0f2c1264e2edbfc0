/*
 * Holds an image byte buffer with its length, width, height, bits per pixel and an optional point
 * array. clear drops the buffer and zeroes each point in place, but leaves rgbBpp unchanged.
 */
package com.quariro.ocr;

import android.graphics.Point;

public class InziFormOcrResultRgb {
	public byte[] rgbData;
	public int rgbDataLen;
	public int rgbWidth;
	public int rgbHeight;
	public int rgbBpp;
	public Point[] edges;
	
	public void clear() {
		rgbData = null;
		rgbDataLen = 0;
		rgbWidth = 0;
		rgbHeight = 0;
		
		if(edges != null) {
			for(int i=0; i<edges.length; i++)
				edges[i].set(0, 0);
		}
	}
	
	@Override
	public String toString() {
		return new StringBuffer().append( "bpp=").append( rgbBpp).append( ", byte[]=").append( rgbData).append( ", byteLen=").append( rgbDataLen).append( ", rgbWidth=").append( rgbWidth).append( ", rgbHeight=").append( rgbHeight).toString();
	}
}
