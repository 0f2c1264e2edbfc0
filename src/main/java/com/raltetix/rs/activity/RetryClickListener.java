/*
 * Confirm button of the network warning dialog. It allows mobile network use on the controller
 * before retrying the connection, so the retry runs with that setting.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;

final class RetryClickListener implements RcAbstractDialog.OnClickListener {

    final AbstractAutoConnActivity activity;

    RetryClickListener(AbstractAutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.activityHelper.allowMobileNetwork();
        activity.activityHelper.connect();
    }
}
