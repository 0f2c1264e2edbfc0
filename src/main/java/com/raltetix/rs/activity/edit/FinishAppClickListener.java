/*
 * Positive-button handler of the dialog shown by openIntro(). It logs a message and then calls
 * finishApplication() on AutoConnActivity.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rs.http.HttpClient2;
import com.raltetix.util.log.RLog;

final class FinishAppClickListener implements RcAbstractDialog.OnClickListener {
    final AutoConnActivity activity;

    FinishAppClickListener(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        RLog.v(HttpClient2.decodeString(""));
        activity.finishApplication();
    }
}
