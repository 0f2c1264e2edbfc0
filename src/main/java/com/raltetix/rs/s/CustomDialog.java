package com.raltetix.rs.s;

import android.content.Context;

import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rtc.R;

/** A borderless dialog whose content view is set at once, so the builder can look its views up. */
public class CustomDialog extends RcAbstractDialog {
    public CustomDialog(Context context, int layoutRes) {
        super(context, R.style.Rsup_Theme_BorderlessDialog);
        setContentView(layoutRes);
    }
}
