/*
 * Declares native license and version calls and loads their three native libraries when the class
 * initializes.
 */
package com.quariro.form.crypt;

import com.quariro.form.data.CryptConstants;

public class CommonJNI {

    static public native int CheckLicenseFromFile(final String licensePath);

    static public native int CheckLicenseForAndroid(final Object context);

    static public native String GetCryptVersion();

    static {
        // One try covers all three loads, so a failure skips the remaining libraries; calling a
        // native method that was never linked then throws UnsatisfiedLinkError.
        try{
            System.loadLibrary("ml_initializer");
            System.loadLibrary("InziiscFileCrypt");
            System.loadLibrary("InziiscFileCryptJNI");
        } catch (UnsatisfiedLinkError e) {
            if(CryptConstants.DEBUGGABLE) {
                e.printStackTrace();
            }
        }
    }
}
