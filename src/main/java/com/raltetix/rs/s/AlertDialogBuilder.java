/*
 * Builds a CustomDialog from the builder's title, message, button texts and listeners, choosing
 * the layout by whether a title is set. The close button, the negative button and cancelling all
 * end in the dialog's negative-click callback, and the positive button ends in its positive one.
 * Each per-view listener receives both this builder and the dialog.
 */
package com.raltetix.rs.s;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rtc.R;

public final class AlertDialogBuilder extends RcAbstractDialog.Builder {
    @Override
    public CustomDialog create() {
        final boolean noTitle = title == null;
        // A null title selects the title-less alert layout; an empty but non-null title still
        // selects the titled layout.
        final CustomDialog dialog = new CustomDialog(context, (noTitle) ? R.layout.rsup_alert_dialog
                : R.layout.rsup_dialog);
        // An outside touch therefore never cancels the dialog and never reaches
        // DialogCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnPositiveButtonClickListener(positiveButtonClickListener);
        dialog.setOnNegativeButtonClickListener(negativeButtonClickListener);

        if (!noTitle) {
            ((TextView) dialog.findViewById(R.id.title_view)).setText(title);
        }
        dialog.findViewById(R.id.close_button).setOnClickListener(
                new CloseButtonListener(this, dialog));

        // A null or empty message leaves the layout's message view as it is.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) dialog.findViewById(R.id.message_view))
                    .setText(message);
        }

        final Button positiveButton = (Button) dialog
                .findViewById(R.id.positive_button);
        positiveButton.setText(positiveButtonText);
        positiveButton.setOnClickListener(new PositiveButtonClickListener(
                this, dialog));
        
        final Button negativeButton = (Button) dialog
                .findViewById(R.id.negative_button);
        // Without negative text the button is set to GONE, so it takes no layout space and gets no
        // listener.
        if (negativeButtonText != null) {
            negativeButton.setText(negativeButtonText);
            negativeButton.setOnClickListener(new NegativeButtonClickListener(
                    this, dialog));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
        dialog.setOnCancelListener(new DialogCancelListener(this, dialog));

        return dialog;
    }
}
