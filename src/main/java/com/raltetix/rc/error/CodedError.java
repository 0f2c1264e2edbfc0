/*
 * Unchecked error that carries a BaseError code plus an optional integer detail, which stays 0
 * when the one-argument constructor is used.
 */
package com.raltetix.rc.error;

public final class CodedError extends BaseError {

	public static final int CODE_192 = 192;
	public static final int CODE_193 = 193;

	public static final int CODE_196 = 196;

	public static final int CODE_4865 = 4865;

	private int detail;

	public CodedError(int code) {
		super(code);
	}

	public CodedError(int code, int detail) {
		super(code);
		this.detail = detail;
	}

	public int getDetail() {
		return detail;
	}
}
