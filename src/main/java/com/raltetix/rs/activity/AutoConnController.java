/*
 * Gates the start of an auto-connection for an AbstractAutoConnActivity through a fixed series of
 * checks. connect() stops at the first check that fails: the network must be online, the mobile
 * network must be allowed, the version or agreement check must be done, and any access code passed
 * in the launch intent must be handed off. It sets ready only after every check passes. The
 * boolean fields carry progress between calls, so each later connect() resumes past the steps
 * already finished, and isReady() makes checkAndConnect() a no-op once the checks have succeeded.
 */
package com.raltetix.rs.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.raltetix.rc.rcve.core.util.NetworkUtil;
import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rcve.manager.LibraryStatusManager;
import com.raltetix.rs.http.VersionChecker;
import com.raltetix.util.log.RLog;

final class AutoConnController {
    final AbstractAutoConnActivity activity;

    /**
     * Set once by markReady(); no shown code clears it, so after success checkAndConnect() always
     * returns early.
     */
    private boolean ready;
    private boolean mobileAllowed;
    /**
     * True once the version/agreement step is done, either inline in connect() or through
     * allowConnect().
     */
    private boolean networkChecked;
    /**
     * Guards against starting a second VersionChecker.checkVersion while one is already pending.
     */
    private boolean dialogShowing;
    /**
     * Makes the intent's access code be read only on the first pass that gets past the version
     * step.
     */
    private boolean intentHandled;

    AutoConnController(AbstractAutoConnActivity activity) {
        this.activity = activity;
        ready = false;
        mobileAllowed = true;
        networkChecked = false;
        dialogShowing = false;
        intentHandled = false;
    }

    private void markReady() {
        ready = true;
    }

    /**
     * Marks the version step as done and clears the pending flag, so the next connect() skips
     * VersionChecker and goes on to the intent step.
     */
    public void allowConnect() {
        dialogShowing = false;
        networkChecked = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void checkAndConnect() {
        if (isReady()) {
            return;
        }
        // Connects only when takeEnabled() on the activity's autoConnState returns true; connect()
        // calls enable() on that same state when it stops or finishes.
        if (activity.autoConnState.takeEnabled()) {
            connect();
        }
    }

    public void postConnect() {
        activity.runOnUiThread(new RefreshRunnable(this));
    }

    public void connect() {
        if (!activity.isNetworkOnline()) {
            // Offline: re-enables the auto-connect state and stops, leaving every progress flag
            // unchanged.
            activity.autoConnState.enable();
            return;
        }

        if (!mobileAllowed && NetworkUtil.isConnectedViaMobileNetwork(activity.getApplicationContext())) {
            RLog.i(LibraryOptionContainer.decrypt(""));
            activity.showNetworkWarning();
            return;
        }

        if (!networkChecked) {
            // The version check starts only when no check has started yet and the activity
            // requires agreement; otherwise the step counts as passed at once.
            if (!VersionChecker.checkStarted && activity.isAgreeRequired()) {
                if (dialogShowing) {
                    return;
                } else {
                    dialogShowing = true;
                    VersionChecker.checkVersion(activity, new AutoConnResultListener(activity));
                    return;
                }
            }

            networkChecked = true;
        }

        if (!intentHandled) {
            // Set before reading the extra, so a later connect() goes straight to markReady() even
            // if processAutoCode() is taken now.
            intentHandled = true;
            Intent intent = activity.getIntent();
            String autoCode = intent.getStringExtra(LibraryStatusManager.decodeString(""));
            // A non-empty code is handed to the activity and connect() returns without setting
            // ready.
            if (!TextUtils.isEmpty(autoCode)) {
                activity.processAutoCode(autoCode);
                return;
            }
        }

        markReady();
        activity.autoConnState.enable();
    }

    public void allowMobileNetwork() {
        mobileAllowed = true;
    }

}
