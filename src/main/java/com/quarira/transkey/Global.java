/*
 * Holds global flags and a debug helper that, only when debug is set, logs Java and native heap
 * figures, using tag and message text from PopupWindows.decodeString and Sha1.unscramble.
 */
package com.quarira.transkey;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.quarira.transkey.crypto3.Sha1;

public class Global {

	public static boolean debug;
	public static int HMAC_ALGORITHM;
	public static int CMVP_MODULE_SUPPORT_MODE;

	public static final String majorVersion = "";
	public static final String minorVersion = "";
	public static final String patchVersion = "";
	
	public static int useModule = 0;

    public static void memoryStatusPrint(Context ctx) {
        if(debug){
        	
            Log.d(PopupWindows.decodeString(""), Sha1.unscramble("") + Runtime.getRuntime().freeMemory());
            Log.d(PopupWindows.decodeString(""), Sha1.unscramble("") + Runtime.getRuntime().maxMemory());
            Log.d(PopupWindows.decodeString(""), Sha1.unscramble("") + Runtime.getRuntime().totalMemory());
            Log.d(PopupWindows.decodeString(""), Sha1.unscramble("") + Debug.getNativeHeapFreeSize());
            // Allocated native heap and native heap size are divided by 1048576 so they are logged
            // in whole mebibytes; the other figures are logged in bytes.
            Log.d(PopupWindows.decodeString(""), Sha1.unscramble("") + Debug.getNativeHeapAllocatedSize()/1048576L);
            Log.d(PopupWindows.decodeString(""), Sha1.unscramble("") + Debug.getNativeHeapSize()/1048576L);
            
            long allocatedMemSize = Debug.getNativeHeapAllocatedSize();
            long memClass = 0L;
    		// Below API level 11, the ActivityManager memory class is paired with the native
    		// allocation; otherwise the Java heap total is paired with the heap in use, which is
    		// total minus free.
    		if (android.os.Build.VERSION.SDK_INT < 11) {
    			memClass = ((ActivityManager) ctx
    					.getSystemService(PopupWindows
    							.decodeString(""))).getMemoryClass();
    		}else{
    			memClass = Runtime.getRuntime().totalMemory();
    			allocatedMemSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    		}
    		
            Log.d(Sha1.unscramble(""), PopupWindows.decodeString("") + allocatedMemSize + Sha1.unscramble("") + memClass);
            Log.d(PopupWindows.decodeString(""), Sha1.unscramble(""));
        }
    }

}
