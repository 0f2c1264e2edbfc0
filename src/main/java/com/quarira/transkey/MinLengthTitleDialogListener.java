package com.quarira.transkey;

/** The confirm button of a TransKeyCtrl notice: it closes the notice, the input stays. */
class MinLengthTitleDialogListener extends NoticeCloseListener {
    MinLengthTitleDialogListener(TransKeyCtrl owner) {
    }
}
