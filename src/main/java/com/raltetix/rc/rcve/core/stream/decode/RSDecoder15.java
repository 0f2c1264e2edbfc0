/*
 * Decodes video through MediaCodec's buffer-array API. createDecoder builds a codec for the mime
 * type, and configure binds it to a surface, starts it and caches its input buffers. Each
 * dequeueInputBuffer overload waits for a free input slot and queues one frame, and renderBuffer
 * releases one decoded frame to the surface. createDecoder must come before configure, since
 * configure uses the codec it sets.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.raltetix.util.log.RLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class RSDecoder15 extends AbstractRSDecoder {
    private ByteBuffer[] inputBuffers;

    /**
     * On IOException the codec field keeps its previous value and false is returned.
     */
    private boolean createDecoder() {
        try {
            this.videoCodec = MediaCodec.createDecoderByType(this.mimeType);
            return true;
        } catch (IOException e) {
            RLog.e("Not support mimeType " + this.mimeType);
            return false;
        }
    }

    /**
     * Polls with a 50000 µs timeout until a slot index of 0 or more arrives. It returns -1 if the
     * decoder is stopped or the codec throws IllegalStateException. A -1 poll simply retries, -3
     * refreshes the cached input array, and -2 or any other negative value is logged before the
     * next poll, so the loop keeps running while no slot frees up.
     */
    private int getBufferIndex() {
        int index;
        try {
            while (true) {
                if (isDecoderStop()) {
                    index = -1;
                    break;
                }
                index = this.videoCodec.dequeueInputBuffer(50000);
                if (index != -3) {
                    if (index != -2) {
                        if (index != -1) {
                            if (index >= 0) {
                                break;
                            }
                            RLog.e("Unexpected result from encoder.dequeueInputBuffers : " + index);
                        } else {
                            continue;
                        }
                    } else {
                        RLog.d("Decoder output buffers changed " + this.videoCodec.getOutputFormat());
                    }
                } else {
                    this.inputBuffers = this.videoCodec.getInputBuffers();
                }
            }
        } catch (IllegalStateException e) {
            index = -1;
        }
        return index;
    }

    public void configure(Surface surface) {
        super.configure(surface);
        try {
            this.videoCodec.configure(this.mediaFormat, surface, null, 0);
        } catch (IllegalStateException e) {
            throw new IllegalStateException("Configure failed");
        }
        // getInputBuffers needs a started codec, so the array is cached only after start.
        this.videoCodec.start();
        this.inputBuffers = this.videoCodec.getInputBuffers();
        this.videoCodec.getOutputBuffers();
    }

    public boolean createDecoder(MediaFormat format) {
        this.mediaFormat = format;
        RLog.i("Decoder format " + this.mediaFormat.toString());
        return createDecoder();
    }

    public boolean createDecoder(HXFormat format) {
        setMediaFormat(format);
        RLog.i("Decoder format " + this.mediaFormat.toString());
        return createDecoder();
    }

    public void dequeueInputBuffer(ByteBuffer byteBuffer, int size) {
        // Limiting to size makes put copy exactly the bytes from the current position up to size.
        // Clearing afterwards resets position and limit so the caller can refill the buffer. When
        // no slot is obtained, the frame is dropped silently.
        byteBuffer.limit(size);
        int inputBufferIndex = getBufferIndex();
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = this.inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(byteBuffer);
            // Presentation time and flags are 0 here; the next overload passes the caller's
            // timestamp instead.
            this.videoCodec.queueInputBuffer(inputBufferIndex, 0, size, 0, 0);
            byteBuffer.clear();
        }
    }

    public void dequeueInputBuffer(ByteBuffer byteBuffer, int size, long presentationTimeUs) {
        byteBuffer.limit(size);
        int inputBufferIndex = getBufferIndex();
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = this.inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(byteBuffer);
            this.videoCodec.queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, 0);
            byteBuffer.clear();
        }
    }

    /**
     * Copies the first size bytes of the array and leaves the array itself untouched.
     */
    public void dequeueInputBuffer(byte[] buffer, int size) {
        int inputBufferIndex = getBufferIndex();
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = this.inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(buffer, 0, size);
            this.videoCodec.queueInputBuffer(inputBufferIndex, 0, size, 0, 0);
        }
    }

    /**
     * Waits up to 50000 µs for one output buffer and releases it with render set to true, drawing
     * it to the configured surface. Negative status codes are logged or refresh the output
     * buffers, and the method still returns true. It returns false when there is no codec, the
     * decoder is stopped, or an IllegalStateException is thrown.
     */
    public boolean renderBuffer() {
        if (this.videoCodec == null) {
            return false;
        }
        if (isDecoderStop()) {
            return false;
        }
        try {
            int decoderStatus = this.videoCodec.dequeueOutputBuffer(this.bufferInfo, 50000);
            if (decoderStatus < 0) {
                if (decoderStatus != -3) {
                    if (decoderStatus == -2) {
                        RLog.d("Decoder output buffers changed " + this.videoCodec.getOutputFormat());
                    } else if (decoderStatus != -1) {
                        RLog.e("Unexpected result from encoder.dequeueOutputBuffers : " + decoderStatus);
                    }
                } else {
                    this.videoCodec.getOutputBuffers();
                }
            } else {
                this.videoCodec.releaseOutputBuffer(decoderStatus, true);
            }
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
