/*
 * Lazily created singleton that holds the application context; readers trigger a
 * ContextNullListener callback when the context has not been set yet.
 */
package com.raltetix.rc.rcve.core.manager;

import android.content.Context;
import android.content.res.Resources;

/**
 * Simply manages the application context for other RCV modules.
 */
public class ContextContainer {
    private static ContextContainer instance;

    private Context applicationContext;
    /**
     * Default no-op listener, so getApplicationContext can call it without a null check until it
     * is replaced.
     */
    private ContextNullListener listener = new ContextNullListener() {
        @Override
        public void onContextNull() {}
    };

    private ContextContainer() {}

    public interface ContextNullListener {
        void onContextNull();
    }

    public synchronized static ContextContainer getInstance() {
        if (instance == null)
            instance = new ContextContainer();
        return instance;
    }

    public Context getApplicationContext() {
        // The listener is told, but null is still returned to the caller.
        if (applicationContext == null)
            listener.onContextNull();
        return applicationContext;
    }

    public Resources getResources() {
        return getApplicationContext().getResources();
    }

    public void initApplicationContext(Context context) {
        // Stores the application-wide context of the given one, so passing an Activity does not
        // keep the Activity itself.
        applicationContext = context.getApplicationContext();
    }

    public void setContextNullListener(ContextNullListener listener) {
        this.listener = listener;
    }

}
