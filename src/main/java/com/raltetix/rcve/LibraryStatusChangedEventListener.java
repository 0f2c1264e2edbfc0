package com.raltetix.rcve;

/**
 * 라이브러리 실행 상태 변경에 대한 interface.
 */
public interface LibraryStatusChangedEventListener {

    /**
     * 라이브러리 내부 상태 변경시 호출되기 때문에 주요 이벤트를 특정한다면 status로 구분하여 사용한다.
     * 라이브러리 실행 상태를 받기위해 사용한다.
     */
    void onChanged(LibraryStatus status);
}
