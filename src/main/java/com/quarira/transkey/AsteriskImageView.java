package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** A masked cell of the TransKeyView input line. */
class AsteriskImageView extends ImageView {
    AsteriskImageView(TransKeyView owner, Context context) {
        super(context);
    }
}
