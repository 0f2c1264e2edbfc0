package com.raltetix.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class RuntimePermissionUtil {
    /** True below Android 6, where permissions are granted at install. */
    public static boolean isPreviousSdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** Opens the system settings screen of the given action for this app. */
    public static void startSettingsActivity(Context context, String action) {
        Intent intent = new Intent(action, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
