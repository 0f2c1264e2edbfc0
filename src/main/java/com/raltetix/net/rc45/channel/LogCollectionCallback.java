package com.raltetix.net.rc45.channel;

public interface LogCollectionCallback {
    void onLogCollected(byte[] log);
}
