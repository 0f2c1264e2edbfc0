/*
 * Drives the code-entry screen that connects to a remote session. A six-character code, or the
 * device phone number when nothing is typed, goes to a gateway lookup. The result either opens a
 * user-agreement dialog or starts the socket connection that leads to the preview screen.
 * AutoConnGate lets one code through at a time: each entry point takes it before work starts, and
 * each failure path (offline, bad code, gateway error, rejected agreement) reopens it. The
 * auto-access task is registered only while the gate is open and the screen is resumed. Shared
 * static flags decide whether leaving exits the app, goes home or opens the intro.
 */
package com.raltetix.rs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltetix.flags.FeatureFlags;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.web.GatewayInfo;
import com.raltetix.rc.rcve.core.net.web.protocol.RcpWebOptions;
import com.raltetix.rc.rcve.core.ui.activity.RcNetActivity;
import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rc.rcve.core.util.NetworkUtil;
import com.raltetix.rc.rcve.gateway.GatewayCallback;
import com.raltetix.rc.rcve.gateway.GatewayClient;
import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.PreviewActivity;
import com.raltetix.rs.s.AlertDialogBuilder;
import com.raltetix.rs.error.LibraryException;
import com.raltetix.rs.http.VersionChecker;
import com.raltetix.rs.media.MediaUtils;
import com.raltetix.rs.media.StringDecoder;
import com.raltetix.rs.view.ProgressManager;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public abstract class AbstractAutoConnActivity extends RcNetActivity {

    /**
     * Starts open, so the first code that arrives is accepted.
     */
    final AutoConnGate autoConnState = new AutoConnGate(this);
    final AutoConnController activityHelper = new AutoConnController(this);
    /**
     * Progress indicator shown while the gate is closed. It is assigned in onCreate before
     * super.onCreate and read by AutoConnGate.
     */
    ProgressManager viewHelper;

    private GatewayClient agreeController = null;

    private GatewayCallback connectionListener = new ConnectionListener(this);


    /**
     * Created on first use and reused for every later gateway lookup and reject-URL request.
     */
    final GatewayClient getAgreeController() {
        if (agreeController == null) {
            agreeController = new GatewayClient();
        }
        return agreeController;
    }

    final void showAgreeDialog(GatewayInfo gatewayInfo) {
        showDialog(getText(R.string.rsup_cam_useragree_useragree),
                getText(R.string.rsup_cam_useragree_desc),
                getText(R.string.rsup_common_yes), new AgreeClickListener(this, gatewayInfo),
                getText(R.string.rsup_common_no), new OpenRejectUrlListener(this, gatewayInfo),
                true);
    }


    /**
     * Registers nothing unless the library option enables async auto access. Otherwise the task
     * hands incoming messages to onCodeValidated on the UI thread.
     */
    final void setAutoAccessTask() {
        if (!LibraryOptionContainer.getInstance().getLibraryOption().enableAsyncAutoAccess) {
            return;
        }

        LibraryOptionContainer.getInstance().setAsyncAutoAccessTask(new AutoAccessTask(this));
    }

    /**
     * Accepts only non-empty input of exactly six characters. For example, "12345" fails and leads
     * to the phone-number fallback or a length error.
     */
    private boolean isValidCode(CharSequence inputNumberAsString) {
        if (!TextUtils.isEmpty(inputNumberAsString) && inputNumberAsString.length() == 6) {
            return true;
        }
        RLog.e(LibraryExecuteManager.decrypt(""));
        return false;
    }

    final void clearAutoAccessTask() {
        LibraryOptionContainer.getInstance().clearAsyncAutoAccessTask();
    }

    /**
     * Binds the socket first so that onSocketConnected can fire. It then connects with the
     * gateway's guid and options built from its config fields.
     */
    final void startSocketConnection(GatewayInfo gatewayInfo) {
        bindSocket();
        VESocket.getInstance().startConnection(gatewayInfo.guid, gatewayInfo,
                new RcpWebOptions(gatewayInfo.configFunction, gatewayInfo.configOption));
    }

    /**
     * When offline, shows library error 20003 and returns false so the caller can abort.
     */
    final boolean isNetworkOnline() {
        if (!NetworkUtil.isOnline(getApplicationContext())) {
            RLog.w(LibraryExecuteManager.decrypt(""));
            showMessage(LibraryException.createError(20003));
            return false;
        }
        return true;
    }

    /**
     * Runs only after the gate was taken, so every exit that starts no lookup must call enable()
     * to reopen it. A six-character code is looked up as type 1, and empty input falls back to a
     * non-blank phone number as type 0. Anything else shows the length error, for example "123",
     * or empty input with a phone number made only of spaces. Lookup results arrive in
     * ConnectionListener.
     */
    private void processCode(String inputAsString) {
        if (!isNetworkOnline()) {
            autoConnState.enable();
            return;
        }

        if (isValidCode(inputAsString)) {
            getAgreeController().fetchGatewayInfoAsync(getApplicationContext(), 1, inputAsString, connectionListener);
        } else {
            // With no code entered, fall back to the device's phone number
            String phoneNumber = MediaUtils.getPhoneNumber(getActivity());
            if (TextUtils.isEmpty(inputAsString) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(phoneNumber.trim())) {
                getAgreeController().fetchGatewayInfoAsync(getApplicationContext(), 0, phoneNumber, connectionListener);
            } else {
                showCodeLengthError();
                autoConnState.enable();
            }
        }
    }

    private void openIntro() {
        FeatureFlags.introRequested = false;
        startActivity(new Intent(this, IntroActivity.class));
    }

    protected void onActivityReady() {
        viewHelper.attach(this);
    }

    public void onErrorMessage(int type, String message) {
        showMessage(message);
    }

    /**
     * If a code is already being processed the gate is closed, so this call only logs a warning
     * and is dropped.
     */
    public void onCodeEntered(String code) {
        if (!autoConnState.takeEnabled()) {
            RLog.w(StringDecoder.decodeString((Object) ""));
            return;
        }

        RLog.i(LibraryExecuteManager.decrypt(""));
        processCode(code);
    }

    @Deprecated
    public boolean isAgreeRequired() {
        return false;
    }

    /**
     * Uses the same gate as onCodeEntered, for codes from the auto-access path. A code arriving
     * while another is in flight is ignored.
     */
    public void onCodeValidated(String code) {
        if (!autoConnState.takeEnabled()) {
            RLog.w(LibraryExecuteManager.decrypt(""));
            return;
        }

        processAutoCode(code);
    }

    /**
     * Confirm starts the version update; cancel continues with the normal connection check
     * instead.
     */
    public void showUpdateDialog() {
        showDialog(getText(R.string.rsup_update_title), getText(R.string.rsup_update_desc),
                getText(R.string.rsup_common_confirm),
                new UpdateConfirmListener(this),
                getText(R.string.rsup_useragree_cancel), new CancelClickListener(this)
        );
    }

    /**
     * Posts to the UI thread so that gateway and socket callbacks can report errors from other
     * threads.
     */
    public void showMessage(final String message) {
        runOnUiThread(new ShowMessageRunnable(this, message));
    }

    @Override
    protected RcAbstractDialog.Builder getDialogBuilder() {
        return new AlertDialogBuilder();
    }

    /**
     * Confirm allows mobile data and then retries the connection.
     */
    public void showNetworkWarning() {
        showDialog(getText(R.string.rsup_title_noti),
                getText(R.string.rsup_n3g_network),
                getText(R.string.rsup_common_confirm),
                new RetryClickListener(this), true);
    }

    public void showCodeLengthError() {
        showMessage(getString(R.string.rsup_manual_codelength));
    }

    public void processAutoCode(String code) {
        RLog.i(StringDecoder.decodeString((Object) ""));
        processCode(code);
    }

    /**
     * With the gate open no code is in progress, so back exits the app. While a code is being
     * processed it only moves to the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (autoConnState.isEnabled()) {
            finishApplication();
        } else {
            moveHome();
        }
    }

    /**
     * viewHelper is set before anything else so it is non-null in both branches. The early branch
     * still calls super.onCreate, which Android requires, before ending the app when the launch
     * intent carries the exit extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        viewHelper = ProgressManager.getInstance();
        if (getIntent().getBooleanExtra(StringDecoder.decodeString((Object) ""), false)) {
            super.onCreate(savedInstanceState);
            finishApplication();
            return;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the intro if another screen requested it. It also resets the update flag that
     * AutoConnResultListener sets.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (FeatureFlags.introRequested) {
            openIntro();
        }
        VersionChecker.updateAvailable = false;
    }

    /**
     * Checks run in order. An already connected socket goes straight to the preview, and the first
     * extra only logs. The second extra and the shared exit flag both clear that flag and end the
     * app. An intro request finishes this screen but leaves the flag set, so onDestroy opens the
     * intro.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (VESocket.getInstance().isConnected()) {
            startActivity(new Intent(this, PreviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return;
        }

        if (intent.getBooleanExtra(StringDecoder.decodeString((Object) ""), false)) {
            RLog.i(LibraryExecuteManager.decrypt(""));
            return;
        }

        if (intent.getBooleanExtra(StringDecoder.decodeString((Object) ""), false)) {
            RLog.i(LibraryExecuteManager.decrypt(""));
            FeatureFlags.exitRequested = false;
            finishApplication();
            return;
        }

        if (FeatureFlags.exitRequested) {
            RLog.i(StringDecoder.decodeString((Object) ""));
            FeatureFlags.exitRequested = false;
            finishApplication();
            return;
        }
        if (FeatureFlags.introRequested) {
            finish();
        }
    }

    /**
     * Runs the connection check and re-registers the auto-access task if no code is in flight. It
     * then clears any pending intro request.
     */
    @Override
    protected void onResume() {
        super.onResume();

        activityHelper.checkAndConnect();

        if (autoConnState.isEnabled()) {
            setAutoAccessTask();
        }

        FeatureFlags.introRequested = false;
    }

    @Override
    protected void onSocketConnected() {
        unbindSocket();
        startActivity(new Intent(getActivity(), PreviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Pairs with onResume so that auto-access messages are only taken while this screen is in the
     * foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        clearAutoAccessTask();
    }

}
