package com.lordara.cryptox;

public class IllegalBlockSizeException extends java.security.GeneralSecurityException {
    public IllegalBlockSizeException(String msg) {
        super(msg);
    }
}
