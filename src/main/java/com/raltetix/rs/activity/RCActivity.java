/*
 * Base activity that only switches the dialog builder used by RCAbstractActivity to the app's
 * AlertDialogBuilder.
 */
package com.raltetix.rs.activity;

import com.raltetix.rc.rcve.core.ui.activity.RCAbstractActivity;
import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rs.s.AlertDialogBuilder;

public abstract class RCActivity extends RCAbstractActivity {
	@Override
	protected RcAbstractDialog.Builder getDialogBuilder() {
		return new AlertDialogBuilder();
	}
}
