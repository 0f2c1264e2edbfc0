/*
 * Receives gateway lookup results and either asks for agreement, connects, or reports the failure.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.core.net.web.GatewayInfo;
import com.raltetix.rc.rcve.gateway.GatewayCallback;

final class ConnectionListener implements GatewayCallback {

    final AbstractAutoConnActivity activity;

    ConnectionListener(AbstractAutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int type, GatewayInfo info) {
        // Only code lookups (type 1) whose info is marked before-agreement ask the user first.
        // Phone-number lookups connect directly.
        if (type == 1 && info.isBeforeAgree) {
            activity.showAgreeDialog(info);
        } else {
            activity.startSocketConnection(info);
        }
    }

    @Override
    public void onError(int type, String message) {
        // Reopening the gate after the message lets another code be entered.
        activity.onErrorMessage(type, message);
        activity.autoConnState.enable();
    }
}
