package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A text cell of the TransKeyCtrl input line. */
class MaskTextCell extends TextView {
    final TransKeyCtrl ctrl;

    MaskTextCell(TransKeyCtrl ctrl, Context context) {
        super(context);
        this.ctrl = ctrl;
    }
}
