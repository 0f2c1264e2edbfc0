/*
 * Static image conversions implemented in the native imageprocess library, working on NV21 byte
 * arrays and 4-byte-per-pixel direct buffers. Nothing loads the library automatically, so load()
 * must run before any native method is called.
 */
package com.raltetix.media.image;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 이미지 후처리를 위한 클래스이다.
 *
 */
public class ImageProcessing 
{

    public static void load() {
        System.loadLibrary("imageprocess");
    }

	public static ByteBuffer createImageBuffer(int width, int height) {
		// Four bytes per pixel, direct and in native byte order; for example 640x480 gives
		// 1,228,800 bytes.
		return ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
	}
	
	public static native void convertNV21ToABGR(byte[] srcBitmap, ByteBuffer dstBitmap, int srcWidth, int srcHeight);
	public static native void convertNV21ToARGB(byte[] srcBitmap, ByteBuffer dstBitmap, int srcWidth, int srcHeight);
	
	public static native void convertScaleARGB(ByteBuffer srcBitmap, int srcWidth, int srcHeight, ByteBuffer dstBitmap, int dstWidth, int dstHeight);
	public static native void convertRotateARGB(ByteBuffer srcBitmap, ByteBuffer dstBitmap, int srcWidth, int srcHeight, int degree);
	
	public static native void convertMirrorARGB(ByteBuffer srcBitmap, ByteBuffer dstBitmap, int srcWidth, int srcHeight);
	public static native void convertABGRToARGB(ByteBuffer srcBitmap, ByteBuffer dstBitmap, int srcWidth, int srcHeight);
	public static native void convertARGBToABGR(ByteBuffer srcBitmap, ByteBuffer dstBitmap, int srcWidth, int srcHeight);

}
