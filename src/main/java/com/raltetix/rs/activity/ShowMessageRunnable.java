/*
 * Shows one message as a long toast. AbstractAutoConnActivity.showMessage posts it through
 * runOnUiThread, so it runs on the UI thread.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.impl.util.MessageHelper;

final class ShowMessageRunnable implements Runnable {

    final AbstractAutoConnActivity activity;
    final String message;

    ShowMessageRunnable(AbstractAutoConnActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        MessageHelper.showLongToast(activity.getActivity(), message);
    }
}
