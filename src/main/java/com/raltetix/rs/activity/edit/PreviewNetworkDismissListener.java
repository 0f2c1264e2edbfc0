/*
 * Dismiss handler for PreviewActivity's network-disconnection dialog. It logs a message and
 * finishes the activity, so dismissing that dialog always ends the preview.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.util.log.RLog;

final class PreviewNetworkDismissListener implements DialogInterface.OnDismissListener {
    final PreviewActivity activity;

    PreviewNetworkDismissListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RLog.v(MessageHelper.decodeString(""));
        activity.finish();
    }
}
