/*
 * Flash modes, each with a string code. The codes for OFF through RED_EYE match the flash mode
 * strings used by android.hardware.Camera.Parameters, and NOT_SUPPORTED uses its own marker.
 */
package com.raltetix.rc.hardware.rcamera.values;

public enum FlashMode {

    // using String Code
    NOT_SUPPORTED("noflash"),
    OFF("off"),
    ON("on"),
    TORCH("torch"),
    AUTO("auto"),
    RED_EYE("red-eye"),;

    public final String codeName;

    FlashMode(String code) {
        this.codeName = code;
    }

    public String getCodeName() {
        return codeName;
    }

}
