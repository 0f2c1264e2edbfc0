package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** An image cell of the TransKeyCtrl input line. */
class RestoredCellView extends ImageView {
    RestoredCellView(TransKeyCtrl owner, Context context) {
        super(context);
    }
}
