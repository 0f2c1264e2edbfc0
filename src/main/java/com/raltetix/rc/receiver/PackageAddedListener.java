/*
 * Callback handed an added package's name and its looked-up version code.
 */
package com.raltetix.rc.receiver;

public interface PackageAddedListener {
    void onPackageAdded(String packageName, int versionCode);
}
