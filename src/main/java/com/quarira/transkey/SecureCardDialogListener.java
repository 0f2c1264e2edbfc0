package com.quarira.transkey;

import android.content.DialogInterface;

/** The confirm button of a TransKeyCtrl notice: it closes the notice, the input stays. */
class SecureCardDialogListener implements DialogInterface.OnClickListener {
    final TransKeyCtrl ctrl;

    SecureCardDialogListener(TransKeyCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
