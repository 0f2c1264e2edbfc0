/*
 * Screen where the user types an access code to connect, built on AbstractAutoConnActivity. It
 * wires the code field, the confirm, cancel and close controls, and the guide and hint texts. It
 * turns errors into dialogs, with error code 20001 treated as a PIN error. When the socket drops,
 * it checks the network and the last confirm code on the UI thread and then chooses a dialog or
 * finish(). Cancel, close and back all go through openIntro().
 */
package com.raltetix.rs.activity.edit;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.rcve.manager.LibraryConfirmEventManager;
import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rs.activity.AbstractAutoConnActivity;
import com.raltetix.rs.media.QueryStringBuilder;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class AutoConnActivity extends AbstractAutoConnActivity {
    /**
     * Set in onActivityReady(); showInputHint and PinErrorRunnable check it for null before use.
     */
    TextView hintMessageView;

    final void showNetworkDisconnectDialog() {
        Dialog dialog = getDialogBuilder().setContext(this).setMessage(getText(R.string.rsup_kbank_network_disconnection_message)).setPositiveButton(getText(R.string.rsup_common_confirm), new AutoConnNetworkClickListener(this)).setDisableBackKey(true).create();
        dialog.setOnDismissListener(new AutoConnNetworkDismissListener(this));
        showDialog(dialog);
    }

    /**
     * True when LibraryConfirmEventManager reports a last confirm code of 0; AutoConnCheckRunnable
     * uses it to choose the close dialog over an immediate finish().
     */
    final boolean clearAutoAccessTask() {
        return LibraryConfirmEventManager.getInstance().getLastConfirmCode() == 0;
    }

    /**
     * Shows the close message; dismissing the dialog finishes the activity through
     * AutoConnCloseDismissListener.
     */
    final void setAutoAccessTask() {
        Dialog dialog = getDialogBuilder().setContext(this).setMessage(getText(R.string.rsup_kbank_close_message)).setPositiveButton(getText(R.string.rsup_kbank_close_confirm_btn_text), new AutoConnCloseClickListener(this)).setDisableBackKey(true).create();
        dialog.setOnDismissListener(new AutoConnCloseDismissListener(this));
        showDialog(dialog);
    }

    public void showInputHint() {
        if (hintMessageView == null) {
            return;
        }
        hintMessageView.setText(R.string.rsup_kbank_hint_input_pin_num);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar();//상태표시줄도 출력
        // The layout must be set before onActivityReady(), which looks up its views by id.
        setContentView(R.layout.rsup_autoconn);
        onActivityReady();
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();

        Spannable spannable = LibraryOptionContainer.getInstance().getLibraryOption().accessGuideMessage;
        // The guide view gets the configured spannable only when one is set; otherwise it keeps
        // its layout text.
        if (spannable != null) {
            TextView textView = (TextView) findViewById(R.id.guide_message_view);
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }

        EditText accessCodeText = (EditText) findViewById(R.id.access_code_view);
        accessCodeText.setOnKeyListener(new AccessCodeKeyListener(this, accessCodeText));
        hintMessageView = (TextView) findViewById(R.id.hint_message_view);

        Button confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ConfirmClickListener(this, accessCodeText));
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        ImageView closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onErrorMessage(int errorCode, String errorMessage) {
        // For example, errorCode 20001 shows the PIN error dialog; any other code shows
        // errorMessage, and showMessage() skips it if it is empty.
        if (errorCode == 20001) {
            showPinErrorDialog();
        } else {
            showMessage(errorMessage);
        }
    }

    public void showPinErrorDialog() {
        showDialog(null, getText(R.string.rsup_kbank_error_pin_num_dialog_message), getText(R.string.rsup_common_confirm), null, true);
        // The hint text is updated through a runnable on the UI thread, in addition to the dialog.
        runOnUiThread(new PinErrorRunnable(this));
    }

    public void openIntro() {
        RLog.v(QueryStringBuilder.decodeString(""));
        // Confirming this dialog runs FinishAppClickListener, which finishes the application.
        showDialog(getText(R.string.rsup_title_noti), getText(R.string.rsup_kbank_cancel_confirm_message), getText(R.string.rsup_common_confirm), new FinishAppClickListener(this), true);
    }

    @Override
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        showDialog(getText(R.string.rsup_title_noti), message, getText(R.string.rsup_common_confirm), null, true);
    }

    @Override
    public void showCodeLengthError() {
        showPinErrorDialog();
    }

    /**
     * Back does not close the screen directly; it asks for confirmation through openIntro().
     */
    @Override
    public void onBackPressed() {
        openIntro();
    }

    @Override
    protected void onSocketDisconnected() {
        // The socket is unbound first; the follow-up check then runs on the UI thread because it
        // shows dialogs or finishes the activity.
        unbindSocket();
        runOnUiThread(new AutoConnCheckRunnable(this));
    }

}
