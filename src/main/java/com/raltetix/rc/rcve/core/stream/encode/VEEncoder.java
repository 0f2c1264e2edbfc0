package com.raltetix.rc.rcve.core.stream.encode;

import com.raltetix.rc.media.H264SWEncoder;
import com.raltetix.rc.media.H264SWEncoderConfig;
import com.raltetix.rc.rcve.core.manager.ContextContainer;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.stream.Bitrate;
import com.raltetix.rc.rcve.core.stream.CameraStreamInfo;
import com.raltetix.rc.rcve.core.stream.encode.callback.EncoderErrorCallback;
import com.raltetix.rc.rcve.core.stream.encode.callback.EncoderLoadCallback;
import com.raltetix.rc.rcve.core.stream.encode.stream.CameraFrameIOStream;
import com.raltetix.rc.rcve.core.stream.encode.stream.DocumentFrameIOStream;
import com.raltetix.rc.rcve.core.stream.encode.stream.FrameIOStream;
import com.raltetix.util.log.RLog;

/**
 * Encodes what the counselor sees as H.264: the camera frames, or the shared document. Its thread starts the camera
 * encoder; switching the source or the bit rate finishes the running encoder and starts a new one. The encoder's
 * header goes to the counselor as stream info before the frames.
 */
public class VEEncoder extends Thread {
    private H264SWEncoder encoder;
    private FrameIOStream stream;
    private boolean documentMode;
    private boolean finished;

    private final EncoderLoadCallback loadCallback = new EncoderLoadCallback() {
        @Override
        public void onEncoderLoad(byte[] headerData) {
            VESocket.getInstance().getStreamChannel().sendStreamInfoMessage(headerData);
        }
    };

    private final EncoderErrorCallback errorCallback = new EncoderErrorCallback() {
        @Override
        public void onEncodingError(Throwable th) {
            RLog.w(th);
        }
    };

    @Override
    public void run() {
        restart();
    }

    private synchronized void restart() {
        stop(false);
        if (finished) {
            return;
        }
        int width = CameraStreamInfo.FRAME_WIDTH;
        int height = CameraStreamInfo.FRAME_HEIGHT;
        stream = documentMode ? new DocumentFrameIOStream(width, height) : new CameraFrameIOStream(width, height);
        H264SWEncoderConfig config = new H264SWEncoderConfig.Builder().setDisplaySize(width, height)
                .setBitrate(CameraStreamInfo.bitrate.val).setMaxFps(CameraStreamInfo.MAX_FPS).build();
        encoder = new H264SWEncoder();
        encoder.setErrorCallback(errorCallback);
        encoder.start(ContextContainer.getInstance().getApplicationContext(), config, loadCallback, stream, stream);
    }

    private void stop(boolean all) {
        if (encoder != null) {
            encoder.finish();
            encoder = null;
        }
        if (stream != null) {
            stream.close();
            stream = null;
        }
        finished |= all;
    }

    public synchronized void finish() {
        stop(true);
    }

    public synchronized void changeBitrate(Bitrate bitrate) {
        CameraStreamInfo.bitrate = bitrate;
        restart();
    }

    public synchronized void startCameraFrameEncoder() {
        documentMode = false;
        restart();
    }

    public synchronized void startDocumentFrameEncoder() {
        documentMode = true;
        restart();
    }
}
