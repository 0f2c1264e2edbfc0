package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A text cell of the TransKeyCtrl input line. */
class MaskTextCell extends TextView {
    MaskTextCell(TransKeyCtrl owner, Context context) {
        super(context);
    }
}
