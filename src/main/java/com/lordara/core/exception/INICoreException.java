package com.lordara.core.exception;

/** A failure in the toolkit's core (key, certificate or file handling). */
public class INICoreException extends Exception {
    public INICoreException(String msg) {
        super(msg);
    }

    public INICoreException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
