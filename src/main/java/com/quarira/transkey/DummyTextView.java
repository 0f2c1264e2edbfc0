package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A dummy text cell of the TransKeyView input line. */
class DummyTextView extends TextView {
    final TransKeyView owner;

    DummyTextView(TransKeyView owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
