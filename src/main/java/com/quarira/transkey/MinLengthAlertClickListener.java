package com.quarira.transkey;

import android.content.DialogInterface;

/** The confirm button of a TransKeyDialog notice: it closes the notice, the input stays. */
class MinLengthAlertClickListener implements DialogInterface.OnClickListener {
    final TransKeyDialog dialog;

    MinLengthAlertClickListener(TransKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface notice, int which) {
        notice.dismiss();
    }
}
