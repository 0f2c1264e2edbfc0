/*
 * Opens a link for the group in a viewing activity, taking the URL from the first entry's version
 * name. A failure to start the activity is logged and turned into error 322.
 */
package com.raltetix.rc.install.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltetix.rc.error.DetailedError;
import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.util.log.RLog;

public final class UrlViewTask extends BaseInstallTask {
    public static final int TYPE_URL = 101;

    public UrlViewTask(Context context, InstallListener listener) {
        super(context, listener);
    }

    public UrlViewTask(Context context, PackageGroup queue, InstallListener listener) {
        super(context, queue, listener);
    }

    private Intent buildViewIntent(String url) {
        Intent intent = new Intent(MessageHelper.decodeString(""),
                                   Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With CLEAR_TOP, an existing instance of the target activity in the task comes to the
        // front and the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    @Override
    protected void execute() throws DetailedError {
        try {
            context.startActivity(buildViewIntent(queue.getVersionName()));
        } catch (Exception e) {
            RLog.e(e);
            throw new DetailedError(322);
        }
    }
}
