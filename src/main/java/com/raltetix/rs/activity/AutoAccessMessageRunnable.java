/*
 * Carries one auto-access message onto the UI thread and hands it to the activity's
 * onCodeValidated, where the gate decides whether it is processed.
 */
package com.raltetix.rs.activity;

final class AutoAccessMessageRunnable implements Runnable {

    final AutoAccessTask parent;
    final String message;

    AutoAccessMessageRunnable(AutoAccessTask parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        parent.activity.onCodeValidated(message);
    }
}
