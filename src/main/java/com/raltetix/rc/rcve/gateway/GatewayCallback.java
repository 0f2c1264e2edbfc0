/*
 * Receives a gateway lookup result, either an error text or a GatewayInfo.
 */
package com.raltetix.rc.rcve.gateway;

import com.raltetix.rc.rcve.core.net.web.GatewayInfo;

public interface GatewayCallback {
    void onError(int i, String error);

    void onSuccess(int i, GatewayInfo info);
}
