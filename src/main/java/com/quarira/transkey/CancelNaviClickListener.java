package com.quarira.transkey;

import android.view.View;

/** The navigation bar button of a TransKeyDialog that cancels the input. */
class CancelNaviClickListener implements View.OnClickListener {
    final TransKeyDialog dialog;

    CancelNaviClickListener(TransKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.finishTransKey(false);
    }
}
