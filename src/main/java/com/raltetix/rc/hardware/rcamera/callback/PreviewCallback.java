package com.raltetix.rc.hardware.rcamera.callback;

import com.raltetix.rc.hardware.rcamera.values.PreviewInfo;

public interface PreviewCallback {
    /**
     * This callback is called when take first preview frame<br/>
     * Only first preview callback will be called and the following callbacks are switched to #PreviewCallback#onPreviewFrame(byte[])
     *
     * @param data      Preview data
     * @param info      Preview information
     */
    void onFirstPreviewFrame(byte[] data, PreviewInfo info);

    /**
     * This callback is called for each preview frame after the first one
     *
     * @param data Preview data
     */
    void onPreviewFrame(byte[] data);
}
