package com.quariro.form.camera.module;

/** Camera settings of the OCR library. */
public class CameraConstants {
    public enum MLCameraMode { NOT_FIXED_MODE, LANDSCAPE_FIXED_MODE, PORTRAIT_FIXED_MODE }

    /** Which side of the phone points up, from the orientation sensor. */
    public enum SensorSide { AMBIGUOUS, TOP_UP, BOTTOM_UP, LEFT_UP, RIGHT_UP }

    public static MLCameraMode DEFAULT_CAMERA_MODE = MLCameraMode.PORTRAIT_FIXED_MODE;
    /** Zoom in the units of Camera.Parameters.getZoomRatios (100 = no zoom). */
    public static int DEFAULT_ZOOM_RATIO = 100;
    public static boolean DEBUGABLE = false;
    public static boolean SHOW_TOAST_MESSGE = true;
    public static boolean USE_HIGH_QUALITY_CAMERA = true;
    public static boolean USE_MOVED_AUTO_FOCUS_FLASH = false;
    public static boolean USE_ZOOM_INIT = false;
    public static boolean MAINTAIN_PREVIEW_ASPECT_RATIO = true;
}
