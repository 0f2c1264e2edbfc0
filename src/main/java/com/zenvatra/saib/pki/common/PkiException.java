/*
 * Checked exception for the PKI code that carries a numeric error code alongside its message. The
 * public constants supply the code values and a set of Korean message texts for missing or
 * malformed certificate, key and data inputs. Callers pass these to the constructors or to
 * setErrorCode and read the code back through getErrorCode. Constructors that take no code leave
 * it at 0.
 */
package com.zenvatra.saib.pki.common;

public class PkiException extends Exception {
	
	/**
	 * Error code values grouped by thousands; each ERROR_n constant holds the number n.
	 */
	public static final int ERROR_2009				=2009;
	public static final int ERROR_2010				=2010;
	public static final int ERROR_2011				=2011;
	public static final int ERROR_2012				=2012;
	public static final int ERROR_2013				=2013;
	public static final int ERROR_2014				=2014;
	public static final int ERROR_2015				=2015;
	public static final int ERROR_2016				=2016;
	public static final int ERROR_2017				=2017;
	public static final int ERROR_2018				=2018;
	public static final int ERROR_2019				=2019;
	public static final int ERROR_2020				=2020;
	public static final int ERROR_2021				=2021;
	public static final int ERROR_2022				=2022;
	public static final int ERROR_2023				=2023;
	public static final int ERROR_2024				=2024;
	public static final int ERROR_2025				=2025;
	public static final int ERROR_2026				=2026;
	public static final int ERROR_2027				=2027;
	public static final int ERROR_2028				=2028;
	public static final int ERROR_2029				=2029;
	public static final int ERROR_2030				=2030;
	public static final int ERROR_2031				=2031;
	/**
	 * Korean message texts for a missing encryption certificate, a missing key, and input that is
	 * not signed data.
	 */
	public static final String ENCRYPT_CERT_MISSING_MSG = "암호화용 인증서가 없습니다";
	public static final String KEY_MISSING_MSG = "키가 없습니다";
	public static final String SIGNED_FORMAT_INVALID_MSG = "서명된 데이터 형식이 아닙니다";
	public static final int ERROR_9000				=9000;
	public static final int ERROR_1006				=1006;

	public static final int ERROR_1007				=1007;
	public static final int ERROR_8000				=8000;
	public static final int ERROR_8001				=8001;
	/**
	 * Shares the value 8001 with ERROR_8001, so getErrorCode cannot tell the two apart and a
	 * switch cannot list both as separate cases.
	 */
	public static final int ERROR_8001_ALT 			=8001;
	public static final int ERROR_5001				=5001;
	public static final int ERROR_5002				=5002;
	public static final int ERROR_5003				=5003;
	public static final int ERROR_5004				=5004;
	public static final int ERROR_5005				=5005;
	/**
	 * Korean message texts for input that is not enveloped, signed-enveloped or encrypted data,
	 * for each of those inputs or signed data being absent, and for a general format mismatch.
	 */
	public static final String ENVELOPED_FORMAT_INVALID_MSG = "Enveloped Data 형식이 아닙니다";
	public static final String SIGNED_ENVELOPED_FORMAT_INVALID_MSG = "서명된 Enveloped Data 형식이 아닙니다";
	public static final String ENCRYPTED_FORMAT_INVALID_MSG = "암호화된 데이터 형식이 아닙니다";
	public static final String ENVELOPED_DATA_MISSING_MSG = "Enveloped 데이터가 입력되지 않았습니다";
	public static final String SIGNED_ENVELOPED_DATA_MISSING_MSG = "서명된 Enveloped 데이터가 입력되지 않았습니다";
	public static final String ENCRYPTED_DATA_MISSING_MSG = "암호화된 데이터가 입력되지 않았습니다";
	public static final String SIGNED_DATA_MISSING_MSG = "서명된 데이터가 입력되지 않았습니다";
	public static final String DATA_FORMAT_MISMATCH_MSG = "데이터 형식이 맞지 않습니다";
	public static final int ERROR_3000				=3000;
	public static final int ERROR_3001				=3001;
	public static final int ERROR_3002				=3002;
	public static final int ERROR_3003				=3003;
	public static final int ERROR_3004				=3004;
	public static final int ERROR_3005				=3005;
	public static final int ERROR_4000				=4000;
	public static final int ERROR_4001				=4001;
	public static final int ERROR_4002				=4002;
	public static final int ERROR_6000				=6000;
	public static final int ERROR_6001				=6001;
	public static final int ERROR_7000				=7000;
	public static final int ERROR_1000				=1000;
	public static final int ERROR_1001				=1001;
	public static final int ERROR_1002				=1002;
	public static final int ERROR_1003				=1003;
	public static final int ERROR_1004				=1004;
	public static final int ERROR_1005				=1005;
	public static final int ERROR_9001				=9001;
	public static final int ERROR_9002				=9002;
	public static final int ERROR_9003				=9003;
	public static final int ERROR_9004				=9004;
	public static final int ERROR_9005				=9005;
	public static final int ERROR_9006				=9006;
	public static final int ERROR_9007				=9007;
	public static final int ERROR_9008				=9008;
	public static final int ERROR_9009				=9009;
	public static final int ERROR_9010				=9010;
	public static final int ERROR_9011				=9011;
	public static final int ERROR_9012				=9012;
	public static final int ERROR_9013				=9013;
	public static final int ERROR_9014				=9014;
	public static final int ERROR_9015				=9015;
	public static final int ERROR_9016				=9016;
	public static final int ERROR_2000				=2000;
	public static final int ERROR_2001				=2001;
	public static final int ERROR_2002				=2002;
	public static final int ERROR_2003				=2003;
	public static final int ERROR_2004				=2004;
	public static final int ERROR_2005				=2005;
	public static final int ERROR_2006				=2006;
	public static final int ERROR_2007				=2007;
	public static final int ERROR_2008				=2008;
	/**
	 * Stays 0 unless a code-taking constructor or setErrorCode assigns it; 0 is not one of the
	 * defined codes.
	 */
	private int errorCode;
	
	/**
	 * Uses the fixed message "BTException" and error code 0.
	 */
	public PkiException() {
		super("BTException");
	}
	
	/**
	 * Sets only the code; getMessage returns null because no message is passed to the superclass.
	 */
	public PkiException(int errorCode) {
		this.errorCode = errorCode;
	}

	public PkiException(String message) {
		super(message);
	}
	
	public PkiException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}
	
	/**
	 * Appends the cause's message on a new line in brackets, e.g. "load failed" with cause message
	 * "bad padding" gives "load failed\n[bad padding]"; the code stays 0.
	 */
	public PkiException(String message, Throwable cause) {
 	   super(cause == null ? message : message+"\n["+cause.getMessage()+"]", cause);
 	}
	
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	
}
