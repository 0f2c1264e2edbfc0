/*
 * Connects the outcome of a permission request to certificate import. When permission is granted,
 * the stored JSON string goes to the main activity's callcertimport. When it is denied, a short
 * toast says storage permission is required, unless isCheckedNecessaryPermission returns true for
 * the denied list.
 */
package com.quavonex.cbzbank;

import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.util.List;

public class CertImportPermissionListener implements PermissionListener {
    public final WebViewMainActivity mainActivity;
    public final String certData;

    /**
     * jsonData is kept unchanged until the permission result comes back, because the import can
     * only start from onPermissionGranted.
     */
    public CertImportPermissionListener(WebViewMainActivity mainActivity, String jsonData) {
        this.mainActivity = mainActivity;
        this.certData = jsonData;
    }
    @Override
    public void onPermissionGranted() {
        mainActivity.callcertimport(this.certData);
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {

        if(!mainActivity.isCheckedNecessaryPermission(deniedPermissions)) {
            CBZActivity activity = mainActivity.getActivity();
            int permissionMsg = R.string.storage_permission_not_granted_certificate;

            Toast.makeText(activity, permissionMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
