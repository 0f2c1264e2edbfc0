/*
 * Dismiss handler for PreviewActivity's close dialog. It logs a message and then finishes the
 * activity.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rc.helper.FileUtil;
import com.raltetix.util.log.RLog;

final class PreviewCloseListener implements DialogInterface.OnDismissListener {
    final PreviewActivity activity;

    PreviewCloseListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RLog.v(FileUtil.decodeXor((Object) ""));
        activity.finish();
    }
}
