package com.quarira.transkey;

import android.content.DialogInterface;

/** The confirm button of a TransKeyView notice: it closes the notice, the input stays. */
class MaxMessageTitleListener implements DialogInterface.OnClickListener {
    final TransKeyView owner;

    MaxMessageTitleListener(TransKeyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
