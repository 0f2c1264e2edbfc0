/*
 * Permission callback for the OCR flow. On grant it empties the shared AppConfig2 bitmap cache and
 * asks the host to start OCR. On denial it shows one short toast for the camera or storage
 * permission, unless the host's isCheckedNecessaryPermission returns true for the denied list.
 */
package com.quavonex.cbzbank;

import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;

import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig2;

public class BusinessRegistrationOcrPermissionListener implements PermissionListener
{
    public final WebBridgeActionHandler parent;

    public BusinessRegistrationOcrPermissionListener(final WebBridgeActionHandler parent) {
        this.parent = parent;
    }
    
    @Override
    public void onPermissionGranted() {
        // The cache is emptied before goOcr, so the OCR run starts with no bitmaps left from
        // earlier entries.
        AppConfig2.bitmapCache.clear();
        this.parent.host.goOcr();
    }
    
    @Override
    public void onPermissionDenied(final List<String> list) {
        if (!this.parent.host.isCheckedNecessaryPermission(list)) {
            final Iterator<String> iterator = list.iterator();
            // The loop returns at the first match, so at most one toast is shown; if both camera
            // and storage are denied, the earlier one in the list decides the message.
            while (iterator.hasNext()) {
                final String permission = iterator.next();
                if (permission.equals("android.permission.CAMERA")) {
                    Toast.makeText(this.parent.host.getActivity(), R.string.camera_permission_not_granted, 0).show();
                    return;
                }
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Toast.makeText(this.parent.host.getActivity(), R.string.storage_permission_not_granted, 0).show();
                    return;
                }
            }
        }
    }
}
