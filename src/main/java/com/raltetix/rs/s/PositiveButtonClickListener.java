/*
 * Handles the positive button: logs a verbose message, invokes the dialog's positive callback,
 * then dismisses it, so the callback runs before the dialog closes.
 */
package com.raltetix.rs.s;

import android.view.View;

import com.raltetix.rc.helper.FileUtil;
import com.raltetix.util.log.RLog;

final class PositiveButtonClickListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    final CustomDialog dialog;

    PositiveButtonClickListener(final AlertDialogBuilder builder,
            final CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RLog.v(FileUtil.decodeXor("")); // NON-NLS
        dialog.onPositiveButtonClick();
        dialog.dismiss();
    }
}
