/*
 * Permission callback that passes the stored JSON request to the host's callselectcertinfo once
 * the permission is granted. On denial it shows a storage toast, unless the host's
 * isCheckedNecessaryPermission returns true for the denied list.
 */
package com.quavonex.cbzbank;

import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

public class CertInfoSelectPermissionListener implements PermissionListener
{
    public final WebBridgeActionHandler parent;
    public final String jsonData;

    public CertInfoSelectPermissionListener(final WebBridgeActionHandler parent, final String jsonData) {
        this.parent = parent;
        this.jsonData = jsonData;
    }
    
    @Override
    public void onPermissionGranted() {
        this.parent.host.callselectcertinfo(this.jsonData);
    }
    
    @Override
    public void onPermissionDenied(final List<String> list) {
        if (!this.parent.host.isCheckedNecessaryPermission(list)) {
            // The comparison of the two constants is always true, so every denial shows the
            // certificate storage message; the 0 means Toast.LENGTH_SHORT.
            Toast.makeText(this.parent.host.getActivity(), (Integer.parseInt("2131624515") > 2131624514) ? R.string.storage_permission_not_granted_certificate : R.string.storage_permission_not_granted, 0).show();
        }
    }
}
