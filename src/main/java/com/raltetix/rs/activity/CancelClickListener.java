/*
 * Cancel button of the update dialog. It skips the update and continues with the normal connection
 * check through the activity's controller.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;

final class CancelClickListener implements RcAbstractDialog.OnClickListener {

    final AbstractAutoConnActivity activity;

    CancelClickListener(AbstractAutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.activityHelper.connect();
    }
}
