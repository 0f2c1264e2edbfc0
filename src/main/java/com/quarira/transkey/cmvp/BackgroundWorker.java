package com.quarira.transkey.cmvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs doWork on a worker thread; messages sent to handler reach doHandleMsg and updateGUI on the main thread. */
public abstract class BackgroundWorker implements BackgroundTask {
    protected final Context context;
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            doHandleMsg(msg);
            updateGUI();
        }
    };

    public BackgroundWorker(Context context) {
        this.context = context;
    }

    /** Starts the work; with progress the caller's screen may show that it runs. */
    public void StartWork(boolean progress) {
        new Thread(this::doWork).start();
    }

    public abstract void doHandleMsg(Message msg);
}
