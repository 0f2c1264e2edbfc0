package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** A typed character cell of the TransKeyView input line. */
class CharKeyImageView extends ImageView {
    CharKeyImageView(TransKeyView owner, Context context) {
        super(context);
    }
}
