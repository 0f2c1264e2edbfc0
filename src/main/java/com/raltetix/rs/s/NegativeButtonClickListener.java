/*
 * Handles the negative button: logs a verbose message, forwards the click to the dialog's negative
 * callback, then dismisses it, so the callback runs while the dialog is still showing.
 */
package com.raltetix.rs.s;

import android.view.View;

import com.raltetix.rs.http.PayloadBuilder;
import com.raltetix.util.log.RLog;

final class NegativeButtonClickListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    final CustomDialog dialog;

    NegativeButtonClickListener(final AlertDialogBuilder builder,
            final CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RLog.v(PayloadBuilder.decodeString(""));
        dialog.onNegativeButtonClick();
        dialog.dismiss();
    }
}
