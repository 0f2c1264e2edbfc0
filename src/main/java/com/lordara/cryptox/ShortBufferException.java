package com.lordara.cryptox;

public class ShortBufferException extends java.security.GeneralSecurityException {
    public ShortBufferException(String msg) {
        super(msg);
    }
}
