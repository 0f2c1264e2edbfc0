/*
 * Base for MediaCodec video decoders. It holds the codec, its format and a reusable BufferInfo,
 * plus a stop flag that configure clears and release sets so subclass wait loops can exit.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.raltetix.util.log.RLog;

public abstract class AbstractRSDecoder implements IRSDecoder {
    protected final int TIMEOUT_US = 50000;
    protected MediaCodec.BufferInfo bufferInfo;
    private boolean isDecoderStop = false;
    protected MediaFormat mediaFormat;
    protected String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
    protected MediaCodec videoCodec;

    public AbstractRSDecoder() {
        this.bufferInfo = new MediaCodec.BufferInfo();
    }

    public void configure(Surface surface) {
        this.isDecoderStop = false;
    }

    protected boolean isDecoderStop() {
        return this.isDecoderStop;
    }

    /**
     * Stop runs before release, and the finally makes release happen even if stop throws. An
     * IllegalStateException is only logged, while any other throwable nulls the codec and is
     * rethrown. A second call finds the codec null and just sets the flag.
     */
    public void release() {
        this.isDecoderStop = true;
        if (this.videoCodec != null) {
            try {
                try {
                    this.videoCodec.stop();
                } finally {
                    this.videoCodec.release();
                }
            } catch (IllegalStateException e) {
                RLog.w("MediaCodec is illegal state");
            } catch (Throwable th) {
                this.videoCodec = null;
                throw th;
            }
            this.videoCodec = null;
        }
        RLog.i("Decoder stop");
    }

    /**
     * Missing keys fall back to AVC and zero dimensions.
     */
    protected void setMediaFormat(HXFormat format) {
        this.mimeType = format.getString(HXFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        int width = format.getInteger(HXFormat.KEY_WIDTH, 0);
        int height = format.getInteger(HXFormat.KEY_HEIGHT, 0);
        this.mediaFormat = new MediaFormat();
        this.mediaFormat = MediaFormat.createVideoFormat(this.mimeType, width, height);
    }
}
