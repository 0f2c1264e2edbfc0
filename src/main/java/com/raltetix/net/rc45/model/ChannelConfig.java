/*
 * Holds one channel's settings as an immutable value: a Builder collects the channel number, name
 * and two flags, and build() copies them into public final fields.
 */
package com.raltetix.net.rc45.model;

/**
 * For channel config
 */
public class ChannelConfig {
    public static class Builder {
        private int channelNum;
        private String channelName;
        private boolean enableAesEnc;
        private boolean isMainChanel;

        /**
         * Number and name are the only required inputs; AES encryption and the main-channel flag
         * stay false unless their setters are called.
         */
        public Builder(int channelNum, String channelName) {
            this.channelNum = channelNum;
            this.channelName = channelName;
        }

        /**
         * Each call returns a new ChannelConfig, so later setter calls on the same Builder leave
         * configs built earlier unchanged.
         */
        public ChannelConfig build() {
            return new ChannelConfig(this);
        }

        public Builder setAesEnc(boolean enable) {
            this.enableAesEnc = enable;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setChannelNum(int channelNum) {
            this.channelNum = channelNum;
            return this;
        }

        public Builder setMainChanel(boolean mainChanel) {
            this.isMainChanel = mainChanel;
            return this;
        }
    }

    public final int channelNum;
    public final String channelName;
    public final boolean enableAesEnc;
    public final boolean isMainChanel;

    private ChannelConfig(Builder builder) {
        channelNum = builder.channelNum;
        channelName = builder.channelName;
        isMainChanel = builder.isMainChanel;
        enableAesEnc = builder.enableAesEnc;
    }
}
