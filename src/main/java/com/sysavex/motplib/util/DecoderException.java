package com.sysavex.motplib.util;

public class DecoderException extends Exception {
	public DecoderException(String message) {
		super(message);
	}
}
