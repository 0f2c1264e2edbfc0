package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** An image cell of the TransKeyCtrl input line. */
class RestoredCellView extends ImageView {
    final TransKeyCtrl ctrl;

    RestoredCellView(TransKeyCtrl ctrl, Context context) {
        super(context);
        this.ctrl = ctrl;
    }
}
