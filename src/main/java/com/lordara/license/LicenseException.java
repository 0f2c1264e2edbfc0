package com.lordara.license;

/** The licence is missing, malformed or not valid for the product. */
public class LicenseException extends Exception {
    public LicenseException(String msg) {
        super(msg);
    }
}
