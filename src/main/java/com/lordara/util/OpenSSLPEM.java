package com.lordara.util;

/**
 * A class providing OpenSSL PEM encoding/decoding utilities.
 *
 */
public class OpenSSLPEM extends com.lordara.core.util.OpenSSLPEM {

}
