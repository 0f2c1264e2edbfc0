package com.quarira.transkey;

import android.content.DialogInterface;

/** The confirm button of a keypad notice: it closes the notice, the input stays. */
class NoticeCloseListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
