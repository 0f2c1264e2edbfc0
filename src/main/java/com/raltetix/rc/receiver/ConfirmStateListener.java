/*
 * Callbacks fired for accepted, restarted and rejected confirm broadcasts.
 */
package com.raltetix.rc.receiver;

public interface ConfirmStateListener {
    void onAccepted();

    void onRestarted();

    void onRejected();
}
