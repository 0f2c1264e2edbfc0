/*
 * Connects activity lifecycle events to the library status: when the first activity is created,
 * the library starts if it is finished, and when the last activity is destroyed, it finishes if it
 * is started or a video call has ended.
 */
package com.raltetix.rcve.manager;

import com.raltetix.rc.rcve.core.manager.ActivityStatusListener;

/**
 * ActivityManager 상태변화를 수신받아 처리합니다.
 * 가능한 상태를 비교하여 라이브러리의 시작, 종료를 호출합니다.
 *
 */
final class ActivityStatusHandler implements ActivityStatusListener {

    final LibraryStatusManager manager;

    ActivityStatusHandler(LibraryStatusManager manager) {
        this.manager = manager;
    }


    @Override
    public void onFirstActivityCreate() {

        if(manager.canStartLibrary()) {
            manager.startLibrary();
        }
    }

    @Override
    public void onLastActivityDestroy() {
        if(manager.canFinishLibrary()) {
            manager.finishLibrary();
        }
    }
}
