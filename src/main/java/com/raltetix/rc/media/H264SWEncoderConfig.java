/*
 * Immutable settings for the software H.264 encoder, made through a mutable Builder. A new Builder
 * starts at 640x480, bitrate 400, 400 frames, 10 fps, GOP 10 and max fps 30. The setters store any
 * int without checks and return the builder so calls can be chained. build copies the values, so
 * later changes to the builder do not affect a config that has already been built.
 */
package com.raltetix.rc.media;

public class H264SWEncoderConfig {

    public static class Builder {
        private static final int DEFAULT_DISPLAY_BITRATE = 400;
        private static final int DEFAULT_DISPLAY_FPS = 10;
        private static final int DEFAULT_DISPLAY_FRAMES = 400;
        private static final int DEFAULT_DISPLAY_HEIGHT = 480;
        private static final int DEFAULT_DISPLAY_WIDTH = 640;
        private static final int DEFAULT_GOP = 10;
        private static final int DEFAULT_MAX_FPS = 30;
        public int bitrate;
        public int displayHeight;
        public int displayWidth;
        public int fps;
        public int frames;
        public int gop;
        public int maxFps;

        public Builder() {
            this.gop = 10;
            this.displayWidth = 640;
            this.displayHeight = 480;
            this.bitrate = 400;
            this.frames = 400;
            this.fps = 10;
            this.maxFps = 30;
        }

        /**
         * Starts from the defaults and then copies every field of config, so the builder begins
         * equal to it. A null config throws NullPointerException.
         */
        public Builder(H264SWEncoderConfig config) {
            this.gop = 10;
            this.displayWidth = 640;
            this.displayHeight = 480;
            this.bitrate = 400;
            this.frames = 400;
            this.fps = 10;
            this.maxFps = 30;

            this.gop = config.gop;
            this.displayWidth = config.displayWidth;
            this.displayHeight = config.displayHeight;
            this.bitrate = config.bitrate;
            this.frames = config.frames;
            this.fps = config.fps;
            this.maxFps = config.maxFps;
        }

        public H264SWEncoderConfig build() {
            return new H264SWEncoderConfig(this);
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setDisplaySize(int width, int height) {
            this.displayWidth = width;
            this.displayHeight = height;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setFrames(int frames) {
            this.frames = frames;
            return this;
        }

        public Builder setGop(int gop) {
            this.gop = gop;
            return this;
        }

        public Builder setMaxFps(int fps) {
            this.maxFps = fps;
            return this;
        }
    }

    public final int bitrate;
    public final int displayHeight;
    public final int displayWidth;
    public final int fps;
    public final int frames;
    public final int gop;
    public final int maxFps;

    private H264SWEncoderConfig(Builder builder) {
        this.gop = builder.gop;
        this.displayWidth = builder.displayWidth;
        this.displayHeight = builder.displayHeight;
        this.bitrate = builder.bitrate;
        this.frames = builder.frames;
        this.fps = builder.fps;
        this.maxFps = builder.maxFps;
    }

    /**
     * Gives the minimum time between encoding cycles in milliseconds, using integer division; for
     * example, maxFps 30 gives 1000/30 = 33. A maxFps of zero or less gives 0, which also prevents
     * division by zero.
     */
    public int getMinEncodingCycleInterval() {
        if (this.maxFps <= 0) {
            return 0;
        }

        return 1000 / this.maxFps;
    }

    /**
     * The fixed order is gop, width, height, bitrate, frames, fps, and maxFps is not included;
     * with defaults the result is [10, 640, 480, 400, 400, 10]. Reordering the fields changes the
     * meaning of every index.
     */
    public int[] serialize() {
        return new int[]{this.gop, this.displayWidth, this.displayHeight, this.bitrate, this.frames, this.fps};
    }

}
