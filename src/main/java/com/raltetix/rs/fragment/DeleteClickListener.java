/*
 * Click handler for the delete key that removes the last entered character through the fragment's
 * CodeInput.
 */
package com.raltetix.rs.fragment;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final AccessCodeFragment fragment;

    DeleteClickListener(AccessCodeFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View view) {
        fragment.codeInput.deleteLast();
    }
}
