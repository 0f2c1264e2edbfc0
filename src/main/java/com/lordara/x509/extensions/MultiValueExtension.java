package com.lordara.x509.extensions;

/** Marks an extension that holds a list of values. */
public interface MultiValueExtension {
}
