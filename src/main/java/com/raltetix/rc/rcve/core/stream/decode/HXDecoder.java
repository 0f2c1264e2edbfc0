/*
 * Picks a concrete decoder from a requested type and forwards each engine call to it. Each
 * forwarding method reads the field into a local. Once release has nulled that field, the method
 * does nothing or returns false, so calls after release become no-ops.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public class HXDecoder implements IHXEngine {
    private IRSDecoder decoder;
    private final int hxType;

    /**
     * Only 100 selects RSDecoder15. Every other value, including 200, gets RSDecoderSW and reports
     * type 200, so new HXDecoder(7) behaves as a software engine.
     */
    public HXDecoder(int decoderType) {
        this.hxType = decoderType == 100 ? 100 : 200;
        if (decoderType != 100) {
            if (decoderType != 200) {
                this.decoder = new RSDecoderSW();
            } else {
                this.decoder = new RSDecoderSW();
            }
        } else {
            this.decoder = getHWDecoder();
        }
    }

    private IRSDecoder getHWDecoder() {
        return new RSDecoder15();
    }

    public void configure(Surface surface) {
        IRSDecoder decoder = this.decoder;
        if (decoder != null) {
            decoder.configure(surface);
        }
    }

    public boolean createDecoder(MediaFormat format) {
        IRSDecoder decoder = this.decoder;
        if (decoder != null) {
            return decoder.createDecoder(format);
        }
        return false;
    }

    public boolean createDecoder(HXFormat format) {
        IRSDecoder decoder = this.decoder;
        if (decoder != null) {
            return decoder.createDecoder(format);
        }
        return false;
    }

    public int getHXType() {
        return this.hxType;
    }

    /**
     * Releasing nulls the field so later calls skip the decoder; a second release does nothing.
     */
    public void release() {
        IRSDecoder decoder = this.decoder;
        if (decoder != null) {
            decoder.release();
            this.decoder = null;
        }
    }

    public boolean renderBuffer() {
        IRSDecoder decoder = this.decoder;
        if (decoder != null) {
            return decoder.renderBuffer();
        }
        return false;
    }

    /**
     * writeFrame maps to the decoder's dequeueInputBuffer, which in RSDecoder15 waits for a free
     * input slot, copies the frame and queues it.
     */
    public void writeFrame(ByteBuffer byteBuffer, int size) {
        IRSDecoder decoder = this.decoder;
        if (decoder != null) {
            decoder.dequeueInputBuffer(byteBuffer, size);
        }
    }

    public void writeFrame(ByteBuffer byteBuffer, int size, long presentationTimeUs) {
        IRSDecoder decoder = this.decoder;
        if (decoder != null) {
            decoder.dequeueInputBuffer(byteBuffer, size, presentationTimeUs);
        }
    }

    public void writeFrame(byte[] byteBuffer, int size) {
        IRSDecoder decoder = this.decoder;
        if (decoder != null) {
            decoder.dequeueInputBuffer(byteBuffer, size);
        }
    }
}
