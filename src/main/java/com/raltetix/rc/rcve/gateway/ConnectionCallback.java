/*
 * Declares a two-method callback: one reports completion, the other reports failure with a result
 * string.
 */
package com.raltetix.rc.rcve.gateway;

public interface ConnectionCallback {
    void onDone();

    void onError(String result);
}
