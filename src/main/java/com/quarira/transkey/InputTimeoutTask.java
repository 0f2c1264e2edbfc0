package com.quarira.transkey;

/** Runs when the last typed character has shown long enough: the input cells are masked again. */
class InputTimeoutTask implements Runnable {
    final TransKeyCtrl ctrl;

    InputTimeoutTask(TransKeyCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void run() {
        ctrl.updateInputCells();
    }
}
