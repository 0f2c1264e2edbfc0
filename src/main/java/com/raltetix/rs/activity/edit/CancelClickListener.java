/*
 * Click handler for the cancel button, which routes to AutoConnActivity.openIntro() and its exit
 * confirmation dialog.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final AutoConnActivity activity;

    CancelClickListener(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openIntro();
    }
}
