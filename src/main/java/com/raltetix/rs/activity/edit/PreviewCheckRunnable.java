/*
 * Runs after PreviewActivity loses its socket and decides how the screen ends: a network dialog
 * when offline, a close dialog when the last confirm code was 0, and finish() otherwise.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rc.rcve.core.util.NetworkUtil;
import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rs.http.HttpClient2;
import com.raltetix.util.log.RLog;

final class PreviewCheckRunnable implements Runnable {
    final PreviewActivity activity;

    PreviewCheckRunnable(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The network is tested first, so being offline wins over a successful last confirm.
        if (!NetworkUtil.isOnline(activity)) {
            RLog.w(HttpClient2.decodeString(""));
            activity.showNetworkDisconnectDialog();
        } else if (activity.isLastConfirmSuccessful()) {
            RLog.v(MessageHelper.decodeString(""));
            activity.showCloseDialog();
        } else {
            RLog.v(HttpClient2.decodeString(""));
            activity.finish();
        }
    }
}
