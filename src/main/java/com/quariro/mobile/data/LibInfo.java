package com.quariro.mobile.data;

import com.quariro.mobile.util.CommonUtils;

/** Logs the ID reader library's version line, as the form library's LibInfo does. */
public final class LibInfo {
    public static final String version = "1.0.0";
    public static final String module = "m-IDReader";

    public static void printInfo() {
        CommonUtils.log("d", "library verson : " + version + ", module name : " + module);
    }
}
