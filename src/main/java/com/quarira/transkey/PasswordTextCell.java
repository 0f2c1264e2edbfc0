package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A text cell of the TransKeyCtrl input line. */
class PasswordTextCell extends TextView {
    PasswordTextCell(TransKeyCtrl owner, Context context) {
        super(context);
    }
}
