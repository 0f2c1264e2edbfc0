/*
 * Network part of the make-session payload: eight fields written after the login part in a fixed
 * order, strings length-prefixed and ints as four bytes.
 */
package com.raltetix.net.rc45.protocol;

import java.nio.ByteBuffer;

class Rc45NetworkInfo extends Rc45SessionInfo {

    int viewerPort;
    String viewerIP;
    int activeXPort;
    String activeXIP;
    String proxyIP;
    int proxyPort;
    String proxyID;
    String proxyPass;

    @Override
    void push(ByteBuffer buffer) {
        // activeXIP and activeXPort are never set, so they are sent empty.
        pushField(buffer, activeXIP);
        pushField(buffer, activeXPort);
        pushField(buffer, viewerIP);
        pushField(buffer, viewerPort);
        pushField(buffer, proxyIP);
        pushField(buffer, proxyPort);
        pushField(buffer, proxyID);
        pushField(buffer, proxyPass);
    }

    @Override
    int size() {
        // Must sum exactly the fields push writes; with every field unset this gives 8 × 4 = 32
        // bytes.
        return getFieldSize(activeXIP) + getFieldSize(activeXPort)
                + getFieldSize(viewerIP) + getFieldSize(viewerPort) + getFieldSize(proxyIP)
                + getFieldSize(proxyPort) + getFieldSize(proxyID) + getFieldSize(proxyPass);
    }

}
