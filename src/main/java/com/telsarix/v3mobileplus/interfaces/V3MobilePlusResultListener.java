package com.telsarix.v3mobileplus.interfaces;

public interface V3MobilePlusResultListener {
	void OnV3MobilePlusStarted();

	void OnPatchState(boolean patchResult);

	void OnInstallCompleted();
}
