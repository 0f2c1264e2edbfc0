package com.sysavex.motplib.exception;

import com.sysavex.motplib.data.DataErrCode;

public class DataException extends Exception {
	public DataException(DataErrCode errCode) {
		super(errCode.name());
	}
}
