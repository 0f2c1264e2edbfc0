/*
 * Global mutable flags; DEBUGGABLE controls whether CommonJNI prints native library load failures.
 */
package com.quariro.form.data;

public class CryptConstants {
    public static boolean DEBUGGABLE;
    public static boolean SAVE_DATA;
}
