/*
 * Click handler for the clear button that empties the code held by the fragment's current
 * CodeInput.
 */
package com.raltetix.rs.fragment;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final AccessCodeFragment fragment;

    ClearClickListener(AccessCodeFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View view) {
        fragment.codeInput.clear2();
    }
}
