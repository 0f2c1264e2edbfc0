/*
 * Login part of the make-session payload: eighteen fields written in declaration order by push,
 * ints as four bytes and strings length-prefixed. Fields that Rc45SessionMakingInfo leaves unset
 * go out as 0 or as a zero-length string.
 */
package com.raltetix.net.rc45.protocol;

import java.nio.ByteBuffer;

class Rc45ServerLoginInfo extends Rc45SessionInfo {
    // CRemoteCall4.h에 있던것.
    static final int REMOTECALL4_VIEWER = 1001;
    /**
     * makeServerInfo sends REMOTECALL4_ACTIVEX as the product value.
     */
    static final int REMOTECALL4_ACTIVEX = 1002;

    // RC45 API에서 상용되는 CLoginInfo
    int product; // productModel;

    String GUID; // deviceID

    String userID;
    String companyID;
    int group;
    int license;
    String vhubAddr;
    int vhubPort;

    int vhubConnectTimeout;
    String webIP;
    String webDNS;
    int webPort;
    String logoutPage;

    int webConnectTimeout;
    int webReceiveTimeout;
    int webReTryCount;
    /**
     * Holds bit flags from Rc45Protocol, e.g. REAL_SSL | RECONNECT = 6.
     */
    int commType;

    int mainSession;

    @Override
    void push(ByteBuffer buffer) {
        pushField(buffer, product);
        pushField(buffer, GUID);
        pushField(buffer, userID);
        pushField(buffer, companyID);

        pushField(buffer, group);
        pushField(buffer, license);
        pushField(buffer, vhubAddr);
        pushField(buffer, vhubPort);
        pushField(buffer, vhubConnectTimeout);

        pushField(buffer, webIP);
        pushField(buffer, webDNS);
        pushField(buffer, webPort);
        pushField(buffer, logoutPage);

        pushField(buffer, webConnectTimeout);
        pushField(buffer, webReceiveTimeout);
        pushField(buffer, webReTryCount);
        pushField(buffer, commType);

        pushField(buffer, mainSession);
    }

    @Override
    int size() {
        // Must add the same eighteen fields push writes; with every string unset this gives 18 × 4
        // = 72 bytes.
        return getFieldSize(product) + getFieldSize(GUID) + getFieldSize(userID)
                + getFieldSize(companyID) + getFieldSize(group) + getFieldSize(license)
                + getFieldSize(vhubAddr) + getFieldSize(vhubPort) + getFieldSize(vhubConnectTimeout)
                + getFieldSize(webIP) + getFieldSize(webDNS) + getFieldSize(webPort)
                + getFieldSize(logoutPage) + getFieldSize(webConnectTimeout)
                + getFieldSize(webReceiveTimeout) + getFieldSize(webReTryCount)
                + getFieldSize(commType) + getFieldSize(mainSession);
    }

}
