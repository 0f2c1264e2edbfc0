package com.lordara.xsafe.cert;

/** A failure of the exchange with a CA. */
public class INIXSAFEProtocolException extends INIXSAFEException {
	public INIXSAFEProtocolException(String msg) {
		super(msg);
	}
}
