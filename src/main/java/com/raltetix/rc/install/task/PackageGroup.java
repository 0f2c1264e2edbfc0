/*
 * Ordered list of package entries that share a group name and folder, sorted by ascending priority
 * so that index 0 is the next entry to install. The file, hash, package name, version name and
 * version code getters all read that first entry. Install tasks remove entries by package name as
 * installs finish, which exposes the following entry. clone copies each entry so that a copy can
 * be consumed separately.
 */
package com.raltetix.rc.install.task;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public final class PackageGroup {
    private static final Comparator<PackageEntry> VERSION_ORDER = new VersionComparator();
    private Vector<PackageEntry> entries;
    private String folder;
    private String name;

    public PackageGroup() {
        this("", "", new Vector<PackageEntry>());
    }

    public PackageGroup(String name, String folder) {
        this(name, folder, new Vector<PackageEntry>());
    }

    /**
     * The given Vector is stored as is, not copied, so later changes made through the caller's
     * reference show up here.
     */
    public PackageGroup(String name, String folder, Vector<PackageEntry> entries) {
        this.name = name;
        this.folder = folder;
        this.entries = entries;
        // Sorting happens only at construction and on explicit sortEntries calls; addEntry appends
        // without re-sorting.
        if (!entries.isEmpty()) {
            sortEntries();
        }
    }

    private Vector<PackageEntry> copyEntries() {
        Vector<PackageEntry> entries = new Vector<PackageEntry>();
        for (PackageEntry entry : this.entries) {
            entries.add(entry.clone());
        }
        return entries;
    }

    public int getVersionCode() {
        // Like the other first-entry getters, this throws on an empty group.
        return getEntry(0).getVersionCode();
    }

    @Override
    public PackageGroup clone() {
        return new PackageGroup(name, folder, copyEntries());
    }

    public PackageEntry getEntry(int index) {
        return entries.get(index);
    }

    public File getFile() {
        return getEntry(0).getFile();
    }

    public String getFolder() {
        return folder;
    }

    public void sortEntries() {
        // Collections.sort is stable, so entries with equal priority keep their insertion order:
        // priorities 5, 1, 5 become 1, 5, 5.
        Collections.sort(entries, VERSION_ORDER);
    }

    public void removeEntry(int index) {
        entries.remove(index);
    }

    public void addEntry(PackageEntry entry) {
        entries.add(entry);
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public boolean containsPackage(String packageName) {
        for (PackageEntry entry : entries) {
            if (entry.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return entries.size();
    }

    public String getVersionName() {
        return getEntry(0).getVersionName();
    }

    public void clear() {
        entries.clear();
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean allHaveVersionName() {
        for (PackageEntry entry : entries) {
            // A null or empty version name fails the check, and an empty group returns true.
            if (entry.getVersionName() == null || entry.getVersionName().equals("")) {
                return false;
            }
        }
        return true;
    }

    public String getHash() {
        return getEntry(0).getHash();
    }

    public String getName() {
        return name;
    }

    public void removePackage(String packageName) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getPackageName().equals(packageName)) {
                removeEntry(i);
            }
        }
    }

    public String getPackageName() {
        return getEntry(0).getPackageName();
    }
}
