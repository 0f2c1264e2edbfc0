/*
 * Holds fixed library metadata and logs it at info level, next to the version reported by the
 * native crypto library.
 */
package com.quariro.form.crypt;

import com.quariro.form.util.CommonUtils;

public class LibInfo {

    public final static String version = "3.0.0";
    public final static int publish_count = 15;
    public final static String vendor = "Quariro";
    public final static String module = "mSecuCrypto";
    public final static String build_date = "2017.04.06";

    public final static String LOG_TAG = module;

    public static void printInfo() {
        CommonUtils.log("i", "verson(jar) : " + LibInfo.version);
        // This first use of CommonJNI runs its static library loading; if that loading failed,
        // this call throws UnsatisfiedLinkError.
        CommonUtils.log("i", "version(so) : " + CommonJNI.GetCryptVersion());
        CommonUtils.log("i", "vendor : " + LibInfo.vendor);
        CommonUtils.log("i", "module name : " + LibInfo.module);
    }
}
