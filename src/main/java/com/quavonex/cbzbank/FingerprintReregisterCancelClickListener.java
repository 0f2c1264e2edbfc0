package com.quavonex.cbzbank;

import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * Dialog button that answers the pending page callback with result "0" and an empty object.
 */
public class FingerprintReregisterCancelClickListener implements DialogInterface.OnClickListener
{
    public final WebBridgeActionHandler this$1;

    public FingerprintReregisterCancelClickListener(final WebBridgeActionHandler this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.this$1.host.WebviewCallJavascript("0", "", new JSONObject(), this.this$1.host.callbackId2);
    }
}
