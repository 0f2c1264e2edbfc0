/*
 * A HandlerThread that starts itself on construction and acts as a serial queue for runnables. Its
 * Handler is created on the queue thread once the looper is ready. Every post or removal call
 * first waits on a one-shot latch for that moment, so callers can post as soon as the constructor
 * returns.
 */
package com.raltetix.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.raltetix.util.log.RLog;

import java.util.concurrent.CountDownLatch;

public class DispatchQueue extends HandlerThread {
    /**
     * Volatile so that the null check in waitForInitHandler sees the handler assigned on the queue
     * thread without locking.
     */
    public volatile Handler handler = null;
    private CountDownLatch syncLatch = new CountDownLatch(1);

    public DispatchQueue(final String threadName) {
        super(threadName);
        start();
    }

    public DispatchQueue() {
        // Names the thread after its creator; for example, built on the main thread it is called
        // "DispatchQueue(main)".
        super("DispatchQueue(" + Thread.currentThread().getName() + ")");
        start();
    }

    private void sendMessage(Message msg, int delay) {
        waitForInitHandler();
        handler.sendMessageDelayed(msg, delay);
    }

    private void waitForInitHandler() {
        if (handler != null) {
            return;
        }
        try {
            syncLatch.await();
        } catch (Exception e) {
            RLog.e(e);
        }
    }

    public void cancelRunnable(Runnable runnable) {
        waitForInitHandler();
        handler.removeCallbacks(runnable);
    }

    public void cleanupQueue() {
        waitForInitHandler();
        // A null token removes every pending runnable and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper());
        syncLatch.countDown();
    }

    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    public void postRunnable(Runnable runnable, long delay) {
        waitForInitHandler();
        handler.postDelayed(runnable, delay);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean quitSafely() {
        // Below API 18 quitSafely does not exist, so plain quit runs instead and drops all pending
        // messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return super.quitSafely();
        } else {
            return super.quit();
        }
    }

}
