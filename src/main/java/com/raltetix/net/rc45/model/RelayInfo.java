/*
 * Carries the settings needed to open a relay session as an immutable object built with its
 * Builder; Rc45SessionMakingInfo reads the fields to fill the login and network parts of the
 * make-session payload. The Builder's copy constructor lets a caller start from an existing
 * RelayInfo and change only some settings.
 */
package com.raltetix.net.rc45.model;

import com.raltetix.net.rc45.util.ProxyInfo;
import com.raltetix.net.rc45.util.ServerInfo;

public class RelayInfo {
    public static class Builder {
        private boolean enableRealSSL;
        private boolean enableAutoReconnection;
        private ServerInfo vHubInfo;
        private String viewerId;
        private ServerInfo viewerInfo;
        /**
         * Null means no proxy; the proxy address, port and credentials are then sent empty.
         */
        private ProxyInfo proxyInfo = null;
        private boolean enforceGateway;

        public Builder() {
        }

        /**
         * Copies references, so the new Builder shares the same ServerInfo and ProxyInfo objects
         * with the source.
         */
        public Builder(RelayInfo relayInfo) {
            this.enableRealSSL = relayInfo.enableRealSSL;
            this.enableAutoReconnection = relayInfo.enableAutoReconnection;
            this.vHubInfo = relayInfo.vHubInfo;
            this.viewerId = relayInfo.viewerId;
            this.viewerInfo = relayInfo.viewerInfo;
            this.proxyInfo = relayInfo.proxyInfo;
            this.enforceGateway = relayInfo.enforceGateway;
        }

        public RelayInfo build() {
            return new RelayInfo(this);
        }

        /**
         * When true, the RECONNECT bit is added to the login commType.
         */
        public Builder setEnableAutoReconnection(boolean enable) {
            this.enableAutoReconnection = enable;
            return this;
        }

        /**
         * Chooses REAL_SSL over FAKE_SSL as the base of the login commType.
         */
        public Builder setEnableRealSSL(boolean enableRealSSL) {
            this.enableRealSSL = enableRealSSL;
            return this;
        }

        public Builder setEnforceGateway(boolean enforceGateway) {
            this.enforceGateway = enforceGateway;
            return this;
        }

        public Builder setProxyInfo(ProxyInfo info) {
            this.proxyInfo = info;
            return this;
        }

        /**
         * The overloads taking plain values wrap them in a new ProxyInfo or ServerInfo, replacing
         * any object set before.
         */
        public Builder setProxyInfo(String address, int port, String authUserId, String authPassword) {
            this.proxyInfo = new ProxyInfo(address, port, authUserId, authPassword);
            return this;
        }

        public Builder setVHubInfo(ServerInfo vHubInfo) {
            this.vHubInfo = vHubInfo;
            return this;
        }

        public Builder setVHubInfo(String address, int port) {
            this.vHubInfo = new ServerInfo(address, port);
            return this;
        }

        /**
         * Sent as the user ID in the login part of the session payload.
         */
        public Builder setViewerId(String viewerId) {
            this.viewerId = viewerId;
            return this;
        }

        public Builder setViewerInfo(ServerInfo viewerInfo) {
            this.viewerInfo = viewerInfo;
            return this;
        }

        public Builder setViewerInfo(String address, int port) {
            this.viewerInfo = new ServerInfo(address, port);
            return this;
        }
    }

    public final boolean enableRealSSL;
    public final boolean enableAutoReconnection;
    public final String viewerId;
    public final boolean enforceGateway;
    /**
     * A null vHubInfo or viewerInfo leaves the matching address empty and port 0 in the payload.
     */
    public final ServerInfo vHubInfo;
    public final ServerInfo viewerInfo;
    public final ProxyInfo proxyInfo;

    private RelayInfo(Builder builder) {
        this.enableRealSSL = builder.enableRealSSL;
        this.enableAutoReconnection = builder.enableAutoReconnection;
        this.vHubInfo = builder.vHubInfo;
        this.viewerId = builder.viewerId;
        this.viewerInfo = builder.viewerInfo;
        this.proxyInfo = builder.proxyInfo;
        this.enforceGateway = builder.enforceGateway;

    }
}
