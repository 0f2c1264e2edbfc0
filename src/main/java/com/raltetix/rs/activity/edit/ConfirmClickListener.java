/*
 * Click handler for the confirm button, which submits the access-code field's text to
 * AutoConnActivity.onCodeEntered.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;
import android.widget.EditText;

final class ConfirmClickListener implements View.OnClickListener {
    final AutoConnActivity activity;
    final EditText text;

    ConfirmClickListener(AutoConnActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Disabled while the code is handled and enabled afterwards. The hint is reset to the
        // input prompt before submitting, so a later PIN error can replace it.
        v.setEnabled(false);

        activity.hideKeyboard(v);

        activity.showInputHint();

        String code = text.getText().toString();
        activity.onCodeEntered(code);

        v.setEnabled(true);
    }
}
