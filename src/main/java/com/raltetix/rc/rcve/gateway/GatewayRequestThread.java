/*
 * Runs GatewayClient.sendMessage for one path on its own thread. It then calls the
 * ConnectionCallback on that thread: onDone after a send, onError with the exception message
 * otherwise.
 */
package com.raltetix.rc.rcve.gateway;

import com.raltetix.rs.device.DeviceUtils;
import com.raltetix.util.log.RLog;

final class GatewayRequestThread extends Thread {
    final GatewayClient gatewayClient;
    final String path;
    final ConnectionCallback callback;

    GatewayRequestThread(GatewayClient client, String path, ConnectionCallback callback) {
        this.gatewayClient = client;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            gatewayClient.sendMessage(path);
            callback.onDone();
        } catch (Exception e) {
            RLog.e(e);
            String msg = e.getMessage();
            // Replaces a null message with a fixed fallback, so onError never receives null.
            if (msg == null) {msg = DeviceUtils.decodeString("");}
            callback.onError(msg);
        }
    }
}
