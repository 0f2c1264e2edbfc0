package com.quarira.transkey.util;

import com.quarira.transkey.pattern.zhanghai.Cell;
import com.quarira.transkey.ResourceStringLookup;

/**
 * Simple timer class for logging purposes
 */
public class ElapsedTimer {

	private static ElapsedTimer instance;
	private static String TAG = "";
	private long splitStart;
	private long stopTime;
	private long lastTime = 0;
	
	/**
	 * Private constructor for singleton pattern
	 */
	private ElapsedTimer() {
	}
		
	/**
	 * Get an instance of the timer
	 * 
	 * @return an instance of the timer, only one allowed so that same timer is used whenever elapsed time is logged
	 */
	public static ElapsedTimer getInstance() {
        
		if (instance == null) {
            instance = new ElapsedTimer();
        }
        
        return instance;
    }	
	
	/**
	 * Start the timer, used for split time
	 */
	public void start() {
		
		if (lastTime == 0) {
			DebugLog.info(TAG, Cell.m(""));
			splitStart = System.currentTimeMillis();
		}
		
		lastTime = System.currentTimeMillis();				

	}
	
	/**
	 * Log the elapsed time from last log of time
	 * 
	 * @param message The message to log
	 */
	public void logElapsed(String message) {		
				
		// Get the current time
		stopTime = System.currentTimeMillis();
		
		// Log the time difference from last log		
		DebugLog.info(TAG, ResourceStringLookup.m("")+((stopTime - lastTime) / 1000.0)+Cell.m("")+message);

		// Whenever we call log elapsed we want to have a split time				
		if (lastTime != 0) { 
			lastTime = stopTime;
		}
		
		// For the marker message also log the time since start
		if (message.equals(ResourceStringLookup.m(""))) {
			DebugLog.info(TAG, Cell.m("")+((stopTime - splitStart) / 1000.0)+ResourceStringLookup.m(""));
		}
	}
	
}
