/*
 * Runs on the UI thread to show the overlay: it makes the background clickable and visible, starts
 * the wheel's frame animation and counts one more show. ProgressManager.attach must have set both
 * views first.
 */
package com.raltetix.rs.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class ShowProgressTask implements Runnable {
	final ProgressManager progressManager;

	ShowProgressTask(final ProgressManager progressManager) {
		this.progressManager = progressManager;
	}

	@Override
	public void run() {
		progressManager.progressBackground.setClickable(true);
		progressManager.progressBackground.setVisibility(View.VISIBLE);
		((AnimationDrawable) progressManager.progressWheel.getDrawable())
				.start();
		progressManager.showCount++;
	}
}
