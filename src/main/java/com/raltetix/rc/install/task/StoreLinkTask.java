/*
 * Sends the user to a store page instead of installing a file. execute builds a URL from a format
 * string, the source's name, and the URL-encoded name that the ValueResolver derives from the
 * context and group. It then starts an activity for that URL, with the calling app's package name
 * as an extra. A failure anywhere in building or starting is logged and turned into error 322.
 */
package com.raltetix.rc.install.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltetix.rc.error.DetailedError;
import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rc.value.ValueResolver;
import com.raltetix.rs.view.ProgressManager;
import com.raltetix.util.log.RLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StoreLinkTask extends BaseInstallTask {
    public static final int TYPE_STORE = 102;

    /**
     * A null source makes buildUrl throw inside execute's try block, which reports it as error
     * 322.
     */
    private ValueResolver source;

    public StoreLinkTask(Context context, InstallListener listener) {
        super(context, listener);
    }

    public StoreLinkTask(Context context, ValueResolver source, InstallListener listener) {
        super(context, listener);
        this.source = source;
    }

    private Intent buildIntent() {
        // buildUrl runs twice, once for the log line and once for the intent, so the resolver is
        // consulted twice.
        RLog.d(buildUrl());

        Intent intent = new Intent(ProgressManager.decrypt(""),
                                   Uri.parse(buildUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MessageHelper.decodeString(""), context.getPackageName());

        return intent;
    }

    private String buildUrl() {
        try {
            return String.format(ProgressManager.decrypt(""),
                                 source.getName(),
                                 URLEncoder.encode(source.resolveName(context, queue),
                                                   MessageHelper.decodeString("")));
        } catch (UnsupportedEncodingException e) {
            RLog.w(e);
        }
        // An unsupported encoding is logged and yields an empty URL rather than an exception.
        return "";
    }

    public void setSource(ValueResolver source) {
        this.source = source;
    }

    @Override
    protected void execute() throws DetailedError {
        try {
            // The activity is started from the application context, which is why buildIntent sets
            // the new-task flag.
            context.getApplicationContext().startActivity(buildIntent());
        } catch (Exception e) {
            RLog.e(e);
            throw new DetailedError(322);
        }
    }
}
