package com.lordara.core.util;

/** The base of the toolkit's PEM helpers. */
public class OpenSSLPEM {
}
