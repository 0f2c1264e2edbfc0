/*
 * Receiver owned by a ConfirmEventRegistrar that maps each of three broadcast actions to the
 * matching ConfirmStateListener callback, logging before each call. It reads owner.listener on
 * every broadcast instead of keeping its own copy.
 */
package com.raltetix.rc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rs.view.ProgressManager;
import com.raltetix.util.log.RLog;

final class ConfirmEventReceiver extends BroadcastReceiver {
    final ConfirmEventRegistrar owner;

    ConfirmEventReceiver(ConfirmEventRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener every broadcast is dropped, and an action matching none of the three
        // branches is ignored.
        if (owner.listener != null) {
            if (intent.getAction().equals(MessageHelper.decodeString(""))) {
                RLog.d(ProgressManager.decrypt(""));
                owner.listener.onAccepted();
            } else if (intent.getAction().equals(MessageHelper.decodeString(""))) {
                RLog.d(ProgressManager.decrypt(""));
                owner.listener.onRejected();
            } else if (intent.getAction().equals(MessageHelper.decodeString(""))) {
                RLog.d(ProgressManager.decrypt(""));
                owner.listener.onRestarted();
            }
        }
    }
}
