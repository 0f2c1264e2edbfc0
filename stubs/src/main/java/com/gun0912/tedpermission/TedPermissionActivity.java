// Stand-in for the TedPermission library's request screen: asks for the permissions it is given
// and reports the answer to the waiting PermissionListener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_KEY = "listener";
    private static final Map<Integer, PermissionListener> WAITING = new HashMap<>();
    private static int next;

    static synchronized int hold(PermissionListener listener) {
        WAITING.put(++next, listener);
        return next;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Held again afterwards, not read from the results: an interrupted request reports none.
        for (String p : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        PermissionListener listener;
        synchronized (TedPermissionActivity.class) {
            listener = WAITING.remove(getIntent().getIntExtra(EXTRA_KEY, 0));
        }
        finish();
        if (listener == null) return;
        if (denied.isEmpty()) listener.onPermissionGranted();
        else listener.onPermissionDenied(denied);
    }
}
