package com.bradevan.mobile.android.info;

public class DeviceResult {
	private final String natip;
	private final String resultStr;

	public DeviceResult(String natip, String resultStr) {
		this.natip = natip;
		this.resultStr = resultStr;
	}

	public String getNatip() {
		return natip;
	}

	public String getResultStr() {
		return resultStr;
	}
}
