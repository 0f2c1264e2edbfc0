/*
 * Click handler for the close image, which routes to AutoConnActivity.openIntro(), the same as
 * cancel and back.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AutoConnActivity activity;

    CloseClickListener(AutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openIntro();
    }
}
