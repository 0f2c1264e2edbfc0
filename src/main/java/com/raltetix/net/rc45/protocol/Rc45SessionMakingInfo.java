/*
 * Turns a RelayInfo, session number and device ID into the login and network payload parts for
 * MakeSessionEX. push writes the login part and then the network part, and size adds both, which
 * makeSessionEx uses to size its buffer before pushing.
 */
package com.raltetix.net.rc45.protocol;

import com.raltetix.net.rc45.model.RelayInfo;

import java.nio.ByteBuffer;

/**
 * MakeSessionEX 를 만들기 위한 조건.
 */
class Rc45SessionMakingInfo {
    private final Rc45ServerLoginInfo serverInfo;
    private final Rc45NetworkInfo networkInfo;

    /**
     * relayInfo is dereferenced in both helpers, so it must not be null.
     */
    Rc45SessionMakingInfo(int mainSession, String deviceID, RelayInfo relayInfo) {
        this.serverInfo = makeServerInfo(mainSession, deviceID, relayInfo);
        this.networkInfo = makeNetworkInfo(relayInfo);
    }

    private Rc45NetworkInfo makeNetworkInfo(RelayInfo relayInfo) {
        final Rc45NetworkInfo info = new Rc45NetworkInfo();

        // Null viewer or proxy settings leave the matching fields unset, which encode as empty
        // strings and port 0.
        if (relayInfo.viewerInfo != null) {
            info.viewerIP = relayInfo.viewerInfo.address;
            info.viewerPort = relayInfo.viewerInfo.port;
        }

        if (relayInfo.proxyInfo != null) {
            info.proxyIP = relayInfo.proxyInfo.address;
            info.proxyPort = relayInfo.proxyInfo.port;
            info.proxyID = relayInfo.proxyInfo.authUserId;
            info.proxyPass = relayInfo.proxyInfo.authPassword;
        }
        return info;
    }

    private Rc45ServerLoginInfo makeServerInfo(int mainSession, String deviceID, RelayInfo relayInfo) {
        final Rc45ServerLoginInfo info = new Rc45ServerLoginInfo();
        info.product = Rc45ServerLoginInfo.REMOTECALL4_ACTIVEX;
        info.GUID = deviceID;

        info.userID = relayInfo.viewerId;
        // The company ID is a fixed value here, not taken from RelayInfo.
        info.companyID = "ExampleCompany";

        if (relayInfo.vHubInfo != null) {
            info.vhubAddr = relayInfo.vHubInfo.address;
            info.vhubPort = relayInfo.vHubInfo.port;
        }

        // Real SSL with reconnection gives 4 | 2 = 6; with neither option set the result is 1.
        info.commType = relayInfo.enableRealSSL ? Rc45Protocol.REAL_SSL : Rc45Protocol.FAKE_SSL;

        if (relayInfo.enableAutoReconnection) {
            info.commType |= Rc45Protocol.RECONNECT;
        }
        info.mainSession = mainSession;
        return info;
    }

    void push(ByteBuffer buffer) {
        serverInfo.push(buffer);
        networkInfo.push(buffer);
    }

    int size() {
        return serverInfo.size() + networkInfo.size();
    }
}
