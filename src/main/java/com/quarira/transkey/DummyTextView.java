package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A dummy text cell of the TransKeyView input line. */
class DummyTextView extends TextView {
    DummyTextView(TransKeyView owner, Context context) {
        super(context);
    }
}
