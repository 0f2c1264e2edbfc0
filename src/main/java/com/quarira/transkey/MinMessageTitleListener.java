package com.quarira.transkey;

/** The confirm button of a TransKeyView notice: it closes the notice, the input stays. */
class MinMessageTitleListener extends NoticeCloseListener {
    MinMessageTitleListener(TransKeyView owner) {
    }
}
