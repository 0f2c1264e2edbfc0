/*
 * Receives auto-access messages on any thread and posts each one to the UI thread through
 * AutoAccessMessageRunnable.
 */
package com.raltetix.rs.activity;

final class AutoAccessTask implements MessageCallback {

    final AbstractAutoConnActivity activity;

    AutoAccessTask(AbstractAutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(final String message) {
        activity.runOnUiThread(new AutoAccessMessageRunnable(this, message));
    }
}
