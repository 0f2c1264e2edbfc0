package com.raltetix.rc.media;

import android.content.Context;
import android.os.SystemClock;

import com.raltetix.jni.H264EncoderJni;
import com.raltetix.rc.media.H264SWEncoder.BufferInputStream;
import com.raltetix.rc.media.H264SWEncoder.ByteOutputStream;
import com.raltetix.rc.media.H264SWEncoder.ColorInputStream;
import com.raltetix.rc.media.H264SWEncoder.LoadCallback;
import com.raltetix.rc.media.H264SWEncoder.UnloadCallback;
import com.raltetix.util.log.RLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One thread per session: load the native encoder, loop until finish is requested, then unload.
 * Subclasses differ only in their input source.
 */
abstract class H264SWEncodingThread extends Thread {

    static class BufferEncoder extends H264SWEncodingThread {

        private final int minCycleInterval;
        private final BufferInputStream inputStream;
        private final ByteBuffer inputBuf;
        private final ByteOutputStream outputStream;

        /**
         * The input buffer is direct, in native order, and reused every cycle. Example: 640x480 x
         * 4 = 1,228,800 bytes.
         */
        BufferEncoder(Context context, H264SWEncoderConfig config,
                      LoadCallback loadCallback,
                      BufferInputStream source, ByteOutputStream output) {
            super(context, config, loadCallback);

            this.minCycleInterval = config.getMinEncodingCycleInterval();
            this.outputStream = output;
            this.inputStream = source;
            // 4 bytes per pixel
            this.inputBuf = ByteBuffer.allocateDirect(config.displayWidth * config.displayHeight * 4)
                    .order(ByteOrder.nativeOrder());
        }

        void loop() {
            RLog.v("Start Encoding Loop");

            // unloadCallback is the stop flag. finish(null) leaves it null, so the loop keeps
            // running.
            while (unloadCallback == null) {
                byte[] out;

                // The deadline is set before reading input, so encode time counts toward the
                // cycle. Example: a 33 ms interval with 20 ms of work sleeps 13 ms.
                long finishTime = SystemClock.elapsedRealtime() + minCycleInterval;

                // False means no new frame. The cycle is still paced.
                boolean needUpdate = inputStream.updateInputBuffer(inputBuf);
                if (needUpdate == true) {
                    out = encoder.encode(inputBuf);
                    outputStream.onEncoded(out);
                }

                long remainTime = finishTime - SystemClock.elapsedRealtime();
                // Skips the sleep once finish is requested, so unloading is not delayed.
                if (unloadCallback == null && remainTime > 0) {
                    try {
                        Thread.sleep(remainTime);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread through the uncaught handler. The encoder
                        // is not unloaded and no unload callback runs.
                        throw new RuntimeException(e);
                    }
                }
            }

            RLog.v("Finish Encoding Loop");
        }

    }

    static class ColorEncoder extends H264SWEncodingThread {

        private final int minCycleInterval;
        private final ColorInputStream inputStream;
        private final ByteOutputStream outputStream;

        ColorEncoder(Context context, H264SWEncoderConfig config,
                     LoadCallback loadCallback,
                     ColorInputStream source, ByteOutputStream output) {
            super(context, config, loadCallback);

            this.minCycleInterval = config.getMinEncodingCycleInterval();
            this.outputStream = output;
            this.inputStream = source;
        }

        void loop() {
            RLog.v("Start Encoding Loop");

            while (unloadCallback == null) {
                int[] px;
                byte[] out;

                long finishTime = SystemClock.elapsedRealtime() + minCycleInterval;

                px = inputStream.getColors();
                // Null means no frame this cycle. The cycle is still paced.
                if (px != null) {
                    out = encoder.encode(px);
                    outputStream.onEncoded(out);
                }

                long remainTime = finishTime - SystemClock.elapsedRealtime();
                if (unloadCallback == null && remainTime > 0) {
                    try {
                        Thread.sleep(remainTime);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            RLog.v("Finish Encoding Loop");
        }

    }

    private final Context applicationContext;
    private final H264SWEncoderConfig config;
    final H264EncoderJni encoder = new H264EncoderJni();
    /**
     * Set only after the native unload, so isRunning stays true until unloading is done.
     */
    private volatile boolean isFinished;
    private final LoadCallback loadCallback;
    volatile UnloadCallback unloadCallback = null;

    abstract void loop();

    private H264SWEncodingThread(Context context, H264SWEncoderConfig config, LoadCallback loadCallback) {
        // Holds the application context, not the caller's, for the thread's lifetime.
        this.applicationContext = context.getApplicationContext();
        this.config = config;
        this.loadCallback = loadCallback;
    }

    private void loadEncoder() {
        byte[] header = encoder.load(this.applicationContext, this.config.serialize());
        // Throwing here means loop and unload never run.
        if (header == null) {
            throw new RuntimeException("Failed to load H264 Encoder");
        }

        this.loadCallback.onEncoderLoad(header);
    }

    /**
     * Unloads first, marks finished second, and calls back last, so a waiting finish() resumes
     * only after native resources are released.
     */
    private void unloadEncoder() {
        this.encoder.unload();
        this.isFinished = true;

        this.unloadCallback.onEncoderUnload();
    }

    void finish(UnloadCallback unloadCallback) {
        this.unloadCallback = unloadCallback;
    }

    boolean isFinished() {
        return isFinished;
    }

    /**
     * Final so subclasses supply only loop. Load and unload always surround it.
     */
    final public void run() {
        RLog.d("Encoding Thread is started");

        loadEncoder();

        loop();

        unloadEncoder();

        RLog.d("Encoding Thread is finished");
    }

}
