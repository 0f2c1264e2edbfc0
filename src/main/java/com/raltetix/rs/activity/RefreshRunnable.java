/*
 * Runnable that asks the auto-connect controller to run its connection step again.
 */
package com.raltetix.rs.activity;

final class RefreshRunnable implements Runnable {

    final AutoConnController helper;

    RefreshRunnable(AutoConnController helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.connect();
    }
}
