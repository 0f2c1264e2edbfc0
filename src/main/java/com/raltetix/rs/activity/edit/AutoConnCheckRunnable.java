/*
 * Runs after AutoConnActivity loses its socket and decides how the screen ends: a network-loss
 * dialog when offline, a close dialog when the last confirm code was 0, and finish() otherwise.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rc.rcve.core.util.NetworkUtil;
import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rs.view.ProgressManager;
import com.raltetix.util.log.RLog;

final class AutoConnCheckRunnable implements Runnable {
    final AutoConnActivity activity;

    AutoConnCheckRunnable(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checked in order, so an offline device gets the network dialog even when the last
        // confirm code was 0.
        if (!NetworkUtil.isOnline(activity)) {
            RLog.w(LibraryExecuteManager.decrypt(""));
            activity.showNetworkDisconnectDialog();
        } else if (activity.clearAutoAccessTask()) {
            RLog.v(ProgressManager.decrypt(""));
            activity.setAutoAccessTask();
        } else {
            RLog.v(LibraryExecuteManager.decrypt(""));
            activity.finish();
        }
    }
}
