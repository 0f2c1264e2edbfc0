package com.lordara.pkix.cmp.client;

/** A caller's hook into a YesSign-type issue; the issue runs the same without one. */
public interface PKICMPAdapter {
}
