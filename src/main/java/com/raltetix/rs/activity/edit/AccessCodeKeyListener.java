/*
 * Key listener for the access-code field. A released Enter key submits the field's text to
 * AutoConnActivity.onCodeEntered, the same submission the confirm button performs.
 */
package com.raltetix.rs.activity.edit;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class AccessCodeKeyListener implements View.OnKeyListener {
    final AutoConnActivity activity;
    final EditText text;

    AccessCodeKeyListener(AutoConnActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public boolean onKey(View viewx, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // The Enter key-down is consumed but ignored, so each press submits exactly once, on
        // key-up.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }

        // The view stays disabled while the keyboard is hidden and the code is handled; it is
        // enabled again afterwards.
        viewx.setEnabled(false);
        activity.hideKeyboard(viewx);

        String code = text.getText().toString();
        activity.onCodeEntered(code);

        viewx.setEnabled(true);
        return true;
    }
}
