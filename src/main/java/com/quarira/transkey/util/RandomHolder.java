package com.quarira.transkey.util;

/**
 * Initialization-on-demand holder for the SecureRandomSource instance
 */
class RandomHolder{
    private RandomHolder() {}

    public static final SecureRandomSource INSTANCE = new SecureRandomSource();
}
