/*
 * Keeps one result code and result Intent in a single shared instance, so code that sets a result
 * and code that later reads it meet through getInstance().
 */
package com.quarira.transkey.crypto3;

import android.content.Intent;

public class ResultHolder {
	
	private static ResultHolder INSTANCE = new ResultHolder();
	
	private int resultCode = 0;
	private Intent resultIntent = null;
	
	private ResultHolder() {
	}
	
	public static ResultHolder getInstance() {
		return INSTANCE;
	}
	
	public int getResultCode() {
		return this.resultCode;
	}
	
	public Intent getResultIntent() {
		return this.resultIntent;
	}
	
	/**
	 * Restores the starting values, code 0 and no Intent.
	 */
	public void reset() {
		this.resultCode = 0;
		this.resultIntent = null;
	}
	
	public void setResultCode(int code) {
		this.resultCode = code;
	}
	
	public void setResultIntent(Intent intent) {
		this.resultIntent = intent;
	}
	
}
