/*
 * Moves a successful find-ID OTP response onto the UI thread, where run passes the raw string to
 * processFindIdOtpResult.
 */
package com.quavonex.cbzbank.nativefindid;

public class FindIdOtpRunnable implements Runnable {
    public final FindIdOtpCallback callback;
    public final String result;

    public FindIdOtpRunnable(FindIdOtpCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }
    @Override
    public void run() {
        callback.activity.processFindIdOtpResult(result);
    }
}
