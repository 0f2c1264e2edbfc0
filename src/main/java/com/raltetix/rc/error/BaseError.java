package com.raltetix.rc.error;

/**
 * BaseError 는 정의되어있어야하는 Error 코드 및 관련 정보를 포함하도록 처리함
 */
public abstract class BaseError extends RuntimeException {

    public static final int CODE_NONE = -1;

    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;

    private int code;

    public BaseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
