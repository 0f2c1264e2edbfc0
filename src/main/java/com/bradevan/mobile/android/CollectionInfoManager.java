package com.bradevan.mobile.android;

/** Which device items may be collected: this build collects every item the record has. */
public class CollectionInfoManager {
	private static final CollectionInfoManager INSTANCE = new CollectionInfoManager();

	public static CollectionInfoManager getInstance() {
		return INSTANCE;
	}

	public boolean isAllowed(String item) {
		return true;
	}
}
