/*
 * Moves a successful find-ID certificate response onto the UI thread, where run passes the raw
 * string to processFindIdCertResult.
 */
package com.quavonex.cbzbank.nativefindid;

public class FindIdCertRunnable implements Runnable {
    public final FindIdCertCallback callback;
    public final String result;

    public FindIdCertRunnable(FindIdCertCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }
    @Override
    public void run() {
        callback.activity.processFindIdCertResult(result);
    }
}
