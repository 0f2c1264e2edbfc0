package com.quarira.transkey.crypto;

import java.security.PrivilegedAction;

/*
 * Privileged action that registers the services of a TransKeyProvider.
 */
class PrivilegedInit implements PrivilegedAction<Void> {

	final TransKeyProvider target;

	/**
	 * @param target the provider whose services are registered
	 */
	PrivilegedInit(TransKeyProvider target) {
		this.target = target;
	}

	/**
	 * Registers the services of the target provider.
	 */
	@Override
	public Void run() {
		target.registerServices();
		return null;
	}
}
