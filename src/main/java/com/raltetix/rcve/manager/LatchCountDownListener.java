package com.raltetix.rcve.manager;

import com.raltetix.rcve.LibraryStatus;
import com.raltetix.rcve.LibraryStatusChangedEventListener;

/**
 * intro 액티비티가 시작되어 라이브러리 상태가 변경될 때까지 기다릴 수 있도록
 * 카운트 다운 방식으로 구현하였습니다.
 */
final class LatchCountDownListener implements LibraryStatusChangedEventListener {
    final IntroActivityLauncher owner;
    final LibraryExecuteManager manager;


    /**
     * @param owner intro 로 제어권을 넘기는 스레드
     * @param mLibraryExecuteManager Manager 중 하나
     */
    LatchCountDownListener(IntroActivityLauncher owner, LibraryExecuteManager mLibraryExecuteManager) {
        this.owner = owner;
        this.manager = mLibraryExecuteManager;
    }


    @Override
    public void onChanged(LibraryStatus status) {
        // 라이브러리 종료가 아닌 상태로 변화된 경우 latch 을 해제함
        if(status != LibraryStatus.LIBRARY_FINISHED) {
            owner.latch.countDown();
        }
    }
}
