/*
 * Application subclass whose lifecycle callbacks each call the superclass first and then write a
 * verbose log message. onCreate also passes the application instance to ApplicationInitializer,
 * which is the only setup work done here.
 */
package com.raltetix.rs.application;

import android.app.Application;
import android.content.res.Configuration;

import com.raltetix.rc.rcve.core.manager.ApplicationInitializer;
import com.raltetix.rcve.manager.LibraryStatusManager;
import com.raltetix.rs.media.MediaFileList;
import com.raltetix.util.log.RLog;

public final class RCApplication extends Application {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RLog.v(LibraryStatusManager.decodeString(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RLog.v(MediaFileList.decodeString((Object) ""));
        // Runs after super.onCreate and the log call, once per process start, before any activity
        // or fragment is created.
        ApplicationInitializer.initialize(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        RLog.v(MediaFileList.decodeString((Object) ""));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        RLog.v(LibraryStatusManager.decodeString(""));
    }
}
