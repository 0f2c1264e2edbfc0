/*
 * Runs on the UI thread to undo one show by decrementing ProgressManager's counter. Only at zero
 * does it make the overlay unclickable, hide it and stop the wheel animation; for example, two
 * shows followed by one hide leave it visible.
 */
package com.raltetix.rs.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class HideProgressTask implements Runnable {
	final ProgressManager progressManager;

	HideProgressTask(final ProgressManager progressManager) {
		this.progressManager = progressManager;
	}

	@Override
	public void run() {
		progressManager.showCount--;
		if (progressManager.showCount == 0) {
			progressManager.progressBackground.setClickable(false);
			progressManager.progressBackground.setVisibility(View.GONE);
			((AnimationDrawable) progressManager.progressWheel.getDrawable())
					.stop();
		}
	}
}
