/*
 * On cancel, logs a verbose message and reports a negative click to the dialog. It does not
 * dismiss, because a cancelled Android dialog is already being dismissed.
 */
package com.raltetix.rs.s;

import android.content.DialogInterface;

import com.raltetix.rs.view.ProgressManager;
import com.raltetix.util.log.RLog;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AlertDialogBuilder builder;
    final CustomDialog dialog;

    DialogCancelListener(final AlertDialogBuilder builder,
            final CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        RLog.v(ProgressManager.decrypt("")); // NON-NLS
        dialog.onNegativeButtonClick();
    }
}
