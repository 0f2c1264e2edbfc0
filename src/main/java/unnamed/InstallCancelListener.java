/*
 * Handles the negative button of the install prompt by taking the launcher's activity through
 * getActivity, casting it and calling its killBank; the dialog and button arguments are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavonex.cbzbank.comm.CBZActivity;

public class InstallCancelListener implements DialogInterface.OnClickListener {
    public final V3MobileLauncher launcher;

    public InstallCancelListener(V3MobileLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ((CBZActivity) V3MobileLauncher.getActivity(launcher)).killBank();
    }
}
