package com.quarira.transkey;

/** The key listener slot of a TransKeyCtrl: it keeps the control it belongs to. */
class CtrlKeyListener {
    final TransKeyCtrl ctrl;

    CtrlKeyListener(TransKeyCtrl ctrl) {
        this.ctrl = ctrl;
    }
}
