/*
 * Adapts the identity-code callback to the confirm event manager by passing each received code
 * unchanged to receiveConfirmCode.
 */
package com.raltetix.rcve.manager;

import com.raltetix.rc.rcve.core.net.rc45.channel.IdentityCodeReceiver;

/**

 내부 콜 확인 리시버

 */
final class ConfirmIdentityReceiver implements IdentityCodeReceiver {
    final LibraryConfirmEventManager manager;
    ConfirmIdentityReceiver(LibraryConfirmEventManager confirmEventManager) {
        this.manager = confirmEventManager;
    }


    @Override
    public void onReceiveIdentityCode(int code) {
        manager.receiveConfirmCode(code);
    }
}
