/*
 * Dismiss handler for AutoConnActivity's network-disconnection dialog. It logs a message and
 * finishes the activity, so dismissing that dialog always ends the screen.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.util.log.RLog;

final class AutoConnNetworkDismissListener implements DialogInterface.OnDismissListener {
    final AutoConnActivity activity;

    AutoConnNetworkDismissListener(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RLog.v(LibraryOptionContainer.decrypt(""));
        activity.finish();
    }
}
