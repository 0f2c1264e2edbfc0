/*
 * Carries the settings a gateway hands to the viewer: relay hub and viewer endpoints, a guid and
 * viewer id, agreement flags and two config strings. Values are gathered in the mutable Builder
 * and copied field by field into an instance whose fields are final, so later builder changes
 * never reach an already built object.
 */
package com.raltetix.rc.rcve.core.net.web;

import com.raltetix.net.rc45.util.ServerInfo;

public class GatewayInfo {
    public final String agreementRejectURL;
    public final String configFunction;
    public final String configOption;
    public final boolean enableRealSSL;
    public final String guid;
    public final boolean isBeforeAgree;
    public final boolean isEnterprise;
    public final ServerInfo vHubInfo;
    public final String viewerId;
    public final ServerInfo viewerInfo;

    /**
     * Reads each builder field once; anything never set stays null or false.
     */
    private GatewayInfo(Builder builder) {
        this.vHubInfo = builder.vHubInfo;
        this.guid = builder.guid;
        this.viewerInfo = builder.viewerInfo;
        this.viewerId = builder.viewerId;
        this.isBeforeAgree = builder.isBeforeAgree;
        this.agreementRejectURL = builder.agreementRejectURL;
        this.enableRealSSL = builder.enableRealSSL;
        this.isEnterprise = builder.isEnterprise;
        this.configFunction = builder.configFunction;
        this.configOption = builder.configOption;
    }

    /**
     * The fields are public, so callers may assign them directly as well as through the chained
     * setters. build can be called repeatedly, and each call snapshots the current values into a
     * new object.
     */
    public static class Builder {
        public String agreementRejectURL;
        public String configFunction;
        public String configOption;
        public boolean enableRealSSL;
        public String guid;
        public boolean isBeforeAgree;
        public boolean isEnterprise;
        public ServerInfo vHubInfo;
        public String viewerId;
        public ServerInfo viewerInfo;

        public GatewayInfo build() {
            return new GatewayInfo(this);
        }

        public Builder setAgreementRejectURL(String agreementRejectURL) {
            this.agreementRejectURL = agreementRejectURL;
            return this;
        }

        /**
         * Both config values are replaced together, so a caller that knows only one of them must
         * still pass the other.
         */
        public Builder setConfig(String configFunction, String configOption) {
            this.configFunction = configFunction;
            this.configOption = configOption;
            return this;
        }

        public Builder setEnableRealSSL(boolean enable) {
            this.enableRealSSL = enable;
            return this;
        }

        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder setIsBeforeAgree(boolean isBeforeAgree) {
            this.isBeforeAgree = isBeforeAgree;
            return this;
        }

        public Builder setIsEnterprise(boolean isEnterprise) {
            this.isEnterprise = isEnterprise;
            return this;
        }

        /**
         * Wraps the address and port in a new ServerInfo on each call, replacing any earlier
         * value; setViewerInfo works the same way.
         */
        public Builder setVHubInfo(String address, int port) {
            this.vHubInfo = new ServerInfo(address, port);
            return this;
        }

        public Builder setViewerId(String viewerId) {
            this.viewerId = viewerId;
            return this;
        }

        public Builder setViewerInfo(String address, int port) {
            this.viewerInfo = new ServerInfo(address, port);
            return this;
        }
    }
}
