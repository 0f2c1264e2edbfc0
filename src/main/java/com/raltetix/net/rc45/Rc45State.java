/*
 * Aggregate socket states; DEFAULT_STATE marks a socket before initialize or after release.
 */
package com.raltetix.net.rc45;

public enum Rc45State {

    DEFAULT_STATE,
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING

}
