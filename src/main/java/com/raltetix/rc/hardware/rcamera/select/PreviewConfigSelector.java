/*
 * Callback contract that picks one preview format code and one preview size from the lists the
 * camera offers.
 */
package com.raltetix.rc.hardware.rcamera.select;

import android.hardware.Camera;

import java.util.List;

public interface PreviewConfigSelector {

    public int onPreviewFormatSelect(List<Integer> formatList);

    public Camera.Size onPreviewSizeSelect(List<Camera.Size> sizeList);

}
