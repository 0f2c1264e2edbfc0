/*
 * After each edit of the EditText code, shows or hides the input layout and enables connect only
 * at seven or more characters.
 */
package com.raltetix.rs.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher {
    final EditTextCodeInput inputController;
    final AccessCodeFragment fragment;

    CodeTextWatcher(EditTextCodeInput instance, AccessCodeFragment accessCodeFragment) {
        inputController = instance;
        fragment = accessCodeFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Also fires for clear2 and deleteLast, so emptying the field hides the layout and leaves
        // connect disabled.
        if (TextUtils.isEmpty(editable)) {
            inputController.hideInputLayout();
        }
        else {
            inputController.showInputLayout();
        }

        boolean connectEnable = false;
        // This is the raw text length, so any separator inserted by appendDigit counts toward the
        // seven.
        if (editable.length() >= 7) {
            connectEnable = true;
        }

        inputController.fragment.connectButton.setEnabled(connectEnable);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
