/*
 * Installs the group's first package from a local file. execute checks that the file is a regular
 * file and computes its hex digest. When the group carries an expected hash, the two must match.
 * It then starts an activity for the file with a new-task flag. Failures surface as DetailedError
 * codes, which BaseInstallTask passes to its listener.
 */
package com.raltetix.rc.install.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltetix.rc.error.DetailedError;
import com.raltetix.rc.helper.DigestUtil;
import com.raltetix.rc.helper.FileUtil;
import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rs.view.ProgressManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ApkInstallTask extends BaseInstallTask {
    /**
     * Type code that sets file installs apart from the URL (101) and store (102) tasks.
     */
    public static final int TYPE_FILE = 100;

    public ApkInstallTask(Context context, InstallListener listener) {
        super(context, listener);
    }

    public ApkInstallTask(Context context, PackageGroup queue, InstallListener listener) {
        super(context, queue, listener);
    }

    private Intent buildInstallIntent(File file) {
        Intent intent = new Intent(ProgressManager.decrypt(""));
        intent.setDataAndType(Uri.fromFile(file),
                              MessageHelper.decodeString(""));
        // Android needs this flag when startActivity is called from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    protected void execute() throws DetailedError {
        // Only the first entry's file is used, which is the lowest-priority entry after
        // PackageGroup sorts; an empty group makes getEntry(0) throw.
        File file = queue.getFile();

        String fileHash;

        if (!FileUtil.isRegularFile(file)) {
            throw new DetailedError(324);
        }

        try {
            // The digest covers the whole file, and any read failure turns into error -1.
            fileHash = DigestUtil.digestStreamToHex(new FileInputStream(file), ProgressManager.decrypt(""));
        } catch (IOException e) {
            throw new DetailedError(-1);
        }

        // A null or empty expected hash skips the comparison, so the file goes to the installer
        // without verification.
        String distHash = queue.getHash();

        // A given expected digest must match the file's digest
        if (distHash != null && !"".equals(distHash)
            && !fileHash.equals(distHash)) {
            throw new DetailedError(323);
        }

        context.startActivity(buildInstallIntent(file));
    }
}
