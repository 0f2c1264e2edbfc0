/*
 * Connect button handler: reads the current code and hands it to the fragment, which forwards it
 * only if a listener is set.
 */
package com.raltetix.rs.fragment;

import android.view.View;

final class ConnectClickListener implements View.OnClickListener {
    final AccessCodeFragment fragment;

    ConnectClickListener(AccessCodeFragment accessCodeFragment) {
        fragment = accessCodeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.notifyCodeEntered(fragment.codeInput.getCode());
    }
}
