package com.selvetra.ks;

public class KSException extends Exception {
	public KSException(String message) {
		super(message);
	}
}
