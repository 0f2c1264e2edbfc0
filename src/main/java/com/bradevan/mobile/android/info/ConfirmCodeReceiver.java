package com.bradevan.mobile.android.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.bradevan.mobile.android.protocol.TlvWriter;

/** The network side of the device record: the Wi-Fi MAC and the carrier. */
public class ConfirmCodeReceiver {
	public WifiInfo wifiInfo;
	public Detail detail;
	private final String appToken;

	public ConfirmCodeReceiver(Context context, TelephonyManager telephonyManager, String appToken) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		this.wifiInfo = wifi.getConnectionInfo();
		this.detail = new Detail(telephonyManager == null ? "" : telephonyManager.getNetworkOperator());
		this.appToken = appToken;
	}

	public String getMacKey() {
		String mac = wifiInfo == null ? null : wifiInfo.getMacAddress();
		return mac == null ? "" : mac;
	}

	public String getMacInfo() {
		return getMacKey();
	}

	public void encode(TlvWriter writer) {
		writer.writeByte((byte) 97);
		writer.writeString(getMacKey());
		writer.writeByte((byte) 98);
		writer.writeString(detail.getValue());
		writer.writeByte((byte) 99);
		writer.writeString(appToken);
	}

	public static class Detail {
		private final String value;

		Detail(String value) {
			this.value = value == null ? "" : value;
		}

		public String getValue() {
			return value;
		}
	}
}
