/*
 * Per-codec decoder contract behind HXDecoder: dequeueInputBuffer submits one encoded frame, and
 * renderBuffer drains at most one decoded output.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public interface IRSDecoder {
    void configure(Surface surface);

    boolean createDecoder(MediaFormat mediaFormat);

    boolean createDecoder(HXFormat format);

    void dequeueInputBuffer(ByteBuffer byteBuffer, int size);

    void dequeueInputBuffer(ByteBuffer byteBuffer, int size, long presentationTimeUs);

    void dequeueInputBuffer(byte[] buffer, int size);

    void release();

    boolean renderBuffer();
}
