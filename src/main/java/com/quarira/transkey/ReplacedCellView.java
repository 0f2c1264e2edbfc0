package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

/** An image cell of the TransKeyCtrl input line. */
class ReplacedCellView extends ImageView {
    final TransKeyCtrl ctrl;

    ReplacedCellView(TransKeyCtrl ctrl, Context context) {
        super(context);
        this.ctrl = ctrl;
    }
}
