package com.bradevan.mobile.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bradevan.mobile.android.info.DeviceInfoManager;
import com.bradevan.mobile.android.info.DeviceResult;

import java.util.HashMap;
import java.util.Map;

/** Entry of the FDS agent: collects the device record, sends it to the collector and reports to the delegate. */
public class I3GServiceProc {
	public I3GAsyncResponse delegate;

	/**
	 * Starts collection and sending on a worker thread and returns at once with an empty result; the collector's
	 * answer (NAT IP and the protocol string sent) reaches delegate.i3GProcessFinish on the main thread.
	 */
	public DeviceResult i3GGetEXData(final Context context, String host, int port, int timeout, final String workCode,
			final int kind, final String item1, final String item2, final String item3, final String item4) {
		final DeviceInfoManager manager = new DeviceInfoManager();
		manager.setCollectInfo(host, port, timeout);
		new Thread(() -> {
			manager.collectProtocol(context, kind, workCode, item1, item2, item3, item4);
			Map<String, String> map = manager.sendAndCollect(context, new HashMap<String, String>(), true);
			final DeviceResult result = new DeviceResult(map.get("natIP"), map.get("sProtocolString"));
			new Handler(Looper.getMainLooper()).post(() -> {
				if (delegate != null) {
					delegate.i3GProcessFinish(result);
				}
			});
		}).start();
		return new DeviceResult("", "");
	}

	/** The device-auth string of the given option and type. */
	public String GetMDUInfo(Context context, int authOption, int timeout, int authType) {
		return DeviceInfoManager.buildAuthString(context, authOption, authType);
	}
}
