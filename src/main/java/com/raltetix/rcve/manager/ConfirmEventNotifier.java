/*
 * Thread that passes the confirm code fixed at construction to each listener in the manager's
 * listeners collection, in iteration order, when it runs.
 */
package com.raltetix.rcve.manager;

import com.raltetix.rcve.LibraryConfirmEventListener;

final class ConfirmEventNotifier extends Thread {
    final LibraryConfirmEventManager manager;
    final int code;
    ConfirmEventNotifier(LibraryConfirmEventManager libraryConfirmEventManager, int code) {
        this.manager = libraryConfirmEventManager;
        this.code = code;
    }

    @Override
    public void run() {
        // 등록된 리스너 실행
        for (LibraryConfirmEventListener eventListener : manager.listeners) {
            eventListener.onConfirm(code);
        }
    }
}
