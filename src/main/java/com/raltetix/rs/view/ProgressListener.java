/*
 * Single-method listener that signals completion through onComplete, with no arguments or result.
 */
package com.raltetix.rs.view;

public interface ProgressListener {
    public abstract void onComplete();
}
