// Stand-in for the Reprint fingerprint library's AuthenticationFailureReason (the library is not served).
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    NO_HARDWARE,
    NO_FINGERPRINTS_REGISTERED,
    AUTHENTICATION_FAILED,
    SENSOR_FAILED,
    LOCKED_OUT,
    UNKNOWN
}
