/*
 * Callback pair through which install tasks report a finished group or a failure.
 */
package com.raltetix.rc.install.task;

import com.raltetix.rc.error.DetailedError;

public interface InstallListener {
    void onComplete(String installGroup, String applicationFolder);
    void onError(DetailedError error);
}
