/*
 * Holds one compile-time boolean switch, fixed at true.
 */
package com.zenvatra.saib.pki.common;

public class FeatureFlags {
    public static final boolean ENABLED = true;
}
