/*
 * Thread that reports the error code fixed at construction to each listener in the error manager's
 * listener collection, in iteration order, when it runs.
 */
package com.raltetix.rcve.manager;

import com.raltetix.rcve.LibraryErrorListener;

final class ErrorNotifier extends Thread {

    final LibraryErrorManager manager;
    final int errorCode;

    ErrorNotifier(LibraryErrorManager libraryErrorManager, int errorCode) {
        this.manager = libraryErrorManager;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        for (LibraryErrorListener currentLookAtLibraryEventListener : manager.listener) {
            // Null entries in the collection are skipped rather than called.
            if(currentLookAtLibraryEventListener != null) {
                currentLookAtLibraryEventListener.onError(errorCode);
            }
        }
    }
}
