package com.raltetix.rs.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.rtc.R;

/**
 * It is responsible for showing and hiding the loading progress.
 */
public final class ProgressManager {
    private static ProgressManager instance;

    /**
     * Get instance
     * 
     * @return the shared instance
     */
    public static ProgressManager getInstance() {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    /**
     * @param object encoded string
     * @return decoded string
     */
	public static String decrypt(Object object) {
		String str = ((String) object);
		char[] charArr = new char[str.length()];
		for (int i = charArr.length - 1; i >= 0; i--) {
			char ch = str.charAt(i);
			charArr[i--] = (char) (ch ^ 0x08);
			if (i >= 0) {
				charArr[i] = (char) (str.charAt(i) ^ 0x59);
			} else {
				break;
			}
		}
		return new String(charArr);
	}

    int showCount = 0;
    // The progress background
    View progressBackground;
    // The loading progress
    ImageView progressWheel;
    // The Activity to show the loading progress
    private Activity activity;

    // Singleton
    private ProgressManager() {
    }

    public void hide(Activity activity) {
        activity.runOnUiThread(new HideProgressTask(this));
    }

    public void show(Activity activity) {
        activity.runOnUiThread(new ShowProgressTask(this));
    }

    public void attach(Activity activity) {
        progressBackground = activity.findViewById(R.id.progress_background);
        progressWheel = (ImageView) activity.findViewById(R.id.progress_wheel);
        if (activity != this.activity) {
            this.activity = activity;
            showCount = 0;
        }
    }
}
