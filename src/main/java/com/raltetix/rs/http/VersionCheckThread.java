/*
 * Runs a version check off the caller's thread. It sets checkStarted, creates the shared
 * VersionChecker on first use and starts it, so the listener is called on this thread.
 */
package com.raltetix.rs.http;

import android.app.Activity;

import com.raltetix.rs.callback.ResultListener;

/**
 * Version Check
 * */
final class VersionCheckThread extends Thread {
	final Activity activity;
	final ResultListener listener;
	
	VersionCheckThread(final Activity activity, final ResultListener listener)
	{
		super();
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		VersionChecker.checkStarted = true;
		// Later runs reuse the existing checker, so its activity stays the one from the first run.
		if (VersionChecker.instance == null)
		{
			VersionChecker.instance = new VersionChecker(activity);
		}
		
		VersionChecker.instance.start(this.listener);
	}
}
