/*
 * Static checks that compare the running platform's SDK_INT with fixed API levels, plus feature
 * helpers that reuse those checks.
 */
package com.quariro.form.camera.module;

import android.os.Build;

public class CameraAPILevelHelper {
    public static boolean isSupportAPI9() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean isSupportAPI11() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isSupportAPI14() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isSupportAPI16() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isSupportAPI17() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /**
     * Returns false on every device, whatever its SDK level, so callers never take an API 21 path
     * through this check.
     */
    public static boolean isSupportAPI21() {
        return false;
    }

    public static boolean isSupportAreaFocus() {
        return isSupportAPI14();
    }

    /**
     * True exactly when isSupportAPI11 is false.
     */
    public static boolean isGingerbreadOrEarlier() {
        return Build.VERSION.SDK_INT <= 10;
    }

    public static boolean isSupportPreviewTexture() {
        return isSupportAPI11();
    }
}
