package com.quarira.transkey;

/** The confirm button of a TransKeyCtrl notice: it closes the notice, the input stays. */
class MinLengthDialogListener extends NoticeCloseListener {
    MinLengthDialogListener(TransKeyCtrl owner) {
    }
}
