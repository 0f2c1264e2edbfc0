/*
 * Joins the encoder's input and output stream interfaces and adds close() to release the frame
 * source.
 */
package com.raltetix.rc.rcve.core.stream.encode.stream;

import com.raltetix.rc.media.H264SWEncoder;

public abstract class FrameIOStream implements H264SWEncoder.BufferInputStream, H264SWEncoder.ByteOutputStream {
    public abstract void close();
}
