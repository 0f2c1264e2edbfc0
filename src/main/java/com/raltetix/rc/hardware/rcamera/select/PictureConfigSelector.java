/*
 * Callback contract that picks one picture format code and one picture size from the lists the
 * camera offers.
 */
package com.raltetix.rc.hardware.rcamera.select;

import android.hardware.Camera;

import java.util.List;

public interface PictureConfigSelector {

    public int onPictureFormatSelect(List<Integer> formatList);

    public Camera.Size onPictureSizeSelect(List<Camera.Size> sizeList);

}
