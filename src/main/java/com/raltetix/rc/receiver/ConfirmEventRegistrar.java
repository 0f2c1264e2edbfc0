/*
 * Registers one ConfirmEventReceiver for three actions on the given Context, and that receiver
 * calls this object's listener field on each matching broadcast. register() and unregister() both
 * use the same receiver instance.
 */
package com.raltetix.rc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.raltetix.rc.helper.FileUtil;
import com.raltetix.rcve.manager.LibraryConfirmEventManager;

public final class ConfirmEventRegistrar {
    private Context context;
    private IntentFilter filter;
    ConfirmStateListener listener;

    /**
     * Built during field initialisation, before the constructor body runs; the receiver only
     * stores this reference, so nothing is read too early.
     */
    private BroadcastReceiver receiver = new ConfirmEventReceiver(this);

    public ConfirmEventRegistrar(Context context, ConfirmStateListener listener) {
        this.context = context;
        this.filter = new IntentFilter();
        this.listener = listener;
        this.filter.addAction(LibraryConfirmEventManager.decrypt(""));
        this.filter.addAction(FileUtil.decodeXor((Object) ""));
        this.filter.addAction(LibraryConfirmEventManager.decrypt(""));
    }

    public void register() {
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
