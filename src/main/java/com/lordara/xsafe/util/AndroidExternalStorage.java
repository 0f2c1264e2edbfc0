package com.lordara.xsafe.util;

import android.os.Environment;

/** State and root of the external storage. */
public class AndroidExternalStorage {
    public static boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root, ending in "/". */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
