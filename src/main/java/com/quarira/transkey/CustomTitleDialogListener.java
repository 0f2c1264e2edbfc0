package com.quarira.transkey;

/** The confirm button of a TransKeyWebCtrl notice: it closes the notice, the input stays. */
class CustomTitleDialogListener extends NoticeCloseListener {
    CustomTitleDialogListener(TransKeyWebCtrl owner) {
    }
}
