package com.quarira.transkey;

import android.app.Activity;

/** Waits until the input field has been measured, then shows the cursor on the UI thread. */
class CursorWaitThread extends Thread {
    final TransKeyCtrl ctrl;

    CursorWaitThread(TransKeyCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void run() {
        try {
            while (ctrl.editText != null && ctrl.editText.getHeight() == 0) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            return;
        }
        ((Activity) ctrl.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ctrl.resumeCursor();
            }
        });
    }
}
