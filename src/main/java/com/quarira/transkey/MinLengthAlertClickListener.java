package com.quarira.transkey;

/** The confirm button of a TransKeyDialog notice: it closes the notice, the input stays. */
class MinLengthAlertClickListener extends NoticeCloseListener {
    MinLengthAlertClickListener(TransKeyDialog owner) {
    }
}
