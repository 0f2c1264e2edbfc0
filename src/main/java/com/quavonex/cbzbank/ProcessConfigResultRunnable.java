package com.quavonex.cbzbank;

/**
 * Holds the config response text from onSuccess and, when run on the UI thread, hands it to the
 * splash activity's processConfig.
 */
public class ProcessConfigResultRunnable implements Runnable {
    public final String result;
    public final ConfigResultCallback callback;

    public ProcessConfigResultRunnable(ConfigResultCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        this.callback.activity.processConfig(this.result);
    }
}
