/*
 * Holds one installable package's metadata (names, priority, expected hash, version, signature,
 * download URL) and the local file it was saved to. The file is set later through setFile.
 * PackageGroup sorts entries by priority and copies them with clone.
 */
package com.raltetix.rc.install.task;

import com.raltetix.rs.media.QueryStringBuilder;
import com.raltetix.rs.view.ProgressManager;

import java.io.File;

public final class PackageEntry {
    /**
     * Both constants are filled in once at class load by the static block below.
     */
    public static final String ACTION;
    public static final String MIME_TYPE;

    private File file;
    private String hash;
    private String name;
    private String packageName;
    private int priority;
    private String signature;
    private String url;
    private int versionCode;
    private String versionName;

    static {
        MIME_TYPE = ProgressManager.decrypt("");
        ACTION = QueryStringBuilder.decodeString("");
    }

    /**
     * Used only by clone, which assigns every field itself.
     */
    private PackageEntry() {
    }

    /**
     * file is not a constructor argument, so it stays null until setFile is called.
     */
    public PackageEntry(String name, String packageName, int priority, String hash, int versionCode,
                        String versionName, String signature, String url) {
        this.name = name;
        this.packageName = packageName;
        this.priority = priority;
        this.hash = hash;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.signature = signature;
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Copies field by field without Object.clone; the File and the strings are shared references,
     * not duplicated.
     */
    @Override
    public PackageEntry clone() {
        PackageEntry packageEntry = new PackageEntry();
        packageEntry.file = file;
        packageEntry.name = name;
        packageEntry.packageName = packageName;
        packageEntry.priority = priority;
        packageEntry.hash = hash;
        packageEntry.versionCode = versionCode;
        packageEntry.versionName = versionName;
        packageEntry.signature = signature;
        packageEntry.url = url;
        return packageEntry;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    /**
     * Changing the priority does not reorder a group that is already sorted;
     * PackageGroup.sortEntries has to run again.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getPriority() {
        return priority;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSignature() {
        return signature;
    }

    public String getHash() {
        return hash;
    }
}
