/*
 * Delivers the secure-key response to processSecureKey on the UI thread. The result is null when
 * SecureKeyCallback saw a failed request.
 */
package com.quavonex.cbzbank.nativefindid;

public class SecureKeyRunnable implements Runnable {
    public final SecureKeyCallback callback;
    public final String result;

    public SecureKeyRunnable(SecureKeyCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }
    @Override
    public void run() {
        callback.activity.processSecureKey(result);
    }
}
