package com.quarira.transkey;

/** The confirm button of a TransKeyCtrl notice: it closes the notice, the input stays. */
class SecureCardTitleDialogListener extends NoticeCloseListener {
    SecureCardTitleDialogListener(TransKeyCtrl owner) {
    }
}
