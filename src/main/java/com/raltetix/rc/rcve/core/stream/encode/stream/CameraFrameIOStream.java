/*
 * Feeds camera frames to the H.264 encoder and sends the encoded output on the stream channel as
 * camera frame data. updateInputBuffer() fills the encoder's buffer only when the camera buffer
 * reports a drawn frame. Otherwise it returns false and writes nothing.
 */
package com.raltetix.rc.rcve.core.stream.encode.stream;

import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.rc45.channel.StreamChannel;
import com.raltetix.rc.rcve.core.stream.encode.buffer.CameraFrameBuffer;

import java.nio.ByteBuffer;

public class CameraFrameIOStream extends FrameIOStream {

    private final CameraFrameBuffer frameBuffer;
    private final StreamChannel streamChannel = VESocket.getInstance().getStreamChannel();

    public CameraFrameIOStream(int frameWidth, int frameHeight) {
        // Creating the buffer registers it with the camera at once, so frames are collected from
        // construction until close().
        frameBuffer = new CameraFrameBuffer(frameWidth, frameHeight);
    }

    @Override
    public void close() {
        frameBuffer.release();
    }

    @Override
    public void onEncoded(byte[] data) {
        streamChannel.sendCameraFrameData(data);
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
