/*
 * Positive-button handler of PreviewActivity's network-disconnection dialog; the body is empty,
 * and PreviewNetworkDismissListener finishes the activity on dismissal.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;

final class PreviewNetworkClickListener implements RcAbstractDialog.OnClickListener {
    final PreviewActivity activity;

    PreviewNetworkClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
    }
}
