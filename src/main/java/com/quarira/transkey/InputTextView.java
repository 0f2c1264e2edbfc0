package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A typed text cell of the TransKeyView input line. */
class InputTextView extends TextView {
    InputTextView(TransKeyView owner, Context context) {
        super(context);
    }
}
