package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A text cell of the TransKeyCtrl input line. */
class PasswordTextCell extends TextView {
    final TransKeyCtrl ctrl;

    PasswordTextCell(TransKeyCtrl ctrl, Context context) {
        super(context);
        this.ctrl = ctrl;
    }
}
