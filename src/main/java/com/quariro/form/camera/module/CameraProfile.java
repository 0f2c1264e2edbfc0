package com.quariro.form.camera.module;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/** The camera parameters the managers ask for; resolutions are in pixels, sizes in pixels of the long side. */
public class CameraProfile {
    public String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
    public String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    public String whiteBalance = Camera.Parameters.WHITE_BALANCE_AUTO;
    public String antiBanding = Camera.Parameters.ANTIBANDING_AUTO;
    public String scene = Camera.Parameters.SCENE_MODE_AUTO;
    public String colorEffect = Camera.Parameters.EFFECT_NONE;
    public int pictureFormat = ImageFormat.JPEG;
    public int previewFormat = ImageFormat.NV21;
    public int pictureJpegQuality = 100;
    public int pictureJpegThumbnailMaxWidth = 320;
    public int pictureDesireResolution = 5000000;
    public int pictureMinResolution = 2000000;
    public int pictureMaxResolution = 13000000;
    public int pictureMaxSize = 4096;
    public int previewMaxSize = 1920;
    public int previewFpsMin = 15000;
    public int previewFpsMax = 30000;
    public int previewRotation = 90;
    public int zoom = 0;
    public List<Point> pictureResolutionList;
}
