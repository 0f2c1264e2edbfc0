/*
 * Handles a version-check result code. It marks an update as available and allows connection
 * again, then branches on the code.
 */
package com.raltetix.rs.activity;

import com.raltetix.rs.callback.DefaultResultListener;
import com.raltetix.rs.error.LibraryException;
import com.raltetix.rs.http.VersionChecker;

final class AutoConnResultListener extends DefaultResultListener {

    final AbstractAutoConnActivity activity;

    AutoConnResultListener(AbstractAutoConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        VersionChecker.updateAvailable = true;
        activity.activityHelper.allowConnect();

        // 0 continues connecting and 1 offers the update dialog. -1 reports error 20002 and still
        // continues. Any other value does only the two steps above.
        switch (result) {
            case 0:
                activity.activityHelper.postConnect();
                break;
            case 1:
                activity.showUpdateDialog();
                break;
            case -1:
                activity.showMessage(LibraryException.createError(20002));
                activity.activityHelper.postConnect();
                break;
        }
    }
}
