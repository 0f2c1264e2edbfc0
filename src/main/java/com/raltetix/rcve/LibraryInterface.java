package com.raltetix.rcve;

import android.content.Context;

import com.raltetix.rcve.manager.LibraryConfirmEventManager;
import com.raltetix.rcve.manager.LibraryErrorManager;
import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rcve.manager.LibraryStatusManager;

/**
 * The library's face to the app. startApp takes the gateway host and whether it speaks https; the listeners it
 * sets are added to the managers, which keep each one once.
 */
public enum LibraryInterface {
    INSTANCE;

    public void startApp(Context context, String host, boolean https, LibraryOptions options) {
        LibraryExecuteManager.getInstance().startLibrary(context, host, https, options);
    }

    public void finish() {
        LibraryExecuteManager.getInstance().finishLibrary();
    }

    public void finishVideoCall() {
        LibraryExecuteManager.getInstance().finishVideoCall();
    }

    public void setOnLibraryConfirmEventListener(LibraryConfirmEventListener listener) {
        LibraryConfirmEventManager.getInstance().addConfirmEventListener(listener);
    }

    public void setOnLibraryStatusChangedEventListener(LibraryStatusChangedEventListenerWithReason listener) {
        LibraryStatusManager.getInstance().addLibraryStatusChangedEventListenerWithReason(listener);
    }

    public void setOnLibraryStatusChangedEventListener(LibraryStatusChangedEventListener listener) {
        LibraryStatusManager.getInstance().addLibraryStatusChangedEventListener(listener);
    }

    public void setOnLibraryErrorListener(LibraryErrorListener listener) {
        LibraryErrorManager.getInstance().addLibraryErrorListener(listener);
    }

    public void removeAllOnLibraryConfirmEventListener() {
        LibraryConfirmEventManager.getInstance().clearConfirmEventListener();
    }

    public void removeAllOnLibraryErrorListener() {
        LibraryErrorManager.getInstance().removeAllLibraryErrorListener();
    }

    public void removeAllOnLibraryStatusChangedEventListener() {
        LibraryStatusManager.getInstance().clearLibraryStatusChangedEventListener();
    }
}
