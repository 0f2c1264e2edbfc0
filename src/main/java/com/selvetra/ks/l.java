package com.selvetra.ks;

/** A relay connection could not be opened or closed. */
public class l extends Exception {
	public l(Throwable cause) {
		super(cause);
	}
}
