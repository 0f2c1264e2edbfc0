/*
 * Handles the positive button of the install prompt: asks the launcher's controller to start the
 * market installer, then takes the activity through getActivity, casts it and calls killBank.
 */
package unnamed;

import android.content.DialogInterface;

import com.quavonex.cbzbank.comm.CBZActivity;

public class InstallOkListener implements DialogInterface.OnClickListener {
    public final V3MobileLauncher launcher;

    public InstallOkListener(V3MobileLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        launcher.v3Ctl.startProductMarketInstaller();
        ((CBZActivity) V3MobileLauncher.getActivity(launcher)).killBank();
    }
}
