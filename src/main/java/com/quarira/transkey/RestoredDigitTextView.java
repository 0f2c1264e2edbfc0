package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

/** A digit cell restored from the saved input of a TransKeyDialog. */
class RestoredDigitTextView extends TextView {
    RestoredDigitTextView(TransKeyDialog owner, Context context) {
        super(context);
    }
}
