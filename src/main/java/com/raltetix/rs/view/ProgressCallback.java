/*
 * Single-method callback that signals completion through onComplete, with no arguments or result.
 */
package com.raltetix.rs.view;

public interface ProgressCallback {
    public abstract void onComplete();
}
