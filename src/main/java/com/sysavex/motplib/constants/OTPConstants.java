package com.sysavex.motplib.constants;

public class OTPConstants {
	public enum OTPErrCode { ROOTED_PHONE, ENCRYPTION_FAILED, DECRYPTION_FAILED, BROKEN_FILE }
}
