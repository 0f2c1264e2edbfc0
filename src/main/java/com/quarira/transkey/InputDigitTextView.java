package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A typed digit cell of a TransKeyDialog. */
class InputDigitTextView extends TextView {
    InputDigitTextView(TransKeyDialog owner, Context context) {
        super(context);
    }
}
