package com.raltetix.rc.rcve.core.manager;

/**
 * 라이브러리 초기 생성과 종료를 감지하기 위한 클래스
 */
public interface ActivityStatusListener {
    /**
     * 액티비티가 생성되었을 때 발생하는 이벤트
     */
    void onFirstActivityCreate();

    /**
     * 액티비티가 완전히 종료되었을 때 발생하는 이벤트
     */
    void onLastActivityDestroy();
}
