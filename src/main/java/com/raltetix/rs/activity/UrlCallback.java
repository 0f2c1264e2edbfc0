/*
 * Completion callback for the reject-URL request. Both outcomes reopen the gate so a new code can
 * be entered, and an error first shows its message.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.gateway.ConnectionCallback;

final class UrlCallback implements ConnectionCallback {
    final OpenRejectUrlListener parent;

    UrlCallback(OpenRejectUrlListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDone() {
        parent.activity.autoConnState.enable();
    }

    @Override
    public void onError(String message) {
        parent.activity.showMessage(message);
        parent.activity.autoConnState.enable();
    }
}
