package com.quarira.transkey;

import android.content.DialogInterface;

/** The confirm button of a TransKeyWebCtrl notice: it closes the notice, the input stays. */
class CustomShiftDialogListener implements DialogInterface.OnClickListener {
    final TransKeyWebCtrl owner;

    CustomShiftDialogListener(TransKeyWebCtrl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
