package com.quarira.transkey.pattern;

import android.view.View;

/**
 * on click action just leads to cancel operation of view
 */
class ActivityClickListener implements View.OnClickListener {

	final TransKeyPatternActivity activity;

	ActivityClickListener(TransKeyPatternActivity transKeyPatternActivity) {
		activity = transKeyPatternActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onCancel();
	}
	
}
