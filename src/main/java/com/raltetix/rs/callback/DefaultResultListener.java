/*
 * Implements ResultListener with an onResult that ignores the code it receives.
 */
package com.raltetix.rs.callback;

public class DefaultResultListener implements ResultListener 
{
	@Override
	public void onResult(final int result) {
		
	}
}
