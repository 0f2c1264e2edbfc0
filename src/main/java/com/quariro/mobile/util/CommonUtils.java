package com.quariro.mobile.util;

import android.content.Context;
import android.util.Log;

import com.quariro.mobile.data.MIDReaderProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        if (target.exists() && !overwrite) {
            return target.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            log("w", "no data file " + assetName);
            return null;
        }
    }
}
