package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** A typed digit image of a TransKeyDialog. */
class InputDigitImageView extends ImageView {
    InputDigitImageView(TransKeyDialog owner, Context context) {
        super(context);
    }
}
