package com.bradevan.mobile.android;

import com.bradevan.mobile.android.info.DeviceResult;

public interface I3GAsyncResponse {
	void i3GProcessFinish(DeviceResult result);
}
