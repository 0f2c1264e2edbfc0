/*
 * Orders package entries by ascending priority, so priority 2 sorts before 7; version codes play
 * no part.
 */
package com.raltetix.rc.install.task;

import java.util.Comparator;

final class VersionComparator implements Comparator<PackageEntry> {
    VersionComparator() {
    }

    @Override
    public int compare(PackageEntry lobj, PackageEntry robj) {
        return lobj.getPriority() - robj.getPriority();
    }
}
