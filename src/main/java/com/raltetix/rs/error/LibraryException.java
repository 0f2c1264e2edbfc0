package com.raltetix.rs.error;

/** A failure of the remote-support library with its error code; the message is the text shown to the user. */
public class LibraryException extends Exception {
    public final int errorCode;

    public LibraryException(Object source, int errorCode, Throwable cause) {
        super(createError(errorCode), cause);
        this.errorCode = errorCode;
    }

    public static String createError(int code) {
        switch (code) {
            case 20001:
                return "The access number is wrong. (" + code + ")";
            case 20002:
                return "The server could not be found. (" + code + ")";
            case 20003:
                return "The network is not available. (" + code + ")";
            case 20007:
                return "The server could not handle the request. (" + code + ")";
            case 20014:
                return "The web page could not be opened. (" + code + ")";
            case 20016:
                return "The proxy refused the sign-in. (" + code + ")";
            default:
                return "Remote support failed. (" + code + ")";
        }
    }
}
