/*
 * Drives H.264 encoding on one background H264SWEncodingThread at a time. The two start overloads
 * differ only in the input they read, either a ByteBuffer filled on request or an int color array.
 * If the thread throws an exception it does not catch, the exception is logged and sent to the
 * error callback. finish asks the thread to unload. When called from another thread, it blocks
 * until the unload callback fires, the thread stops running, or the wait is interrupted.
 */
package com.raltetix.rc.media;

import android.content.Context;

import com.raltetix.util.log.RLog;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class H264SWEncoder {

    public interface BufferInputStream {
        boolean updateInputBuffer(ByteBuffer buffer);
    }

    public interface ByteOutputStream {
        void onEncoded(byte[] encodedData);
    }

    public interface ColorInputStream {
        int[] getColors();
    }

    public interface ErrorCallback {
        void onEncodingError(Throwable th);
    }

    public interface LoadCallback {
        void onEncoderLoad(byte[] headerData);
    }

    public interface UnloadCallback {
        void onEncoderUnload();
    }

    /**
     * volatile so that isRunning, called from any thread, sees the latest thread reference.
     */
    private volatile H264SWEncodingThread encodingThread;
    private ErrorCallback errorCallback;

    /**
     * Returns false and leaves the current thread alone while one is running. Otherwise a finished
     * thread's reference is replaced.
     */
    private boolean startEncodingThread(H264SWEncodingThread thread) {
        if (isRunning()) {
            return false;
        }

        this.encodingThread = thread;
        // errorCallback is read when the exception happens, so a callback set after start still
        // receives it.
        this.encodingThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable th) {
                RLog.e("Error on Encoding Thread :: " + th.getMessage());
                if (errorCallback != null) {
                    errorCallback.onEncodingError(th);
                }
            }
        });
        this.encodingThread.start();
        return true;
    }

    public void finish() {
        if (!isRunning()) {
            return;
        }

        // On the encoding thread itself, waiting for the unload would block the very thread that
        // has to finish, so a no-op callback is used and the method returns at once.
        if (Thread.currentThread().getId() == this.encodingThread.getId()) {
            this.encodingThread.finish(new UnloadCallback() {
                public void onEncoderUnload() {
                    // do nothing in same thread
                }
            });
            return;
        }

        final CountDownLatch syncLatch = new CountDownLatch(1);

        // encodingThread is not null if isRunning() returns true
        this.encodingThread.finish(new UnloadCallback() {
            public void onEncoderUnload() {
                syncLatch.countDown();
            }
        });

        // check every 10ms whether the thread is finished
        try {
            // The loop stops when the latch is released or the thread is no longer running. Each
            // await waits at most 10 ms, so a thread that stops without calling back is noticed
            // within about one interval. An interrupt ends the wait and the method returns
            // quietly.
            while (isRunning()) {
                if (syncLatch.getCount() <= 0) {
                    break;
                }

                RLog.v("waiting for Encoder is finished ...");
                syncLatch.await(10, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // exit loop
        }
    }

    /**
     * Does not block: the caller learns of the unload through the callback. If nothing is running,
     * the method returns and the callback is never passed on.
     */
    public void finish(UnloadCallback callback) {
        if (!isRunning()) {
            return;
        }

        this.encodingThread.finish(callback);
    }

    /**
     * A thread that is still alive but already marked finished counts as not running, so a new
     * start can begin before the old thread has fully exited.
     */
    public boolean isRunning() {
        return encodingThread != null && encodingThread.isAlive() == true && encodingThread.isFinished() == false;
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    public boolean start(Context context,
                         H264SWEncoderConfig config,
                         LoadCallback loadCallback,
                         BufferInputStream source,
                         ByteOutputStream output) {
        return startEncodingThread(new H264SWEncodingThread.BufferEncoder(context, config, loadCallback, source, output));
    }

    public boolean start(Context context,
                         H264SWEncoderConfig config,
                         LoadCallback loadCallback,
                         ColorInputStream source,
                         ByteOutputStream output) {
        return startEncodingThread(new H264SWEncodingThread.ColorEncoder(context, config, loadCallback, source, output));
    }

}
