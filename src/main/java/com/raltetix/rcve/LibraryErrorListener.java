/*
 * Callback handed a single integer error code when an error occurs.
 */
package com.raltetix.rcve;

public interface LibraryErrorListener {
    void onError(int errorCode);
}
