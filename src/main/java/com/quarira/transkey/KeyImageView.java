package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** A character image cell of the TransKeyView input line. */
class KeyImageView extends ImageView {
    KeyImageView(TransKeyView owner, Context context) {
        super(context);
    }
}
