/*
 * Dialog button listener that answers the page with result code "0" and an empty JSON object. It
 * uses the callback id last stored in the host's callbackId2, which the fingerprint result
 * callbacks set.
 */
package com.quavonex.cbzbank;

import android.content.DialogInterface;

import org.json.JSONObject;

public class FingerprintReregisterCancelClickListener implements DialogInterface.OnClickListener
{
    public final WebBridgeActionHandler parent;

    public FingerprintReregisterCancelClickListener(final WebBridgeActionHandler parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.parent.host.WebviewCallJavascript("0", "", new JSONObject(), this.parent.host.callbackId2);
    }
}
