package com.quarira.transkey.util;

import android.util.Log;

import com.quarira.transkey.Global;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;

/*
 * the class provides static interfaces the same as the static methods 
 * of android.util.Log to replace them, but the logs will be printed
 * only when the Global.debug switch is on. 
 */
public class DebugLog {

    public static void info(String tag, String msg){
        /*
        if the switch is on, and then print the info,
        otherwise, do nothing.
     */
        if(Global.debug){
            Log.i(tag, orEmpty(String.format(AlgorithmStrings.m("")+msg+AlgorithmStrings.m(""))));
        }
    }

    public static void debug(String tag, String msg){
        /*
        if the switch is on, and then print the debug,
        otherwise, do nothing.
     */
        if(Global.debug){
            Log.d(tag, orEmpty(String.format(AlgorithmStrings.m("")+msg+AlgorithmStrings.m(""))));
        }
    }
    
    public static void verbose(String tag, String msg) {
    	if (Global.debug) {
    		Log.v(tag, orEmpty(String.format(AlgorithmStrings.m("")+msg+AlgorithmStrings.m(""))));
    	}
    }

    public static void error(String tag, String msg){
        /*
        if the switch is on, and then print the error,
        otherwise, do nothing.
     */
        if(Global.debug){
            Log.e(tag, orEmpty(String.format(AlgorithmStrings.m("")+msg+AlgorithmStrings.m(""))));
        }
    }
    
    private static String orEmpty(String s) {
    	return s == null ? "" : s;
    }

    public static void warn(String tag, String msg){
        /*
        if the switch is on, and then print the warn,
        otherwise, do nothing.
     */
        if(Global.debug){
            Log.w(tag, orEmpty(String.format(AlgorithmStrings.m("")+msg+AlgorithmStrings.m(""))));
        }
    }

    public static void debugWithTrace(String tag, String msg, Throwable t){
        /*
        if the switch is on, and then print the debug,
        otherwise, do nothing.
     */
        if(Global.debug){
            Log.d(tag, orEmpty(String.format(AlgorithmStrings.m("")+msg+AlgorithmStrings.m("")+Log.getStackTraceString(t)+AlgorithmStrings.m(""))));
        }
    }
    
    private static final DebugLog INSTANCE = new DebugLog();
}
