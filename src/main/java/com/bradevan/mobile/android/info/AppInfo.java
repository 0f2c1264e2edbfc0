package com.bradevan.mobile.android.info;

import android.content.Context;

import com.bradevan.mobile.android.protocol.TlvWriter;

/** The calling service's part of the device record. */
public class AppInfo {
	private final String packageName;
	private final int serviceNumber;
	private final String[] items;

	public AppInfo(Context context, int serviceNumber, String orgCode, String serviceId, String encryptedPinNumber,
			String encryptedSecretNumber, String authTypeCode) {
		this.packageName = context.getPackageName();
		this.serviceNumber = serviceNumber;
		this.items = new String[] {orgCode, serviceId, encryptedPinNumber, encryptedSecretNumber, authTypeCode};
	}

	public void encode(TlvWriter writer) {
		writer.writeByte((byte) 110);
		writer.writeString(packageName);
		writer.writeByte((byte) 111);
		writer.writeInt(serviceNumber);
		for (int i = 0; i < items.length; i++) {
			writer.writeByte((byte) (112 + i));
			writer.writeString(items[i]);
		}
	}
}
