/*
 * Confirm button of the update dialog: it starts the version check and update through
 * VersionChecker, and the click does not use the stored activity.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rs.http.VersionChecker;

final class UpdateConfirmListener implements RcAbstractDialog.OnClickListener {

    final AbstractAutoConnActivity activity;

    UpdateConfirmListener(AbstractAutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        VersionChecker.checkAndStart();
    }
}
