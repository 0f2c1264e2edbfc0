/*
 * Handles the reject button of the agreement dialog. It sends a request to the gateway's
 * agreement-reject URL through the shared GatewayClient. UrlCallback reopens the gate when that
 * request finishes or fails.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.core.net.web.GatewayInfo;
import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.util.log.RLog;

final class OpenRejectUrlListener implements RcAbstractDialog.OnClickListener {

    final AbstractAutoConnActivity activity;
    final GatewayInfo info;

    OpenRejectUrlListener(AbstractAutoConnActivity activity, GatewayInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick() {
        RLog.i(MessageHelper.decodeString(""));
        activity.getAgreeController().sendAsync(info.agreementRejectURL, new UrlCallback(this));
    }
}
