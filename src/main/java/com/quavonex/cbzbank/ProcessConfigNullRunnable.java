package com.quavonex.cbzbank;

/**
 * Runs on the splash screen's UI thread and calls processConfig with null after the config request
 * fails.
 */
public class ProcessConfigNullRunnable implements Runnable {
    public final ConfigResultCallback callback;

    public ProcessConfigNullRunnable(ConfigResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.processConfig(null);
    }
}
