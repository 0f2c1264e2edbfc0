package com.quavonex.cbzbank;

import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

/**
 * Continues to callselectcert with the page's JSON once permission is granted.
 */
public class CertSelectPermissionListener implements PermissionListener
{
    public final WebBridgeActionHandler this$1;
    public final String val$jsonData;

    public CertSelectPermissionListener(final WebBridgeActionHandler this$1, final String val$jsonData) {
        this.this$1 = this$1;
        this.val$jsonData = val$jsonData;
    }
    
    @Override
    public void onPermissionGranted() {
        this.this$1.host.callselectcert(this.val$jsonData);
    }
    
    @Override
    public void onPermissionDenied(final List<String> list) {
        if (!this.this$1.host.isCheckedNecessaryPermission(list)) {
            // 2131624515 <= 2131624516 is always true, so the certificate storage message is
            // shown.
            Toast.makeText(this.this$1.host.getActivity(), (Integer.parseInt("2131624515") <= 2131624516) ? R.string.storage_permission_not_granted_certificate : R.string.storage_permission_not_granted_grallery, 0).show();
        }
    }
}
