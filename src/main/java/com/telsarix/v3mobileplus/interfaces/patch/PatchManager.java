package com.telsarix.v3mobileplus.interfaces.patch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telsarix.v3mobileplus.interfaces.V3MobilePlusResultListener;
import com.telsarix.v3mobileplus.interfaces.installer.ProductInstaller;

import java.util.ArrayList;

/**
 * Checks whether the installed anti-virus product is ready to run and reports OnPatchState once: true when it is
 * installed, false when it is missing, the check is stopped or the timeout passes first.
 */
public class PatchManager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int timeout;
	private boolean reported;
	private ArrayList<V3MobilePlusResultListener> listeners;

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void checkPatch(final Context context, ArrayList<V3MobilePlusResultListener> listeners) {
		this.listeners = new ArrayList<V3MobilePlusResultListener>(listeners);
		if (timeout > 0) {
			handler.postDelayed(this::stopPatch, timeout);
		}
		new Thread(() -> {
			final boolean installed = ProductInstaller.isInstallationProduct(context, "com.telsarix.v3mobileplus");
			handler.post(() -> report(installed));
		}).start();
	}

	public void stopPatch() {
		report(false);
	}

	private synchronized void report(boolean state) {
		if (reported || listeners == null) {
			return;
		}
		reported = true;
		for (V3MobilePlusResultListener listener : listeners) {
			listener.OnPatchState(state);
		}
	}
}
