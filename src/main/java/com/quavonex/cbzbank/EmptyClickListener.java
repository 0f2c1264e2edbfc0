/*
 * Dialog click listener with an empty onClick that acknowledges the export success message; it
 * keeps the callback that created it.
 */
package com.quavonex.cbzbank;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public final ExportResultCallback exportCallback;

    public EmptyClickListener(ExportResultCallback exportCallback) {
        this.exportCallback = exportCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no action
    }
}
