package com.quarira.transkey;

/** Runs when a typed digit has shown long enough: the TransKeyDialog masks its digits again. */
class HideInputRunnable implements Runnable {
    final TransKeyDialog dialog;

    HideInputRunnable(TransKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.refreshDigitImages();
    }
}
