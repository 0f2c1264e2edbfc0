/*
 * Runnable that sets AutoConnActivity's hint text to the PIN error message, doing nothing if the
 * hint view is not set up yet.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rtc.R;

final class PinErrorRunnable implements Runnable {
    final AutoConnActivity activity;

    PinErrorRunnable(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.hintMessageView == null) {
            return;
        }

        activity.hintMessageView.setText(R.string.rsup_kbank_error_pin_num);
    }
}
