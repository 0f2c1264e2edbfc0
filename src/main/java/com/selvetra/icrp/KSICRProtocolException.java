package com.selvetra.icrp;

public class KSICRProtocolException extends Exception {
	public KSICRProtocolException() {
	}

	public KSICRProtocolException(String message) {
		super(message);
	}
}
