/*
 * Handles the close button: it reports a negative click to the dialog and then dismisses it, like
 * the negative button but without logging.
 */
package com.raltetix.rs.s;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    final CustomDialog dialog;

    CloseButtonListener(final AlertDialogBuilder builder,
            final CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onNegativeButtonClick();
        dialog.dismiss();
    }
}
