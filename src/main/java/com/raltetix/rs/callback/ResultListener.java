/*
 * Callback that receives the int result code VersionChecker.runCheck reports when a check ends.
 */
package com.raltetix.rs.callback;

public interface ResultListener 
{
	public void onResult(int result);
}
