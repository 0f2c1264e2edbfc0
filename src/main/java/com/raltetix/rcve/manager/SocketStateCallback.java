/*
 * Turns socket connect and disconnect events into video call status changes and attaches or
 * detaches the confirm-code receiver on the data channel to match.
 */
package com.raltetix.rcve.manager;

import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.rc45.callback.SocketStateChangeEventCallback;

/**
 *
 * 소켓 상태에 따른 동작 처리를 합니다.
 *
 */
final class SocketStateCallback extends SocketStateChangeEventCallback {

    final LibraryStatusManager manager;

    SocketStateCallback(LibraryStatusManager manager) {
        this.manager = manager;
    }
    @Override
    public void onConnected() {
        // Acts only when a call may start, that is, when the library is started or a previous call
        // has finished: the status moves first, then the confirm code is reset and the receiver
        // attached.
        if(manager.canStartVideoCall()) {
            manager.startVideoCall();

            // 비디오 콜 확인코드 초기화
            LibraryConfirmEventManager.getInstance().resetConfirmCode();

            // 콜확인 코드 리시버 등록
            VESocket.getInstance().getDataChannel().addIdentityCodeReceiver(LibraryConfirmEventManager.getInstance().getConfirmCodeReceiver());
        }
    }

    @Override
    public void onDisconnected() {

        // Acts only during an active call; the receiver is detached after the status moves to
        // VIDEOCALL_FINISHED, and a disconnect in any other status does nothing.
        if(manager.canFinishVideoCall()) {
            manager.finishVideoCall();

            // 콜확인 코드 리시버 제거
            VESocket.getInstance().getDataChannel().removeIdentityCodeReceiver(LibraryConfirmEventManager.getInstance().getConfirmCodeReceiver());
        }
    }

}
