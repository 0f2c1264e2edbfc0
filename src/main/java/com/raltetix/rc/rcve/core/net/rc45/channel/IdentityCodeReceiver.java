/*
 * Single callback that delivers an integer identity code.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

public interface IdentityCodeReceiver {
	public void onReceiveIdentityCode(final int code);
}
