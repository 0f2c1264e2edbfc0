package com.raltetix.rs.s;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Swallows the back key while the builder disables it; otherwise back cancels the dialog. */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final AlertDialogBuilder builder;
    final CustomDialog dialog;

    DialogKeyListener(AlertDialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && builder.disableBackKey;
    }
}
