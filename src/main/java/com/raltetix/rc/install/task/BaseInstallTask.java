/*
 * Drives install tasks: subclasses supply execute, which starts one install step for the group's
 * first entry, and this class decides when to run it and when the group is finished.
 * checkAndExecute runs execute for a package that still needs installing and otherwise counts the
 * package as finished. Once register has been called, the broadcast receiver reports added
 * packages to onPackageAdded. That removes the package from the group and runs execute for the
 * next entry, until the group is empty and onComplete fires. Errors thrown by execute go to the
 * listener's onError when a listener is set.
 */
package com.raltetix.rc.install.task;

import android.content.Context;
import android.content.IntentFilter;

import com.raltetix.rc.error.DetailedError;
import com.raltetix.rc.helper.PackageInfoUtil;
import com.raltetix.rc.receiver.PackageAddedListener;
import com.raltetix.rc.receiver.PackageBoradcastReceiver;
import com.raltetix.rcve.manager.LibraryConfirmEventManager;
import com.raltetix.rs.http.HttpClient2;
import com.raltetix.util.log.RLog;

public abstract class BaseInstallTask implements PackageAddedListener {
    protected Context context;
    protected InstallListener listener;
    protected PackageGroup queue;
    private PackageBoradcastReceiver receiver = new PackageBoradcastReceiver();
    /**
     * Guards register so that the receiver is registered at most once per task.
     */
    private boolean registered = false;

    public BaseInstallTask(Context context, InstallListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public BaseInstallTask(Context context, PackageGroup queue, InstallListener listener) {
        this.context = context;
        this.queue = queue;
        this.listener = listener;
    }

    public void unregister() {
        if (registered) {
            RLog.d(LibraryConfirmEventManager.decrypt(""));
            context.unregisterReceiver(receiver);
        }
    }

    public void setQueue(PackageGroup package_queue) {
        queue = package_queue;
    }

    /**
     * Removes every entry for pkg_name and then continues: with entries left, execute handles the
     * new first entry; with none left, the listener gets the group's name and folder. A null
     * group, or a package not in the group, is ignored.
     */
    protected void finishPackage(String pkg_name) {
        if (queue != null && queue.containsPackage(pkg_name)) {
            queue.removePackage(pkg_name);
            if (!queue.isEmpty()) {
                try {
                    execute();
                } catch (DetailedError e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            } else if (listener != null) {
                listener.onComplete(queue.getName(), queue.getFolder());
            }
        }
    }

    @Override
    public void onPackageAdded(String pkg_name, int version_code) {
        finishPackage(pkg_name);
    }

    protected abstract void execute() throws DetailedError;

    // Runs the task when the package still needs installing, otherwise treats it as done
    public void checkAndExecute(String pkg_name, int version_code) {
        // When isOwnPackage holds, only whether pkg_name is installed decides; otherwise
        // isVersionBelow against version_code decides whether execute runs or the package counts
        // as finished.
        if (PackageInfoUtil.isOwnPackage(context)) {
            if (!PackageInfoUtil.isPackageInstalled(context, pkg_name)) {
                try {
                    execute();
                } catch (DetailedError e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            } else {
                finishPackage(pkg_name);
            }
        } else if (PackageInfoUtil.isVersionBelow(context, pkg_name, version_code)) {
            try {
                execute();
            } catch (DetailedError e2) {
                if (listener != null) {
                    listener.onError(e2);
                }
            }
        } else {
            finishPackage(pkg_name);
        }
    }

    public void register() {
        if (!registered) {
            registered = true;
            RLog.d(HttpClient2.decodeString(""));
            IntentFilter intent_filter = new IntentFilter();
            intent_filter.addAction(LibraryConfirmEventManager.decrypt(""));
            intent_filter.addAction(HttpClient2.decodeString(""));
            intent_filter.addAction(LibraryConfirmEventManager.decrypt(""));
            intent_filter.addDataScheme(HttpClient2.decodeString(""));
            // The listener is attached before registration so that a broadcast arriving right
            // after registerReceiver already has a target.
            receiver.setAddedListener(this);
            context.registerReceiver(receiver, intent_filter);
        }
    }
}
