package com.sysavex.motplib.exception;

public class KeyExchangeException extends Exception {
	private final int code;

	public KeyExchangeException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
