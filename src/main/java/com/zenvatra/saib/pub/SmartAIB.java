package com.zenvatra.saib.pub;

/**
 * One run of the PKI bridge. So far it holds what the certificate finder and the log read: the folder of the
 * certificate chosen for the run, and whether the bridge logs.
 */
public class SmartAIB {
    private static boolean aibLog = false;
    /** The folder of the user's certificate chosen for this run, ending in '/'. */
    public String certDirectory;

    public static boolean isAIBLog() {
        return aibLog;
    }
}
