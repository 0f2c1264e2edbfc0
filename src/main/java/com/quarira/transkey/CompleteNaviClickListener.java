package com.quarira.transkey;

import android.view.View;

/** The navigation bar button of a TransKeyDialog that completes the input. */
class CompleteNaviClickListener implements View.OnClickListener {
    final TransKeyDialog dialog;

    CompleteNaviClickListener(TransKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.finishTransKey(true);
    }
}
