/*
 * Callback handed the name of a package reported as removed.
 */
package com.raltetix.rc.receiver;

public interface PackageRemovedListener {
    void onPackageRemoved(String packageName);
}
