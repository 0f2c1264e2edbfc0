/*
 * Preview screen built on AbstractPreviewActivity that handles a dropped socket. It unbinds the
 * socket, then on the UI thread chooses a network-loss dialog, a close dialog when the last
 * confirm code was 0, or finish(). Both dialogs block the back key and finish the activity when
 * dismissed.
 */
package com.raltetix.rs.activity.edit;

import android.app.Dialog;

import com.raltetix.rcve.manager.LibraryConfirmEventManager;
import com.raltetix.rs.activity.AbstractPreviewActivity;
import com.raltetix.rtc.R;

public final class PreviewActivity extends AbstractPreviewActivity {

    final void showCloseDialog() {
        Dialog dialog = getDialogBuilder().setContext(this).setMessage(getText(R.string.rsup_kbank_close_message)).setPositiveButton(getText(R.string.rsup_kbank_close_confirm_btn_text), new PreviewCloseClickListener(this)).setDisableBackKey(true).create();
        dialog.setOnDismissListener(new PreviewCloseListener(this));
        showDialog(dialog);
    }

    /**
     * True only when LibraryConfirmEventManager reports a last confirm code of 0.
     */
    final boolean isLastConfirmSuccessful() {
        return LibraryConfirmEventManager.getInstance().getLastConfirmCode() == 0;
    }

    final void showNetworkDisconnectDialog() {
        Dialog dialog = getDialogBuilder().setContext(this).setMessage(getText(R.string.rsup_kbank_network_disconnection_message)).setPositiveButton(getText(R.string.rsup_common_confirm), new PreviewNetworkClickListener(this)).setDisableBackKey(true).create();
        dialog.setOnDismissListener(new PreviewNetworkDismissListener(this));
        showDialog(dialog);
    }

    @Override
    protected void onSocketDisconnected() {
        // The socket is unbound before the check is posted, which decides the outcome on the UI
        // thread.
        unbindSocket();
        runOnUiThread(new PreviewCheckRunnable(this));
    }

}
