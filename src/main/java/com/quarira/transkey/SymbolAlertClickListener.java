package com.quarira.transkey;

/** The confirm button of a TransKeyDialog notice: it closes the notice, the input stays. */
class SymbolAlertClickListener extends NoticeCloseListener {
    SymbolAlertClickListener(TransKeyDialog owner) {
    }
}
