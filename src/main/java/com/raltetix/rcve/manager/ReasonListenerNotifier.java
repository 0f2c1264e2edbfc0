/*
 * Thread that turns one status change into the matching method call on each with-reason listener,
 * in list order. For VIDEOCALL_FINISHED it picks the reason from current connectivity: Reason.USER
 * when the application context reports online, Reason.BAD_NETWORK otherwise.
 */
package com.raltetix.rcve.manager;

import com.raltetix.rc.rcve.core.manager.ContextContainer;
import com.raltetix.rc.rcve.core.util.NetworkUtil;
import com.raltetix.rcve.LibraryStatus;
import com.raltetix.rcve.LibraryStatusChangedEventListenerWithReason;

/**
 * {@link LibraryStatusChangedEventListenerWithReason} 실행!
 *
 * 비디오콜 종료시 네트워크 상태에 따라 종료 사유를 전달합니다.
 *
 */
final class ReasonListenerNotifier extends Thread {

    final LibraryStatusManager manager;
    final LibraryStatus status;
    ReasonListenerNotifier(LibraryStatusManager libraryStatusManager, LibraryStatus status) {
        this.manager = libraryStatusManager;
        this.status = status;
    }


    @Override
    public void run() {
        // Iterates a snapshot taken when run starts, so listeners added later are not called for
        // this status.
        for (LibraryStatusChangedEventListenerWithReason equalsListener : manager.listenersWithReason) {

            switch (status) {

                case LIBRARY_STARTED:
                    equalsListener.onStartedLibrary();
                    break;

                case LIBRARY_FINISHED:
                    equalsListener.onFinishedLibrary();
                    break;

                case VIDEOCALL_STARTED:
                    equalsListener.onStartedVideoCall();
                    break;

                case VIDEOCALL_FINISHED:
                    // Connectivity is checked per listener at delivery time, not when the call
                    // ended, so listeners may get different reasons if the network changes during
                    // the loop.
                    if(NetworkUtil.isOnline(ContextContainer.getInstance().getApplicationContext())) {
                        equalsListener.onFinishedVideoCall(LibraryStatus.Reason.USER);
                    } else {
                        equalsListener.onFinishedVideoCall(LibraryStatus.Reason.BAD_NETWORK);
                    }
                    break;
            }
        }
    }
}
