package com.raltetix.rcve.manager;

import com.raltetix.rc.rcve.core.net.rc45.VESocket;

/**
 *
 * rcv 연결을 해지합니다.
 *
 */
final class DisconnectTask implements Runnable {

    final LibraryExecuteManager manager;

    /**
     * @param mLibraryExecuteManager Manager 중 하나
     */
    DisconnectTask(LibraryExecuteManager mLibraryExecuteManager) {
        this.manager = mLibraryExecuteManager;
    }
    @Override
    public void run() {
        // VESocket 종료하기
        VESocket.getInstance().startDisconnection();
    }
}
