/*
 * Chooses a decoder engine after checking that the format has a positive width and height.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import android.os.Build;

import com.raltetix.rc.rcve.core.util.DeviceInfo;
import com.raltetix.util.log.RLog;

public class HXDecoderList {
    public static final int PRIORITY_HW_DECODER = 0;
    public static final int PRIORITY_ONLY_SW_DECODER = 100;
    private int priority = 0;

    public @interface priorityType {
    }

    public HXDecoderList(int priority) {
        this.priority = priority;
    }

    private IHXEngine getPriorityHW() {
        // Falls back to software below API 16 or on single-core devices, whatever priority was
        // requested.
        if (Build.VERSION.SDK_INT < 16 || DeviceInfo.getNumCores() <= 1) {
            return getSWDecoder();
        }
        RLog.i("is HW decoder");
        return new HXDecoder(100);
    }

    private IHXEngine getSWDecoder() {
        RLog.i("is SW decoder");
        return new HXDecoder(200);
    }

    /**
     * Missing or non-integer sizes read as 0 and fail the check, as does a zero or negative size.
     */
    private void isValidFormat(HXFormat format) throws IllegalArgumentException {
        int width = format.getInteger("video-width", 0);
        int height = format.getInteger("video-height", 0);
        if (width <= 0 || height <= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Video size not set. width : ");
            sb.append(width);
            sb.append(" height : ");
            sb.append(height);
            throw new IllegalArgumentException(sb.toString());
        }
    }

    public IHXEngine findDecoderForFormat(HXFormat format) throws IllegalArgumentException {
        isValidFormat(format);
        int priority = this.priority;
        // Only 100 forces software; 0 and any other value, for example 5, try hardware first.
        if (priority != 0) {
            return priority != 100 ? getPriorityHW() : getSWDecoder();
        }
        return getPriorityHW();
    }
}
