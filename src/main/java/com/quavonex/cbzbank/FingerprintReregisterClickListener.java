package com.quavonex.cbzbank;

import android.content.DialogInterface;

import unnamed.SecurePreferences;

public class FingerprintReregisterClickListener implements DialogInterface.OnClickListener
{
    public final WebBridgeActionHandler this$1;

    public FingerprintReregisterClickListener(final WebBridgeActionHandler this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Removed first so that goFingerPrint("reg", true) starts without the saved
        // fingerprint_hash_cust_rprsn_id value.
        SecurePreferences.remove(this.this$1.host.getActivity(), "fingerprint_hash_cust_rprsn_id");
        this.this$1.host.goFingerPrint("reg", true);
    }
}
