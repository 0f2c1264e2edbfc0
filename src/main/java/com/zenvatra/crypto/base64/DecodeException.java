package com.zenvatra.crypto.base64;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
