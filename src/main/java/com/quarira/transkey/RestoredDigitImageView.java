package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** A digit image restored from the saved input of a TransKeyDialog. */
class RestoredDigitImageView extends ImageView {
    RestoredDigitImageView(TransKeyDialog owner, Context context) {
        super(context);
    }
}
