package com.raltetix.net.rc45.util;

public class ProxyInfo {
    public final String address;
    public final int port;
    public final String authUserId;
    public final String authPassword;

    public ProxyInfo(String address, int port, String authUserId, String authPassword) {
        this.address = address;
        this.port = port;
        this.authUserId = authUserId;
        this.authPassword = authPassword;
    }
}
