package com.quarira.transkey;

/** Runs when the last typed character has shown long enough: TransKeyView masks it. */
class HideTimerTask implements Runnable {
    final TransKeyView view;

    HideTimerTask(TransKeyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.ReplaceLastCharToAsterisk();
    }
}
