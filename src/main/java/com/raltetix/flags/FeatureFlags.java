/*
 * Holds process-wide boolean switches as mutable public static fields that any code may read or
 * overwrite; each starts at the default given here, set once when the class is loaded.
 */
package com.raltetix.flags;

/***
 * This class manage the flag of specific feature
 */
public final class FeatureFlags {
    public static boolean flagOne = false;
    public static boolean flagTwo = true;
    public static boolean introRequested = false;
    public static boolean flagFour = false;
    public static boolean cameraFacingEnabled = true;
    public static boolean flagSix = true;
    public static boolean exitRequested = false;
    public static boolean flashEnabled = true;
    public static boolean flagNine = true;
    public static boolean flagTen = true;
    public static boolean flagEleven = true;
    public static boolean drawingEnabled = true;
}
