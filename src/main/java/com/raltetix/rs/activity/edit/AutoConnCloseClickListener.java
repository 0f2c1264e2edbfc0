/*
 * Positive-button handler of AutoConnActivity's close dialog; the body is empty, and the activity
 * is finished by AutoConnCloseDismissListener when the dialog is dismissed.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;

final class AutoConnCloseClickListener implements RcAbstractDialog.OnClickListener {
    final AutoConnActivity activity;

    AutoConnCloseClickListener(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {

    }
}
