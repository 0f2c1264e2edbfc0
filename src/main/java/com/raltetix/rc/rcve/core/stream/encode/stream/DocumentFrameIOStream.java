/*
 * Feeds shared document images to the H.264 encoder and sends the encoded output as document frame
 * data. It follows the same update-then-copy pattern as the camera stream. Here, however, update()
 * keeps returning true while an image is held, so the same image is copied into the buffer on
 * every call.
 */
package com.raltetix.rc.rcve.core.stream.encode.stream;

import android.os.SystemClock;

import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.rc45.channel.StreamChannel;
import com.raltetix.rc.rcve.core.stream.encode.buffer.DocumentFrameBuffer;

import java.nio.ByteBuffer;

public class DocumentFrameIOStream extends FrameIOStream {

    private final StreamChannel streamChannel = VESocket.getInstance().getStreamChannel();
    private final DocumentFrameBuffer frameBuffer;

    public DocumentFrameIOStream(int frameWidth, int frameHeight) {
        frameBuffer = new DocumentFrameBuffer(frameWidth, frameHeight);
    }

    @Override
    public void close() {
        frameBuffer.release();
    }

    @Override
    public void onEncoded(byte[] data) {
        streamChannel.sendDocumentFrameData(data);

        // Holds the thread that delivered the encoded data for 100 ms after each send.
        SystemClock.sleep(100);
    }

    @Override
    public boolean updateInputBuffer(ByteBuffer buffer) {
        if(frameBuffer.update()) {
            frameBuffer.copyPixelsToBuffer(buffer);
            return true;
        }

        return false;
    }
}
