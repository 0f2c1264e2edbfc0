package com.quarira.transkey;

import android.content.DialogInterface;

/** The confirm button of a TransKeyDialog notice: it closes the notice, the input stays. */
class SymbolAlertClickListener implements DialogInterface.OnClickListener {
    final TransKeyDialog dialog;

    SymbolAlertClickListener(TransKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface notice, int which) {
        notice.dismiss();
    }
}
