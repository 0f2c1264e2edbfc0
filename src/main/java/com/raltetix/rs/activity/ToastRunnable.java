/*
 * Runnable that shows a given message as a toast, using the application context of an
 * AbstractPreviewActivity.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.impl.util.MessageHelper;

final class ToastRunnable implements Runnable {
    final AbstractPreviewActivity activity;
    final CharSequence message;

    ToastRunnable(AbstractPreviewActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        MessageHelper.showToast(activity.getApplicationContext(), message);
    }
}
