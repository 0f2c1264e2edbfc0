/*
 * Handles the accept button of the user-agreement dialog. It keeps the gateway info from the
 * lookup and, on click, logs and starts the socket connection for that gateway, which ends in
 * onSocketConnected.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.camera.util.StringScrambler;
import com.raltetix.rc.rcve.core.net.web.GatewayInfo;
import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.util.log.RLog;

final class AgreeClickListener implements RcAbstractDialog.OnClickListener {

    final AbstractAutoConnActivity activity;
    final GatewayInfo info;

    AgreeClickListener(AbstractAutoConnActivity activity, GatewayInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick() {
        RLog.i(StringScrambler.unscramble(""));
        activity.startSocketConnection(info);
    }
}
