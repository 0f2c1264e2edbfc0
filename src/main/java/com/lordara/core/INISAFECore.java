package com.lordara.core;

import com.lordara.provider.crypto.LordaraProvider;

/** Versions of the toolkit's core parts and its crypto mode. */
public class INISAFECore {
    private static boolean changeMode = true;

    static {
        LordaraProvider.addAsProvider();
    }

    public static String getVersion() {
        return "2.1.0";
    }

    public static String getCryptoVersion() {
        return "4.0.0";
    }

    public static String getPKIVersion() {
        return "1.1.0";
    }

    /** false: validated crypto mode only; true: any algorithm. */
    public static void setChangeMode(boolean mode) {
        changeMode = mode;
    }

    public static boolean isChangeMode() {
        return changeMode;
    }
}
