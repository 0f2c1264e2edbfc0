package com.raltetix.rcve;

/**
 * 라이브러리 실행 상태 변경에 대한 interface.
 */
public interface LibraryStatusChangedEventListenerWithReason {

    /**
     * 화상 통화가 종료되었을 시에 종료 사유에 대한 code를 전달 받는다.
     * @param reason 종료 사유
     */
    void onFinishedVideoCall(LibraryStatus.Reason reason);
    void onStartedLibrary();
    void onStartedVideoCall();
    void onFinishedLibrary();
}
