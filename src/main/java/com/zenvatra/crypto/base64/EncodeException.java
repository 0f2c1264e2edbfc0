package com.zenvatra.crypto.base64;

public class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
