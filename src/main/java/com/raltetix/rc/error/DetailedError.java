/*
 * Same shape as CodedError: a BaseError code with an optional int detail that stays 0 when none is
 * given.
 */
package com.raltetix.rc.error;

public final class DetailedError extends BaseError {

	public static final int CODE_322 = 322;
	public static final int CODE_323 = 323;
	public static final int CODE_324 = 324;

	private int detail;

	public DetailedError(int code) {
		super(code);
	}

	public DetailedError(int code, int detail) {
		super(code);
		this.detail = detail;
	}

	public int getDetail() {
		return detail;
	}
}
