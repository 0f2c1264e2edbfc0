/*
 * Wraps a native decoder in thin Java calls: loading the class loads the RSHXEngineV2 library,
 * createHXDecoder builds an instance whose constructor runs native setup, and each public method
 * forwards straight to its native counterpart. configure flattens an HXFormat's map into parallel
 * key and value arrays before handing them and the Surface to native code; the remaining methods
 * pass their arguments and results through unchanged.
 */
package com.raltetix.media.engine;

import android.view.Surface;

import com.raltetix.rc.rcve.core.stream.decode.HXFormat;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * JNI - RSMediaCodec
 * 
 *
 */
public class RSMediaCodec 
{
	 static {
         // Runs once on class initialization, so a missing library fails with UnsatisfiedLinkError
         // before any instance exists.
         System.loadLibrary("RSHXEngineV2");
	 }
	public static RSMediaCodec createHXDecoder()  throws RuntimeException {
		RSMediaCodec rsMediaCodec = null;
		
		rsMediaCodec = new RSMediaCodec();	
		
		return rsMediaCodec;
	}
	
	/** constructor */
	private RSMediaCodec() {
		nativeSetup();
	}

	public void configure(HXFormat hxFormat, Surface surface) 
	{
		String[] arrayString = null;
		Object[] arrayObject = null;
		
		// A null format passes null for both arrays.
		if(hxFormat != null)
		{
			Map<String, Object> map = hxFormat.getMap();
			arrayString = new String[map.size()];
			arrayObject = new Object[map.size()];
			
			int index = 0;
			// Keys and values sharing an index form one entry, in the map's iteration order.
			for (Map.Entry<String, Object> entry : map.entrySet()) 
			{
				arrayString[index] = entry.getKey();
				arrayObject[index] = entry.getValue();
				index++;
			}
			
		}
		
		this.nativeConfigure(arrayString, arrayObject, surface);
	}
	
	public void start() {
		this.nativeStart();
	}
	
	public int dequeueInputBuffer(byte[] buffer, int bufferSize, long presentationTimeUs) {
		return this.nativeDequeueInputBuffer(buffer, bufferSize, presentationTimeUs);
	}
	public int dequeueInputBuffer(ByteBuffer buffer, int bufferSize, long presentationTimeUs) {
		return this.nativeDequeueInputBuffer(buffer, bufferSize, presentationTimeUs);
	}
	
	
	
	public void releaseOutputBuffer() {
		this.nativeReleaseOutputBuffer();
	}
	
	public void stop() {
		this.nativeStop();
	}
	
	public void release() {
		this.nativeRelease();
	}
	
	public native String getVersionNumber();
	
	
	
    
    private native void nativeSetup();
    private native void nativeConfigure(String[] arrayKey, Object[] arrayValue, Surface surface);
	private native void nativeStart();
	private native void nativeReleaseOutputBuffer();
	private native void nativeStop();
	private native void nativeRelease();
	private native int nativeDequeueInputBuffer(byte[] buffer, int bufferSize, long presentationTimeUs);
	private native int nativeDequeueInputBuffer(ByteBuffer buffer, int bufferSize, long presentationTimeUs);
	

}
