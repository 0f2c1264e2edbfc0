package com.sysavex.motplib.exception;

import com.sysavex.motplib.constants.OTPConstants;

public class OTPException extends Exception {
	private final OTPConstants.OTPErrCode errCode;

	public OTPException(OTPConstants.OTPErrCode errCode) {
		super(errCode.name());
		this.errCode = errCode;
	}

	public OTPConstants.OTPErrCode getErrCode() {
		return errCode;
	}
}
