package com.raltetix.rcve;

/**
 * RCVE Library Confirm 결과 Callback.
 * 리모트 컨트롤 서비스 요청이 들어 왔을 때, 이벤트에 대한 확인 결과 Callback을 전달한다.
 */
public interface LibraryConfirmEventListener {

    /**
     * 리모트 컨트롤 서비스 이벤트에 대한 사용자 응답 결과를 전달.
     *
     * @param event 리모트 컨트롤 서비스 이벤트 정보.
     */
    void onConfirm(int event);
}
