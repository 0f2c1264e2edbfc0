package com.raltetix.net.rc45.util;

public class ServerInfo {
    public final String address;
    public final int port;

    public ServerInfo(String address, int port) {
        this.address = address;
        this.port = port;
    }
}
