/*
 * Positive-button handler of PreviewActivity's close dialog; the body is empty, and
 * PreviewCloseListener finishes the activity on dismissal.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;

final class PreviewCloseClickListener implements RcAbstractDialog.OnClickListener {
    final PreviewActivity activity;

    PreviewCloseClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {

    }
}
