/*
 * Engine contract: create the decoder from a format, configure it with a surface, feed frames
 * through writeFrame, draw output with renderBuffer, then release.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public interface IHXEngine {
    /**
     * getHXType reports one of these two values.
     */
    public static final int HX_TYPE_HW = 100;
    public static final int HX_TYPE_SW = 200;

    void configure(Surface surface);

    boolean createDecoder(MediaFormat mediaFormat);

    boolean createDecoder(HXFormat format);

    int getHXType();

    void release();

    boolean renderBuffer();

    void writeFrame(ByteBuffer byteBuffer, int size);

    void writeFrame(ByteBuffer byteBuffer, int size, long presentationTimeUs);

    void writeFrame(byte[] buffer, int size);
}
