/*
 * Positive-button handler of AutoConnActivity's network-disconnection dialog; the body is empty,
 * and AutoConnNetworkDismissListener finishes the activity on dismissal.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;

final class AutoConnNetworkClickListener implements RcAbstractDialog.OnClickListener {
    final AutoConnActivity activity;

    AutoConnNetworkClickListener(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
    }
}
