package com.quarira.transkey.cmvp;

/** Work done off the main thread, then its result shown on it. */
public interface BackgroundTask {
    void doWork();

    void updateGUI();
}
