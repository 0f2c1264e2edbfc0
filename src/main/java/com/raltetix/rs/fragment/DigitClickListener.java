/*
 * Click handler bound to one digit key; it keeps that key's digit, 0 to 9, and appends it through
 * the fragment's CodeInput.
 */
package com.raltetix.rs.fragment;

import android.view.View;

final class DigitClickListener implements View.OnClickListener {
    final AccessCodeFragment fragment;

    final int digit;

    DigitClickListener(AccessCodeFragment instance, int digit) {
        fragment = instance;
        this.digit = digit;
    }

    @Override
    public void onClick(View view) {
        fragment.codeInput.appendDigit(digit);
    }
}
