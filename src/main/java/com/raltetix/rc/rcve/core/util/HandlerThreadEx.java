package com.raltetix.rc.rcve.core.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

// subclass HandlerThread to create a thread that has a Looper and nows how to receive messages sent from other threads:
public class HandlerThreadEx extends HandlerThread {
    
    private Handler handler;
    /**
     * Count of one: released exactly once, when the looper thread has built its handler.
     */
    private final CountDownLatch syncLatch = new CountDownLatch(1);
    
    public HandlerThreadEx(String tag) {
        super(tag);
        // Starts the thread at construction, so onLooperPrepared runs and getHandler callers are
        // not left waiting on a thread that never starts.
        start();
    }
    
    /**
     * 사전에 지정된 handler 가지고 오기를 처리 한다. 만약 handler 가 NULL 이라면 handler 가 생성 될때까지 대기한다.
     * 
     * @return
     */
    public Handler getHandler() {
        // Blocks until onLooperPrepared has run. An interrupt ends the wait, and the handler is
        // then returned as it stands, possibly null.
        if(handler == null){
            try {
                // handler 가 생성되지 않았다면 생성 될때 까지 대기
                syncLatch.await();
            } catch (InterruptedException e) {}
        }
        return handler;
    }
    
    @Override
    protected void onLooperPrepared() {
        // Thread 생성 후 handler 를 생성한다.
        handler = new Handler(getLooper());
        // handler 가 생성되었는지 체크할 latch 에 카운트 다운
        syncLatch.countDown();
    }
}
