package com.raltetix.rc.hardware.rcamera.callback;

import com.raltetix.rc.hardware.rcamera.values.PreviewInfo;

/**
 * The shutter notice comes before the JPEG data for the same picture.
 */
public interface JpegPictureCallback {
    /**
     * This callback is called when jpeg picture is taken
     *
     * @param jpegPic   Taken jpeg picture file is given
     * @param info      Preview information
     */
    void onJpegPictureTaken(byte[] jpegPic, PreviewInfo info);


    /** This callback is called when picture is taken */
    void onCameraShutter();
}
