package com.raltetix.rcve.manager;

import com.raltetix.rcve.LibraryStatus;
import com.raltetix.rcve.LibraryStatusChangedEventListener;

/**
 * 라이브러리 상태변경 리스너를 실행시킵니다.
 *
 * 사용자가 등록한 콜백을 별도 스레드에서 실행합니다.
 */
final class ListenerNotifier extends Thread {
    final LibraryStatusManager manager;
    final LibraryStatus status;

    /**
     *
     * @param mLibraryStatusManager 상태 관리자
     * @param status 상태
     */
    ListenerNotifier(LibraryStatusManager mLibraryStatusManager, LibraryStatus status) {
        this.manager = mLibraryStatusManager;
        this.status = status;
    }

    @Override
    public void run() {
        for (LibraryStatusChangedEventListener equalsListener : manager.listeners) {
            equalsListener.onChanged(status);
        }
    }
}
