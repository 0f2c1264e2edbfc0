/*
 * Receives package broadcasts, takes the package name from the scheme-specific part of the intent
 * data, and forwards it to the added or removed listener depending on the action. Both listeners
 * are set through optional setters, and an unset one means that event is dropped.
 */
package com.raltetix.rc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.rc.helper.FileUtil;
import com.raltetix.rc.helper.PackageInfoUtil;
import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.util.log.RLog;

public final class PackageBoradcastReceiver extends BroadcastReceiver {

    private PackageRemovedListener removedListener;
    private PackageAddedListener addedListener;

    public void setRemovedListener(PackageRemovedListener removedListener) {
        this.removedListener = removedListener;
    }

    public void setAddedListener(PackageAddedListener addedListener) {
        this.addedListener = addedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without data there is no package name to read, so the broadcast is ignored.
        if(intent.getData() == null) return;

        String action = intent.getAction();
        String idx = intent.getData().getSchemeSpecificPart();

        RLog.d(LibraryExecuteManager.decrypt("") + action + FileUtil.decodeXor((Object) "") + idx);

        // The version code is looked up for every action, removals included, though only the added
        // listener receives it.
        int versionCode = PackageInfoUtil.getVersionCode(context, idx);

        if(action.equals(LibraryExecuteManager.decrypt(""))) {

            if(addedListener != null) {
                addedListener.onPackageAdded(idx, versionCode);
            }

        } else if(action.equals(FileUtil.decodeXor((Object) ""))) {

            if(removedListener != null) {
                removedListener.onPackageRemoved(idx);
            }

        }
    }
}
