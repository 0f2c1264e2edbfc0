/*
 * Dialog button listener that deletes the fingerprint_hash_cust_rprsn_id secure preference. Only
 * after that does it start the host's fingerprint flow in "reg" mode with the flag true, so the
 * flow runs without the old stored value.
 */
package com.quavonex.cbzbank;

import android.content.DialogInterface;

import unnamed.SecurePreferences;

public class FingerprintReregisterClickListener implements DialogInterface.OnClickListener
{
    public final WebBridgeActionHandler parent;

    public FingerprintReregisterClickListener(final WebBridgeActionHandler parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        SecurePreferences.remove(this.parent.host.getActivity(), "fingerprint_hash_cust_rprsn_id");
        this.parent.host.goFingerPrint("reg", true);
    }
}
