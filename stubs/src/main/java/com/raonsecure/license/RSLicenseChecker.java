package com.raonsecure.license;

import android.content.Context;

/**
 * Stand-in for the secure keypad's licence-file checker: no licence file ships for this app, so
 * every check refuses (a negative result) and no licensed options are given.
 */
public class RSLicenseChecker {
    public static RSLicenseChecker getInstance(Context context) {
        return new RSLicenseChecker();
    }

    public int checkLicenseFile(String licenseFile) {
        return -1;
    }

    public boolean doubleCheckLicense() {
        return false;
    }

    public String getSchema_Options() {
        return null;
    }
}
