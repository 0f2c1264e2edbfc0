/*
 * Dismiss handler for AutoConnActivity's close dialog. It logs a message and then finishes the
 * activity, so any dismissal of that dialog ends the screen.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rs.media.QueryStringBuilder;
import com.raltetix.util.log.RLog;

final class AutoConnCloseDismissListener implements DialogInterface.OnDismissListener {
    final AutoConnActivity activity;

    AutoConnCloseDismissListener(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RLog.v(QueryStringBuilder.decodeString(""));
        activity.finish();
    }
}
