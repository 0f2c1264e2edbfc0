package com.lordara.x509.extensions;

/** Marks an extension that can be set from configuration (loadExtension). */
public interface SettableExtension {
}
