package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** A masked digit cell of a TransKeyDialog. */
class MaskedDigitImageView extends ImageView {
    MaskedDigitImageView(TransKeyDialog owner, Context context) {
        super(context);
    }
}
