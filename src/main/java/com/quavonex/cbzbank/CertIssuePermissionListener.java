/*
 * Connects the outcome of a permission request to certificate issuance. On grant, the stored JSON
 * string is passed to the main activity's callcertissue. On denial, a short certificate
 * storage-permission toast appears unless isCheckedNecessaryPermission accepts the denied list.
 */
package com.quavonex.cbzbank;

import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.util.List;

public class CertIssuePermissionListener implements PermissionListener {
    public final WebViewMainActivity mainActivity;
    public final String certData;

    /**
     * The payload is kept until a callback fires, since issuance starts only after grant.
     */
    public CertIssuePermissionListener(WebViewMainActivity mainActivity, String jsonData) {
        this.mainActivity = mainActivity;
        this.certData = jsonData;
    }

@Override
public void onPermissionGranted() {
    mainActivity.callcertissue(this.certData);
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
