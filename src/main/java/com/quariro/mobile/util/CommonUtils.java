package com.quariro.mobile.util;

import android.content.Context;
import android.util.Log;

import com.quariro.mobile.data.MIDReaderProfile;

import java.io.File;

/** Helpers of the ID reader library: logging and copying its data files out of the assets. */
public class CommonUtils {
    private static final String TAG = "QuariroMobile";

    /** Logs at the level named by its letter (e, w, i); the others only when the profile is debuggable. */
    public static void log(String level, String msg) {
        switch (level) {
            case "e":
                Log.e(TAG, msg);
                break;
            case "w":
                Log.w(TAG, msg);
                break;
            case "i":
                Log.i(TAG, msg);
                break;
            default:
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    Log.d(TAG, msg);
                }
        }
    }

    /** Copies the asset into the app's files folder (kept if there and not overwritten); its path, or null without the asset. */
    public static String saveDataFile(Context context, String assetName, boolean overwrite) {
        if (assetName == null) {
            return null;
        }
        File target = new File(context.getFilesDir(), assetName);
        if (overwrite || !target.exists()) {
            com.quariro.form.util.CommonUtils.copyFileFromAssets(context.getAssets(), assetName, context.getFilesDir().getPath(), assetName);
        }
        return target.exists() ? target.getAbsolutePath() : null;
    }
}
