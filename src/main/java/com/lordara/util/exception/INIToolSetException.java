package com.lordara.util.exception;

/** A failure of the toolkit utilities, e.g. a licence that does not verify. */
public class INIToolSetException extends Exception {
	public INIToolSetException(String msg) {
		super(msg);
	}
}
